package app.diagnostic.core;

/**
 * Helper for building strings.
 * It is not meant to be instantiated.
 *
 * @see StringBuilder
 */
public abstract class Strings {

    /**
     * Same as new StringBuilder(prefix). A null prefix appends "null".
     */
    public static StringBuilder builder(String prefix) {
        return new StringBuilder().append(prefix);
    }
}
