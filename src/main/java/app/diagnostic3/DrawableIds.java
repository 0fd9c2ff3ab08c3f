/*
 * Pairs a literal int named id with the errorBackground id copied from R.drawable.
 */
package app.diagnostic3;

import com.peldeto.support.R;

public abstract class DrawableIds {

    public static final int id = 2131231167;

    public static final int errorBackground = R.drawable.sdk_error_background;

}
