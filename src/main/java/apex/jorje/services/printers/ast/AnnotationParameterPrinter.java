/*
 * Renders an annotation parameter as source text. A bare string parameter becomes the value in
 * single quotes, and a key-value parameter becomes the key printed by the identifier printer, an
 * equals sign and the value. One shared INSTANCE, built with IdentifierPrinter.get(), is handed
 * out by get().
 */
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.AnnotationParameter;
import apex.jorje.data.ast.AnnotationValue;
import apex.jorje.data.ast.Identifier;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

public class AnnotationParameterPrinter implements Printer<AnnotationParameter> {

    private static final Printer<AnnotationParameter> INSTANCE = new AnnotationParameterPrinter(IdentifierPrinter.get());

    private final Printer<Identifier> identifierPrinter;
    /**
     * Maps each annotation value kind to its literal text: the words true and false, or the string
     * wrapped in single quotes with its content unchanged.
     */
    private final AnnotationValue.MatchBlock<String> KEY_VALUE =
            new AnnotationValue.MatchBlock<String>() {

        @Override
        public String _case(AnnotationValue.TrueAnnotationValue x) {
            return "true";
        }

        @Override
        public String _case(AnnotationValue.FalseAnnotationValue x) {
            return "false";
        }

        @Override
        public String _case(AnnotationValue.StringAnnotationValue x) {
            return "'" + x.value + "'";
        }
    };

    private AnnotationParameterPrinter(final Printer<Identifier> identifierPrinter) {
        this.identifierPrinter = identifierPrinter;
    }

    public static Printer<AnnotationParameter> get() {
        return INSTANCE;
    }

    @Override
    public String print(final AnnotationParameter x, final PrintContext ctx) {
        return x.match(new AnnotationParameter.MatchBlock<String>() {
                @Override
                public String _case(AnnotationParameter.AnnotationString x) {
                    return "'" + x.value + "'";
                }

                @Override
                public String _case(AnnotationParameter.AnnotationKeyValue x) {
                    // For a key printed as name and a string value abc the result is name='abc'; a
                    // true value gives name=true.
                    String key = identifierPrinter.print(x.key, ctx);
                    String value = x.value.match(KEY_VALUE);
                    return key + '=' + value;
                }
            });
    }
}
