/*
 * Polls the JVM's ThreadMXBean for deadlocked threads and reports a thread only when it shows up
 * in a check after an earlier one already recorded it. The ids are kept in a static set that is
 * shared by all instances. Once a thread is recorded, every later check that still finds it sends
 * a "Deadlock-Detected" telemetry event carrying its stack trace and logs an error. For example, a
 * deadlock first seen at 0s is recorded, then reported at 30s and again at 60s under a 30-second
 * schedule. Ids leave the set only when a check finds no deadlocked threads at all, or when
 * clearBlockedThreads is called.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.lsp.api.telemetry.TelemetryHandler;
import apex.jorje.lsp.impl.telemetry.TelemetryData;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detects threads that are blocked.
 */
public class DeadlockDetection {
    /**
     * List of blocked thread ids that were previously blocked.
     * This is to detect if a thread is blocked for an extended period of time.
     */
    private static final Set<Long> blockedThreadIds = new HashSet<>();
    private final TelemetryHandler telemetryHandler;
    private static final Logger logger = LoggerFactory.getLogger(DeadlockDetection.class);

    public DeadlockDetection(TelemetryHandler telemetryHandler) {
        this.telemetryHandler = telemetryHandler;
    }

    public void checkForBlockedThreads() {
        logger.debug("Checking for blocked threads");
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();

        // Despite the name, only threads the JVM reports as deadlocked are returned, not every
        // blocked thread.
        long[] deadlockedThreadIds = getBlockedThreads(threadMXBean);
        if(deadlockedThreadIds.length == 0){
            clearBlockedThreads();
            return;
        }

        // The id is added after the membership test, so the first sighting only records it and
        // does not report.
        for (long threadId : deadlockedThreadIds) {
            if (DeadlockDetection.blockedThreadIds.contains(threadId)){
                reportDeadlock(threadId, threadMXBean);
            }

            DeadlockDetection.blockedThreadIds.add(threadId);
        }
    }

    /**
     * findDeadlockedThreads returns null when there is no deadlock, which is turned into an empty
     * array here.
     */
    private static long[] getBlockedThreads(ThreadMXBean threadMXBean) {
        return Optional.ofNullable(threadMXBean.findDeadlockedThreads())
                .orElse(new long[0]);
    }

    private void reportDeadlock(long threadId, ThreadMXBean threadMXBean) {
        // A depth of Integer.MAX_VALUE asks for the thread's full stack trace.
        ThreadInfo threadInfo = threadMXBean.getThreadInfo(threadId, Integer.MAX_VALUE);
        // The exception is never thrown; it carries the deadlocked thread's stack trace into
        // telemetry and the error log.
        DeadlockDetectionException deadlockDetectionException = new DeadlockDetectionException();
        deadlockDetectionException.setStackTrace(threadInfo.getStackTrace());
        TelemetryData telemetryData = new TelemetryData("Deadlock-Detected");
        telemetryData.add(deadlockDetectionException);
        telemetryHandler.send(telemetryData);
        logger.error("Deadlock Detected", deadlockDetectionException);
    }

    public void clearBlockedThreads() {
        DeadlockDetection.blockedThreadIds.clear();
    }
}
