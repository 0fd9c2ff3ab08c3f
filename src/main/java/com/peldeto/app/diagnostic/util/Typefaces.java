/*
 * Loads the three bundled Roboto fonts from assets once, when the class is first used, and hands
 * out the one matching a requested Style.
 */
package com.peldeto.app.diagnostic.util;

import android.content.Context;
import android.graphics.Typeface;

import app.diagnostic3.DiagnosticLogger;

public abstract class Typefaces {

    public enum Style {
        BOLD, MEDIUM, REGULAR;
    }

    public final static Typeface boldTypeface;
    public final static Typeface mediumTypeface;
    public final static Typeface regularTypeface;

    static {
        // The assets are read through the DiagnosticLogger client's context, so that client must
        // already exist when this class first loads.
        final Context context = DiagnosticLogger.getClient().getContext();
        boldTypeface = Typeface.createFromAsset(context.getAssets(),
                "font/roboto_bold.ttf");
        mediumTypeface = Typeface.createFromAsset(context.getAssets(),
                "font/roboto_medium.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(),
                "font/roboto_regular.ttf");
    }

    public static Typeface forStyle(Style style) {
        Typeface typeface;
        // A null style throws NullPointerException at this switch; REGULAR and the default branch
        // share the regular face.
        switch (style) {
            case BOLD:
                typeface = boldTypeface;
                break;
            case MEDIUM:
                typeface = mediumTypeface;
                break;
            case REGULAR:
            default:
                typeface = regularTypeface;
        }

        return typeface;
    }
}
