/*
 * Looks up strings and labels by resource id, with an existence check.
 */
package app.resources;

public interface ResourceLookup {
    boolean hasString(int resId);
    String getLabel(int resId);
    String getString(int resId);
}
