package app.diagnostic3;

/**
 * Two int constants that callers embed when they are compiled.
 */
public abstract class ErrorStringIds {

    public static final int stringIdA = 2131886115;
    public static final int stringIdB = 2131886119;

}
