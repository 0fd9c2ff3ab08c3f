/*
 * Joins strings into one byte array, one byte per UTF-16 character.
 */
package app.util2

object ByteConverter {

    fun concatToBytes(strings: Array<String>): ByteArray {
        val totalLength = strings.sumOf { it.length }
        val bytes = ByteArray(totalLength)
        var index = 0
        for (s in strings) {
            for (char in s) {
                // Keeps only the low eight bits, so 'A' (65) gives 65.
                bytes[index++] = char.code.toByte()
            }
        }
        return bytes
    }
}
