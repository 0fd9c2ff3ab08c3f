package app.diagnostic3;

import com.peldeto.support.R;

/**
 * Holds one int constant that callers inline at compile time.
 */
public abstract class ArrayIds {

    public static final int id = 2130903042;

    public static final int scopes = R.array.sdk_scopes;

}
