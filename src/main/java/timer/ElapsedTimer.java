package timer;

/**
 * Time spent in one peripheral test. Starts running when created; laps is the running time summed
 * over the pauses.
 */
public class ElapsedTimer {
    public boolean paused;
    public long startTime;
    public long endTime;
    public long lastResumeTime;
    public long laps;

    public ElapsedTimer() {
        startTime = lastResumeTime = System.currentTimeMillis();
    }
}
