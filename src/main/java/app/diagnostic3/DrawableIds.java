package app.diagnostic3;

/**
 * One static final int, inlined at compile time by callers.
 */
public abstract class DrawableIds {

    public static final int id = 2131231167;

}
