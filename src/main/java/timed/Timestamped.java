/*
 * An immutable pair of a millisecond timestamp and an arbitrary value, with value-based equality,
 * hashing and a readable string form.
 */
package timed;

/**
 * Holds a value together with a timestamp in milliseconds.
 */
public final class Timestamped {
    private final Object value;
    private final long timestampMillis;

    public Timestamped(long timestampMs, Object value) {
        this.value = value;
        timestampMillis = timestampMs;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null || !(obj instanceof Timestamped)) return false;

        Timestamped that = (Timestamped) obj;
        // Two instances are equal only when their timestamps match and their values are both null,
        // the same reference, or equal by the value's own equals.
        return this.timestampMillis == that.timestampMillis &&
               ((this.value == that.value) ||
                (this.value != null && this.value.equals(that.value)));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves, as
        // Long.hashCode does. It then mixes in the value's hash, using 0 for null.
        int result = 31 + ((int) (timestampMillis ^ (timestampMillis >>> 32)));
        result = 31 * result + (value == null ? 0 : value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return String.format("Timestamped(timestampMillis = %d, value = %s)",
                             timestampMillis, String.valueOf(value));
    }
}
