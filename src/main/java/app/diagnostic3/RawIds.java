/*
 * Holds two literal ints and two ids copied from R.raw. The two literals have the same names as
 * two StringIds fields but different values.
 */
package app.diagnostic3;

import com.peldeto.support.R;

public abstract class RawIds {

    public static final int stringIdA = 2131886115;
    public static final int stringIdB = 2131886119;

    public static final int authConfig = R.raw.sdk_auth_config;
    public static final int testAudio = R.raw.sdk_test_audio;

}
