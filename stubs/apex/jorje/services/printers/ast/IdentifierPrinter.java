// Part of the stand-in Apex compiler (see README): prints a name as written.
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.Identifier;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

public final class IdentifierPrinter implements Printer<Identifier> {
    private static final IdentifierPrinter INSTANCE = new IdentifierPrinter();

    private IdentifierPrinter() {
    }

    public static Printer<Identifier> get() {
        return INSTANCE;
    }

    @Override
    public String print(final Identifier x, final PrintContext ctx) {
        return x.getValue();
    }
}
