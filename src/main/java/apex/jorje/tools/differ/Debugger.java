/*
 * Sends log messages to standard error only when debugging is ON, a setting fixed at construction,
 * and picks the block differ from the same setting: the line-by-line patch differ when ON, the
 * wide-offset tolerant differ when OFF.
 */
package apex.jorje.tools.differ;

import java.util.List;

/**
 * Debug differ output.
 */
class Debugger {
    private final Debugging debugging;

    Debugger(Debugging debugging) {
        this.debugging = debugging;
    }

    void log(String message) {
        if (debugging == Debugging.ON) {
            System.err.println(message);
        }
    }

    void log(List<String> messages) {
        if (debugging == Debugging.ON) {
            messages.forEach(System.err::println);
        }
    }

    CodeBlockDiffer getMethodDiffer() {
        return debugging == Debugging.ON ? new DiffUtilsCodeBlockDiffer() : new WideOffsetCodeBlockDiffer();
    }

    public enum Debugging {
        ON,
        OFF
    }
}
