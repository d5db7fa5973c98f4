package apex.jorje.lsp.impl.services;

import apex.jorje.lsp.api.telemetry.TelemetryHandler;
import apex.jorje.lsp.impl.utils.DeadlockDetection;

import com.google.common.util.concurrent.AbstractScheduledService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.concurrent.TimeUnit;

/**
 * A scheduled service that checks for blocked threads.
 * If a thread is blocked for more than one interval of the check,
 * it is reported to telemetry - sends metadata about the stuck threads.
 */
@Singleton
public class DeadlockDetectionService extends AbstractScheduledService {
    /**
     * Interval in seconds to check for deadlocks.
     */
    private static final int INTERVAL_SECONDS = 30;
    private final DeadlockDetection deadlockDetection;

    @Inject
    public DeadlockDetectionService(TelemetryHandler telemetryHandler) {
        this.deadlockDetection = new DeadlockDetection(telemetryHandler);
    }

    @Override
    protected void runOneIteration() throws Exception {
        deadlockDetection.checkForBlockedThreads();
    }

    @Override
    protected Scheduler scheduler() {
        // The first check runs at startup and then every 30 seconds at a fixed rate, so a deadlock
        // is reported on its second sighting, about one interval after it first appears.
        return Scheduler.newFixedRateSchedule(0, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }
}
