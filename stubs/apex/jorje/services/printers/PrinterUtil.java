// Part of the stand-in Apex compiler (see README): entry point to the printers.
package apex.jorje.services.printers;

public final class PrinterUtil {
    private static final PrinterUtil INSTANCE = new PrinterUtil();
    private static final PrinterFactory DEFAULT_FACTORY = new PrinterFactory(0, "\t");

    private PrinterUtil() {
    }

    public static PrinterUtil get() {
        return INSTANCE;
    }

    /** Printers that start at indent level 0 and indent nested statements with one tab each. */
    public PrinterFactory getFactory() {
        return DEFAULT_FACTORY;
    }

    /**
     * Printers that indent by indentLevel copies of indent, e.g. (1, "\t") for a member of a
     * top-level class, and by one more copy for each nested block.
     */
    public PrinterFactory getFactory(int indentLevel, String indent) {
        return new PrinterFactory(indentLevel, indent);
    }
}
