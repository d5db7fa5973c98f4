// Part of the stand-in Apex compiler (see README): builds the printers for one indentation.
package apex.jorje.services.printers;

import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.services.printers.ast.ExprPrinter;
import apex.jorje.services.printers.ast.FormalParameterPrinter;
import apex.jorje.services.printers.ast.IdentifierPrinter;
import apex.jorje.services.printers.ast.MethodDeclPrinter;
import apex.jorje.services.printers.ast.ModifiersPrinter;
import apex.jorje.services.printers.ast.StmntPrinter;
import apex.jorje.services.printers.ast.TypeRefPrinter;

public final class PrinterFactory {
    private final StmntPrinter stmntPrinter;
    private final MethodDeclPrinter methodDeclPrinter;

    PrinterFactory(int indentLevel, String indent) {
        ExprPrinter exprPrinter = new ExprPrinter(TypeRefPrinter.get(), IdentifierPrinter.get());
        FormalParameterPrinter parameterPrinter =
                new FormalParameterPrinter(ModifiersPrinter.get(), TypeRefPrinter.get(), IdentifierPrinter.get());
        this.stmntPrinter = new StmntPrinter(indentLevel, indent, exprPrinter, ModifiersPrinter.get(),
                TypeRefPrinter.get(), IdentifierPrinter.get(), parameterPrinter);
        this.methodDeclPrinter = new MethodDeclPrinter(indent.repeat(indentLevel), ModifiersPrinter.get(),
                TypeRefPrinter.get(), IdentifierPrinter.get(), parameterPrinter, stmntPrinter);
    }

    /** Prints a method at the factory's indentation, its body as a block on the same line. */
    public Printer<MethodDecl> methodDeclPrinter() {
        return methodDeclPrinter;
    }

    /**
     * Prints a statement with no indent before its first line; the lines of nested blocks are
     * indented from the factory's indent level.
     */
    public Printer<Stmnt> stmntPrinter() {
        return stmntPrinter;
    }
}
