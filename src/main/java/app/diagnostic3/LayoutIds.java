package app.diagnostic3;

/**
 * Holds one int constant that callers inline at compile time.
 */
public abstract class LayoutIds {

    public static final int id = 2130903042;

}
