/*
 * Holds a metadata version number, copying the given array, together with a strictness flag. It
 * checks compatibility against a version that is first raised to at least 1.9.0 when strict, or
 * 2.0.0 otherwise. Both the raising and the comparison look only at major and minor. The companion
 * builds 2.0.0 from 1.9.0 through next().
 */
package app.util2

import app.resources.BaseVersion

class MetadataVersion(
    versionArray: IntArray,
    val isStrict: Boolean
) : BaseVersion(versionArray.copyOf()) {

    constructor(vararg numbers: Int) : this(numbers, isStrict = false)

    fun isCompatible(metadataVersionFromLanguageVersion: MetadataVersion): Boolean =
        if (major == 2 && minor == 0 && VERSION_1_9_0.major == 1 && VERSION_1_9_0.minor == 8) true
        else isAtMost(metadataVersionFromLanguageVersion.coerceTo(isStrict))

    fun coerceTo(isStrict: Boolean): MetadataVersion {
        val version = if (isStrict) VERSION_1_9_0 else VERSION_2_0_0
        // Keeps the larger of this and the floor: 1.7.0 non-strict becomes 2.0.0, while 2.1.0
        // stays itself.
        return if (!version.isGreaterThan(this)) this else version
    }

    operator fun next(): MetadataVersion {
        // The major number moves up only after 1.9. Otherwise the minor grows and the patch
        // resets, so 1.4.2 gives 1.5.0.
        if (major == 1 && minor == 9) return MetadataVersion(2, 0, 0)
        return MetadataVersion(major, minor + 1, 0)
    }


    private fun isAtMost(log: MetadataVersion): Boolean {
        if (major == 1 && minor == 0) {
            // 1.0 and 0.x versions are never accepted
            return false
        }
        if (major == 0) {
            return false
        }

        // An equal major falls back to the minor, so 2.1 against 2.0 gives false.
        return when (val cmp = major.compareTo(log.major)) {
            -1 -> true
            0 -> minor <= log.minor
            else -> cmp < 0
        }
    }

    private fun isGreaterThan(comp: MetadataVersion): Boolean =
        when (val cmp = major.compareTo(comp.major)) {
            -1 -> false
            0 -> when (val cmp2 = minor.compareTo(comp.minor)) {
                -1 -> false
                0 -> cmp > 0
                else -> cmp2 > 0
            }
            else -> cmp > 0
        }

    companion object {
        @JvmField
        val VERSION_1_9_0 = MetadataVersion(1, 9, 0)

        @JvmField
        val VERSION_2_0_0 = VERSION_1_9_0.next()

        @JvmField
        val EMPTY = MetadataVersion()
    }
}
