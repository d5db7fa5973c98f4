/*
 * Drives DeadlockDetection against a real two-thread lock cycle and collects whatever it sends
 * through the consumer given to its constructor. A check made before any deadlock must send
 * nothing. Once the cycle forms, two checks must together produce exactly two Deadlock-Detected
 * events, matching the two deadlocked threads. Each event carries a stack trace that names
 * lockInOrder.
 */
package apex.jorje.lsp.impl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.lsp.impl.telemetry.TelemetryData;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.Test;

class DeadlockDetectionTest {
    private final ReentrantLock first = new ReentrantLock();
    private final ReentrantLock second = new ReentrantLock();
    /**
     * Each thread counts down after taking its first lock and then waits. So neither asks for its
     * second lock until both hold one, which makes the cycle certain rather than timing-dependent.
     */
    private final CountDownLatch bothHeld = new CountDownLatch(2);

    @Test
    void reportsEachDeadlockedThreadWithItsStackOnTheSecondSighting() throws Exception {
        List<TelemetryData> sent = new ArrayList<>();
        DeadlockDetection detection = new DeadlockDetection(sent::add);
        detection.checkForBlockedThreads();
        assertTrue(sent.isEmpty());

        Thread one = new Thread(() -> lockInOrder(first, second));
        Thread two = new Thread(() -> lockInOrder(second, first));
        one.start();
        two.start();
        try {
            // Polls the JVM's own detector, so the checks below never run before the cycle exists.
            while (ManagementFactory.getThreadMXBean().findDeadlockedThreads() == null) {
                Thread.sleep(10);
            }
            detection.checkForBlockedThreads();
            detection.checkForBlockedThreads();
        } finally {
            // Interrupting is what ends the deadlock, because the wait uses lockInterruptibly. The
            // joins make sure both locks are released before the assertions run.
            one.interrupt();
            two.interrupt();
            one.join();
            two.join();
        }

        assertEquals(2, sent.size());
        for (TelemetryData event : sent) {
            assertEquals("Deadlock-Detected", event.getName());
            String stackTrace = (String) event.getProperties().get("stackTrace");
            assertTrue(stackTrace.contains("DeadlockDetectionTest.lockInOrder"), stackTrace);
        }
    }

    private void lockInOrder(ReentrantLock held, ReentrantLock wanted) {
        held.lock();
        try {
            bothHeld.countDown();
            bothHeld.await();
            // A plain lock() would ignore the interrupt, leaving both threads stuck and the joins
            // above hanging.
            wanted.lockInterruptibly();
            wanted.unlock();
        } catch (InterruptedException e) {
            // released at the end of the test
        } finally {
            held.unlock();
        }
    }
}
