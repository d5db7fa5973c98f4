/*
 * Prints a formal parameter by joining the output of three injected printers: modifiers, then
 * type, then a single space and the parameter name.
 */
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.FormalParameter;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

import java.util.List;

public class FormalParameterPrinter implements Printer<FormalParameter> {

    private final Printer<List<Modifier>> modifiersPrinter;
    private final Printer<TypeRef> typeRefPrinter;
    private final Printer<Identifier> identifierPrinter;

    public FormalParameterPrinter(final Printer<List<Modifier>> modifiersPrinter,
                                   final Printer<TypeRef> typeRefPrinter,
                                   final Printer<Identifier> identifierPrinter) {
        this.typeRefPrinter = typeRefPrinter;
        this.modifiersPrinter = modifiersPrinter;
        this.identifierPrinter = identifierPrinter;
    }
    @Override
    public String print(final FormalParameter x, final PrintContext ctx) {
        // No separator follows the modifiers, so any space before the type must come from the
        // modifiers printer; if it yields "final " for a String parameter s, the result is final
        // String s.
        return modifiersPrinter.print(x.modifiers, ctx) + typeRefPrinter.print(x.type, ctx) + " " + identifierPrinter.print(x.name, ctx);
    }
}
