package validation

import android.content.Context
import com.peldeto.support.R

/**
 * Checks an IMEI and serial number typed in by hand before results are sent with them.
 */
class ImeiSerialValidator(private val context: Context) {

    /**
     * (true, null) when both are fit to send, else false with a code: 100 no IMEI, 101 an IMEI
     * that is not config_imei_length digits, 102 a serial number that is not
     * config_serial_number_length long, 103 a serial number with other than letters and digits.
     */
    fun validate(imei: String, sn: String): Pair<Boolean, Int?> {
        val imeiLength = context.resources.getInteger(R.integer.config_imei_length)
        val serialNumberLength = context.resources.getInteger(R.integer.config_serial_number_length)
        return when {
            imei.isBlank() -> false to 100
            imei.length != imeiLength || !imei.all { it in '0'..'9' } -> false to 101
            sn.length != serialNumberLength -> false to 102
            !sn.all { it in '0'..'9' || it in 'A'..'Z' || it in 'a'..'z' } -> false to 103
            else -> true to null
        }
    }
}
