package com.peldeto.support.utils

import android.util.Base64
import java.nio.charset.StandardCharsets

class XorBase64Codec {

    /**
     * Decodes the Base64 source, XORs its bytes with the trimmed key repeated to the
     * source length, and returns the result Base64-encoded.
     */
    fun xorBase64(ao: String, bo: String): String {
        // The key must contain non-whitespace characters, otherwise the division below throws
        // ArithmeticException.
        val decodedSource = Base64.decode(ao, Base64.DEFAULT)
        val decodedAscii = String(decodedSource, StandardCharsets.US_ASCII)

        val repetitions = decodedAscii.length / bo.trim().length
        val remainder = decodedAscii.length - repetitions * bo.trim().length

        // The key is cycled to the data length, with the tail filled from its end. For 10 data
        // bytes and key "abcd", repetitions is 2 and remainder is 2, giving "abcdabcd" + "cd".
        val fullKey = bo.trim().repeat(repetitions) + bo.trim().takeLast(remainder)

        val keyBytes = fullKey.trim().toByteArray(StandardCharsets.US_ASCII)
        val dataBytes = decodedAscii.toByteArray(StandardCharsets.US_ASCII)

        // zip stops at the shorter array.
        val xorResult = dataBytes.zip(keyBytes) { dataByte, keyByte -> (dataByte.toInt() xor keyByte.toInt()).toByte() }
        return String(Base64.encode(ByteArray(xorResult.size){ xorResult[it] }, Base64.DEFAULT), StandardCharsets.US_ASCII)
    }
}
