@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes

import okio.SegmentedByteString

internal fun binarySearch(array: IntArray, value: Int, arrayFrom: Int, arrayTo: Int): Int {
    var low = arrayFrom
    var high = arrayTo - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = array[mid]

        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid // value found
        }
    }
    // Encodes the insertion point. Searching 25 in [10, 20, 30] gives -3.
    return -(low + 1)  // value not found.
}

/**
 * Returns the index of the segment that contains [pos], without calculating the position within it.
 */
internal fun segmentIndex(segmented: SegmentedByteString, pos: Int): Int {
    // The directory's first segments.size entries are read as cumulative segment ends. Searching
    // pos + 1 finds the first end greater than pos. With ends [3, 7], pos 2 gives 0 and pos 3
    // gives 1.
    val index = binarySearch(segmented.directory, pos + 1, 0, segmented.segments.size)
    return if (index < 0) index.inv() else index
}
