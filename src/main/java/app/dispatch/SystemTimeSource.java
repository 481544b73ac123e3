/*
 * A scheduler time source backed by System.nanoTime, a monotonic clock whose values have no
 * wall-clock meaning.
 */
package app.dispatch;

import kotlinx.coroutines.scheduling.SchedulerTimeSource;

public final class SystemTimeSource extends SchedulerTimeSource {
    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() {
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
