// Part of the stand-in Apex compiler (see README): prints a type reference.
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.TypeRef;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

import java.util.stream.Collectors;

/**
 * Prints dotted names, type arguments and array brackets, e.g. "Foo.Bar", "Map<String, List<Integer>>",
 * "Integer[]".
 */
public final class TypeRefPrinter implements Printer<TypeRef> {
    private static final TypeRefPrinter INSTANCE = new TypeRefPrinter();

    private TypeRefPrinter() {
    }

    public static Printer<TypeRef> get() {
        return INSTANCE;
    }

    @Override
    public String print(final TypeRef x, final PrintContext ctx) {
        String text = x.names.stream()
                .map(name -> IdentifierPrinter.get().print(name, ctx))
                .collect(Collectors.joining("."));
        if (!x.typeArguments.isEmpty()) {
            text += x.typeArguments.stream()
                    .map(argument -> print(argument, ctx))
                    .collect(Collectors.joining(", ", "<", ">"));
        }
        return text + "[]".repeat(x.arrayDimensions);
    }
}
