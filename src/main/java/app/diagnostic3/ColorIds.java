/*
 * Pairs a literal int named id with the pendingBoxColor id copied from R.color.
 */
package app.diagnostic3;

import com.peldeto.support.R;

public abstract class ColorIds {

    public static final int id = 2131099847;

    public static final int pendingBoxColor = R.color.sdk_pending_box_color;

}
