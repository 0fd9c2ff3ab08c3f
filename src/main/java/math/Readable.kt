package math

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A player position in seconds as a readable number: rounded to one decimal, e.g. 12.3456f gives 12.3.
 */
fun readable(seconds: Float): BigDecimal = BigDecimal(seconds.toDouble()).setScale(1, RoundingMode.HALF_UP)
