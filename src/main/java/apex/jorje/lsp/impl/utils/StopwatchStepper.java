/*
 * Wraps a Guava Stopwatch and records named marks, each holding nanoseconds since start and since
 * the previous mark. start, or createStarted, must run before marks carry real times. mark appends
 * to an ordered list and moves lastMark forward, and timeBetweenMarks looks marks up by name and
 * subtracts their start offsets. reset clears the watch, lastMark and the list together so they
 * stay consistent.
 */
package apex.jorje.lsp.impl.utils;

import com.google.common.base.Stopwatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StopwatchStepper {
    public static class Mark {
        private final String name;
        private final long timeSinceStart; // in nanoseconds
        private final long timeSinceLast;  // in nanoseconds

        public Mark(String name, long timeSinceStart, long timeSinceLast) {
            this.name = name;
            this.timeSinceStart = timeSinceStart;
            this.timeSinceLast = timeSinceLast;
        }

        public String getName() { return name; }
        public long getTimeSinceStart() { return timeSinceStart; }
        public long getTimeSinceLast() { return timeSinceLast; }

        @Override
        public String toString() {
            return "Mark{" +
                    "name='" + name + '\'' +
                    ", timeSinceStart=" + timeSinceStart + "ns" +
                    ", timeSinceLast=" + timeSinceLast + "ns" +
                    '}';
        }
    }

    private final Stopwatch stopwatch;
    /**
     * Elapsed nanoseconds at the latest mark or start, used as the base for the next mark's
     * timeSinceLast.
     */
    private long lastMark;
    private final List<Mark> marks;

    public StopwatchStepper() {
        this.stopwatch = Stopwatch.createUnstarted();
        this.lastMark = 0;
        this.marks = new ArrayList<>();
    }

    public StopwatchStepper start() {
        stopwatch.start();
        // Guava's start throws IllegalStateException if the watch is already running; after a stop
        // and restart, lastMark takes the accumulated time so the next mark's timeSinceLast counts
        // from the restart.
        lastMark = stopwatch.elapsed(TimeUnit.NANOSECONDS);
        return this;
    }

    public StopwatchStepper stop() {
        if (stopwatch.isRunning()) {
            stopwatch.stop();
        }
        return this;
    }

    public StopwatchStepper reset() {
        stopwatch.reset();
        lastMark = 0;
        marks.clear();
        return this;
    }

    public boolean isRunning() {
        return stopwatch.isRunning();
    }

    public long elapsed() {
        return stopwatch.elapsed(TimeUnit.MILLISECONDS);
    }

    public long elapsed(TimeUnit timeUnit) {
        return stopwatch.elapsed(timeUnit);
    }

    @Override
    public String toString() {
        return stopwatch.toString();
    }

    public static StopwatchStepper createStarted() {
        StopwatchStepper stepper = new StopwatchStepper();
        stepper.start();
        return stepper;
    }

    public static StopwatchStepper createUnstarted() {
        return new StopwatchStepper();
    }

    public Mark mark(String name) {
        long now = stopwatch.elapsed(TimeUnit.NANOSECONDS);
        // Example: marks at 5 ms and 12 ms of elapsed time give the second a timeSinceStart of 12
        // ms and a timeSinceLast of 7 ms, stored in nanoseconds; while the watch is stopped
        // elapsed is frozen, so successive marks get a timeSinceLast of 0.
        Mark mark = new Mark(name, now, now - lastMark);
        marks.add(mark);
        lastMark = now;
        return mark;
    }

    /**
     * Returns the internal list itself, so callers see later marks and lose them on reset.
     */
    public List<Mark> getMarks() {
        return marks;
    }

    public long timeBetweenMarks(String firstMarkName, String secondMarkName) {
        return timeBetweenMarks(firstMarkName, secondMarkName, TimeUnit.MILLISECONDS);
    }

    /**
     * Subtracts the two marks' start offsets and converts with TimeUnit.convert, which truncates;
     * the result is negative when the second mark came first and -1 when either name is not found.
     */
    public long timeBetweenMarks(String firstMarkName, String secondMarkName, TimeUnit timeUnit) {
        Mark firstMark = findMark(firstMarkName);
        Mark secondMark = findMark(secondMarkName);
        if (firstMark != null && secondMark != null) {
            long timeDifference = secondMark.getTimeSinceStart() - firstMark.getTimeSinceStart();
            return timeUnit.convert(timeDifference, TimeUnit.NANOSECONDS);
        }

        return -1;
    }

    /**
     * Linear scan that returns the first mark with this name, so with duplicate names later ones
     * are never found; returns null when none match.
     */
    public Mark findMark(String name) {
        for (Mark mark : marks) {
            if (mark.getName().equals(name)) {
                return mark;
            }
        }
        return null;
    }
}
