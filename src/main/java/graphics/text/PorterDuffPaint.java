/*
 * A Paint subclass whose extra constructors install a PorterDuffXfermode for the given blend mode.
 * It ignores any call to set text locales.
 */
package graphics.text;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public class PorterDuffPaint extends Paint {
    public PorterDuffPaint () {
        super();
    }
    public PorterDuffPaint(int flags) {
        super(flags);
    }
    public PorterDuffPaint (PorterDuff.Mode isMaskBlended) {
        super ();
        setXfermode( new PorterDuffXfermode(isMaskBlended) );
    }

    /**
     * Ignores the given text locales.
     */
    @Override
    public void setTextLocales (LocaleList textLocales) { }

    /**
     * The superclass applies the Paint flags first, and then the transfer mode for the blend mode
     * is set.
     */
    public PorterDuffPaint(int flags, PorterDuff.Mode mode)
    {
        super(flags);
        setXfermode( new PorterDuffXfermode(mode) );
    }

}
