// Part of the stand-in Apex compiler (see README): the PrintContexts callers print with.
package apex.jorje.services.printers;

public final class PrintContexts {
    private static final PrintContext EMPTY = new PrintContext("empty");
    private static final PrintContext STANDARD = new PrintContext("standard");

    private PrintContexts() {
    }

    public static PrintContext empty() {
        return EMPTY;
    }

    public static PrintContext standard() {
        return STANDARD;
    }
}
