/*
 * Declares one integer constant per font resource name, with values that run consecutively in
 * declaration order, so each name maps to a distinct fixed identifier.
 */
package com.peldeto.support;

public final class R$font {
    public static final int manrope_variable = 2131296256;
    public static final int manrope_w450 = 2131296257;
    public static final int manrope_w475 = 2131296258;
    public static final int manrope_w500 = 2131296259;
    public static final int manrope_w525 = 2131296260;
    public static final int manrope_w550 = 2131296261;
    public static final int manrope_w575 = 2131296262;
    public static final int manrope_w700 = 2131296263;
    public static final int manrope_w725 = 2131296264;
    public static final int manrope_w750 = 2131296265;
    public static final int manrope_w775 = 2131296266;
    public static final int manrope_w800 = 2131296267;
    public static final int material_icons_regular = 2131296268;
    public static final int sp_icons = 2131296269;

    /**
     * The private constructor means the class is never instantiated and serves only as a holder
     * for its static constants.
     */
    private R$font() {
    }
}
