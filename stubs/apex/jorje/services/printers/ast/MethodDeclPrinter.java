// Part of the stand-in Apex compiler (see README): prints a method declaration.
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.FormalParameter;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Prints a method after its indent: modifiers, return type (none for a constructor), name,
 * parameters, then its body after a space, or ";" when it has none. For example
 * "\tprivate Integer helper(Integer param0) {\n\t}".
 */
public final class MethodDeclPrinter implements Printer<MethodDecl> {
    private final String indent;
    private final Printer<List<Modifier>> modifiersPrinter;
    private final Printer<TypeRef> typeRefPrinter;
    private final Printer<Identifier> identifierPrinter;
    private final Printer<FormalParameter> formalParameterPrinter;
    private final Printer<Stmnt> stmntPrinter;

    public MethodDeclPrinter(final String indent, final Printer<List<Modifier>> modifiersPrinter,
                             final Printer<TypeRef> typeRefPrinter, final Printer<Identifier> identifierPrinter,
                             final Printer<FormalParameter> formalParameterPrinter,
                             final Printer<Stmnt> stmntPrinter) {
        this.indent = indent;
        this.modifiersPrinter = modifiersPrinter;
        this.typeRefPrinter = typeRefPrinter;
        this.identifierPrinter = identifierPrinter;
        this.formalParameterPrinter = formalParameterPrinter;
        this.stmntPrinter = stmntPrinter;
    }

    @Override
    public String print(final MethodDecl x, final PrintContext ctx) {
        return indent + modifiersPrinter.print(x.modifiers, ctx)
                + x.type.map(type -> typeRefPrinter.print(type, ctx) + " ").orElse("")
                + identifierPrinter.print(x.name, ctx)
                + x.formalParameters.stream()
                        .map(parameter -> formalParameterPrinter.print(parameter, ctx))
                        .collect(Collectors.joining(", ", "(", ")"))
                + x.stmnt.map(body -> " " + stmntPrinter.print(body, ctx)).orElse(";");
    }
}
