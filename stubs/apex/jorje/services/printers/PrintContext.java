// Part of the stand-in Apex compiler (see README): the context a print runs in.
package apex.jorje.services.printers;

/**
 * Passed through every printer of one print. The stand-in printers print the same text in every
 * context, so it holds only its name.
 */
public final class PrintContext {
    private final String name;

    PrintContext(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
