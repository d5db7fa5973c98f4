/*
 * Unchecked exception used to carry a deadlocked thread's stack trace into telemetry.
 */
package apex.jorje.lsp.impl.utils;

public class DeadlockDetectionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DeadlockDetectionException() {
        super("Deadlock Detected");
    }
}
