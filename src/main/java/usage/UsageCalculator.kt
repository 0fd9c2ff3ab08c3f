package usage

/**
 * Used share of a space, in whole percent, from its free and total amounts (any one unit).
 */
object UsageCalculator {

    fun calculatePercent(freeSpace: Long, totalSpace: Long): Int {
        if (totalSpace <= 0L) return 0
        return ((totalSpace - freeSpace) * 100 / totalSpace).toInt()
    }
}
