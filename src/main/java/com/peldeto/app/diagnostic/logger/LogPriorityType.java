/*
 * Maps log priority levels to integer values from 2 (VERBOSE) to 7 (ASSERT), with NONE at -1, and
 * turns such an integer back into a level name.
 */
package com.peldeto.app.diagnostic.logger;

public enum LogPriorityType {
  NONE(-1),
  VERBOSE(2),
  DEBUG(3),
  INFO(4),
  WARN(5),
  ERROR(6),
  ASSERT(7);

  private final int mIntVal;

  LogPriorityType(int num) {
    this.mIntVal = num;
  }

  /**
   * Matches the integer values, not Java ordinals, and any unmatched input such as 0 or 8 yields
   * "NONE".
   */
  public static String fromOrdinal(int ordinal) {
    LogPriorityType type = LogPriorityType.NONE;
    switch (ordinal) {
      case 2:
        type = LogPriorityType.VERBOSE;
        break;
      case 3:
        type = LogPriorityType.DEBUG;
        break;
      case 4:
        type = LogPriorityType.INFO;
        break;
      case 5:
        type = LogPriorityType.WARN;
        break;
      case 6:
        type = LogPriorityType.ERROR;
        break;
      case 7:
        type = LogPriorityType.ASSERT;
        break;
    }
    return type.name();
  }

  public int ordinalForLog() {
    return mIntVal;
  }
}
