@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes

import sink.ByteSink

import okio.ByteString

/**
 * Passes the internal backing array of this ByteString, which this file can reach only because of
 * the file-level suppression.
 */
fun ByteString.writeTo(buffer: ByteSink, i: Int, i1: Int) {
    buffer.write(data, i, i1)
}

private val hexDigits = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')


/**
 * Accepts both letter cases, so 'b' and 'B' both give 11, and 'F' gives 15. Any other char throws.
 */
fun parseHexDigit(c: Char) = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }

/**
 * Converts a code point index into a UTF-16 char index. With "a€b" and limit 2 it returns 2. An
 * emoji before the limit counts as 2 chars. If limit is at or past the end, the result is the full
 * UTF-16 length. A negative limit never matches, so the result is either the full length or -1.
 */
fun codePointsToUtf16Index(
    data: ByteArray,
    limit: Int,
): Int {
    return utf8ToUtf16Index(data, limit)
}

/**
 * Returns -1 if a rejected or undecodable code point comes before index limit. When a bad sequence
 * starts exactly at limit, it returns the index reached so far.
 */
private fun utf8ToUtf16Index(data: ByteArray, limit: Int): Int {
    var byteLimit = data.size
    var i = 0
    var c = 0
    var codePointLimit = 0
    while (i < byteLimit) {
        val b0 = data[i].toInt()
        when {
            b0 >= 0 -> { // 0xxxxxxx
                val codePoint: Int = b0
                // The comparison uses the value before the increment, so limit 0 matches the first
                // code point and returns 0.
                if (codePointLimit++ == limit) {
                    // Found the character index that corresponds to the code point index.
                    return c
                }
                // Reject control characters other than \n and \r, and the replacement character.
                if (codePoint != 0x000a && codePoint != 0x000d && (codePoint in 0x0000..0x001f || codePoint in 0x007f..0x009f) || codePoint == 0xfffd) {
                    return -1
                }
                // Emit a normal character.
                c += if (codePoint < 0x10000) 1 else 2
                i++
                // Fast-path contiguous runs of ASCII bytes.
                while (i < byteLimit) {
                    val b = data[i].toInt()
                    if (b < 0) break
                    i++
                    if (codePointLimit++ == limit) {
                        // Found the character index that corresponds to the code point index.
                        return c
                    }
                    val codePoint: Int = b
                    // Reject control characters other than \n and \r, and the replacement character.
                    if (codePoint != 0x000a && codePoint != 0x000d && (codePoint in 0x0000..0x001f || codePoint in 0x007f..0x009f) || codePoint == 0xfffd) {
                        return -1
                    }
                    // Emit a normal character.
                    c += if (codePoint < 0x10000) 1 else 2
                }
            }
            b0 shr 5 == 0b110 -> { // 110xxxxx 10xxxxxx
                var nextByteIndex = i + 1
                if (byteLimit <= nextByteIndex) {
                    // Invalid UTF-8.
                    return if (codePointLimit == limit) c else -1
                }
                val b1 = data[nextByteIndex].toInt()
                if (b1 and 0xc0 != 0x80) {
                    // Invalid UTF-8: bytes other than the leading byte must start with the bits 10.
                    return if (codePointLimit == limit) c else -1
                }
                nextByteIndex++
                val codePoint: Int =
                    b0 shl 6 xor b1 xor 0x00000F80
                when {
                    codePoint < 0x80 -> {
                        // Reject overlong encodings.
                        return if (codePointLimit == limit) c else -1
                    }
                    // The code point is counted only after the validity checks pass. An invalid
                    // sequence at exactly limit therefore still returns c instead of -1.
                    codePointLimit++ == limit -> {
                        // Found the character index that corresponds to the code point index.
                        return c
                    }
                }

                // Reject control characters other than \n and \r, and the replacement character.
                if (codePoint != 0x000a && codePoint != 0x000d && (codePoint in 0x0000..0x001f || codePoint in 0x007f..0x009f) || codePoint == 0xfffd) {
                    return -1
                }
                // Emit a normal character.
                c += if (codePoint < 0x10000) 1 else 2
                i = nextByteIndex
            }
            b0 shr 4 == 0b1110 -> { // 1110xxxx 10xxxxxx 10xxxxxx
                var nextByteIndex = i + 2
                if (byteLimit <= nextByteIndex) {
                    // Invalid UTF-8.
                    return if (codePointLimit == limit) c else -1
                }
                val b1 = data[i + 1].toInt()
                if (b1 and 0xc0 != 0x80) {
                    // Invalid UTF-8.
                    return if (codePointLimit == limit) c else -1
                }
                val b2 = data[nextByteIndex].toInt()
                if (b2 and 0xc0 != 0x80) {
                    // Invalid UTF-8.
                    return if (codePointLimit == limit) c else -1
                }
                nextByteIndex++
                val codePoint: Int =
                    b0 shl 12 xor (b1 shl 6) xor b2 xor 0xFFFE1F80.toInt()
                when {
                    codePoint < 0x800 -> {
                        // Reject overlong encodings.
                        return if (codePointLimit == limit) c else -1
                    }
                    codePoint in 0xd800..0xdfff -> {
                        // Reject UTF-16 surrogates. These aren't valid code points.
                        return if (codePointLimit == limit) c else -1
                    }
                    codePointLimit++ == limit -> {
                        // Found the character index that corresponds to the code point index.
                        return c
                    }
                }

                // Reject control characters other than \n and \r, and the replacement character.
                if (codePoint != 0x000a && codePoint != 0x000d && (codePoint in 0x0000..0x001f || codePoint in 0x007f..0x009f) || codePoint == 0xfffd) {
                    return -1
                }
                // Emit a normal character.
                c += if (codePoint < 0x10000) 1 else 2
                i = nextByteIndex
            }
            b0 shr 3 == 0b11110 -> { // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                var nextByteIndex = i + 3
                if (byteLimit <= nextByteIndex) {
                    // Invalid UTF-8.
                    return if (codePointLimit == limit) c else -1
                }
                val b1 = data[i + 1].toInt()
                if (b1 and 0xc0 != 0x80) {
                    // Invalid UTF-8: bytes other than the leading byte must start with the bits 10.
                    return if (codePointLimit == limit) c else -1
                }
                val b2 = data[i + 2].toInt()
                if (b2 and 0xc0 != 0x80) {
                    // Invalid UTF-8: bytes other than the leading byte must start with the bits 10.
                    return if (codePointLimit == limit) c else -1
                }
                val b3 = data[nextByteIndex].toInt()
                if (b3 and 0xc0 != 0x80) {
                    // Invalid UTF-8: bytes other than the leading byte must start with the bits 10.
                    return if (codePointLimit == limit) c else -1
                }
                nextByteIndex++
                val codePoint: Int =
                    (b0 shl 18) xor
                            (b1 shl 12) xor
                            (b2 shl 6) xor
                            b3 xor
                            // The constant cancels the 11110/10/10/10 marker bits. Sign-extended
                            // bits of b0 that survive push the result past 0x10ffff, and the first
                            // check rejects it.
                            0x381f80
                when {
                    codePoint > 0x10ffff -> {
                        // Reject code points larger than the Unicode maximum.
                        return if (codePointLimit == limit) c else -1
                    }
                    codePoint in 0xd800..0xdfff -> {
                        // Reject UTF-16 surrogates. These aren't valid code points.
                        return if (codePointLimit == limit) c else -1
                    }
                    codePoint < 0x10000 -> {
                        // Reject overlong encodings.
                        return if (codePointLimit == limit) c else -1
                    }
                    codePointLimit++ == limit -> {
                        // Found the character index that corresponds to the code point index.
                        return c
                    }
                }

                // Reject control characters other than \n and \r, and the replacement character.
                if (codePoint != 0x000a && codePoint != 0x000d && (codePoint in 0x0000..0x001f || codePoint in 0x007f..0x009f) || codePoint == 0xfffd) {
                    return -1
                }
                // Emit a normal character.
                c += if (codePoint < 0x10000) 1 else 2
                i = nextByteIndex
            }
            else -> {
                // We can't decode this byte.
                return if (codePointLimit == limit) c else -1
            }
        }
    }
    return c
}
