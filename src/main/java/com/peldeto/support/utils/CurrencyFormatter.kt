/*
 * Formats an amount as default-locale currency with at most two fraction digits, falling back to
 * the bare number when the code is unusable.
 */
package com.peldeto.support.utils

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

object CurrencyFormatter {

    fun formatCurrency(amount: BigDecimal, currencyCode: String?) : String =
            NumberFormat
                    .getCurrencyInstance()
                    .apply { maximumFractionDigits = 2 }
                    .apply {
                        try {
                            setCurrency(Currency.getInstance(currencyCode ?: ""))
                        } catch (ex: Exception) {
                            // A null code becomes an empty string, which makes
                            // Currency.getInstance throw just as an unknown code does; this return
                            // exits formatCurrency itself, so 12.5 with null yields "12.5".
                            return amount.toPlainString()
                        }
                    }
                    .format(amount)


}
