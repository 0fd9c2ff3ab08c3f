package app.timing2;

/**
 * Источник времени.
 */
public final class Clock {

    /**
     * Private constructor, so instance is the only Clock.
     */
    private Clock() {

    }

    /**
     * @return текущее значение System.nanoTime()
     */
    public final long nanoTime() {
        // Monotonic time, only meaningful as a difference between two readings.
        return System.nanoTime();
    }

    /**
     * Singleton экземпляр часов.
     */
    public static final Clock instance = new Clock();
}
