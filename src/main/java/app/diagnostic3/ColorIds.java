package app.diagnostic3;

/**
 * One int constant; callers compile its value into their own code.
 */
public abstract class ColorIds {

    public static final int id = 2131099847;

}
