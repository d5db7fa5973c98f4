// Part of the stand-in Apex compiler (see README): prints modifiers and annotations.
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.Modifier;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Prints each modifier followed by a space, e.g. "@IsTest private static final ", and nothing for
 * no modifiers.
 */
public final class ModifiersPrinter implements Printer<List<Modifier>> {
    private static final ModifiersPrinter INSTANCE = new ModifiersPrinter();

    private ModifiersPrinter() {
    }

    public static Printer<List<Modifier>> get() {
        return INSTANCE;
    }

    @Override
    public String print(final List<Modifier> x, final PrintContext ctx) {
        StringBuilder text = new StringBuilder();
        for (Modifier modifier : x) {
            text.append(print(modifier, ctx)).append(' ');
        }
        return text.toString();
    }

    private static String print(final Modifier modifier, final PrintContext ctx) {
        return modifier.match(new Modifier.MatchBlock<String>() {
            @Override
            public String _case(Modifier.PublicModifier x) {
                return "public";
            }

            @Override
            public String _case(Modifier.PrivateModifier x) {
                return "private";
            }

            @Override
            public String _case(Modifier.ProtectedModifier x) {
                return "protected";
            }

            @Override
            public String _case(Modifier.GlobalModifier x) {
                return "global";
            }

            @Override
            public String _case(Modifier.StaticModifier x) {
                return "static";
            }

            @Override
            public String _case(Modifier.FinalModifier x) {
                return "final";
            }

            @Override
            public String _case(Modifier.AbstractModifier x) {
                return "abstract";
            }

            @Override
            public String _case(Modifier.VirtualModifier x) {
                return "virtual";
            }

            @Override
            public String _case(Modifier.OverrideModifier x) {
                return "override";
            }

            @Override
            public String _case(Modifier.TransientModifier x) {
                return "transient";
            }

            @Override
            public String _case(Modifier.TestMethodModifier x) {
                return "testMethod";
            }

            @Override
            public String _case(Modifier.WebServiceModifier x) {
                return "webService";
            }

            @Override
            public String _case(Modifier.WithSharingModifier x) {
                return "with sharing";
            }

            @Override
            public String _case(Modifier.WithoutSharingModifier x) {
                return "without sharing";
            }

            @Override
            public String _case(Modifier.InheritedSharingModifier x) {
                return "inherited sharing";
            }

            @Override
            public String _case(Modifier.Annotation x) {
                String text = "@" + IdentifierPrinter.get().print(x.name, ctx);
                if (!x.parameters.isEmpty()) {
                    text += x.parameters.stream()
                            .map(parameter -> AnnotationParameterPrinter.get().print(parameter, ctx))
                            .collect(Collectors.joining(" ", "(", ")"));
                }
                return text;
            }
        });
    }
}
