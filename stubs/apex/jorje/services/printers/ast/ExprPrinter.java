// Part of the stand-in Apex compiler (see README): prints an expression.
package apex.jorje.services.printers.ast;

import apex.jorje.data.ast.BinaryOp;
import apex.jorje.data.ast.BooleanOp;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Prints an expression on one line. The data AST keeps no parentheses, so an operand is put in
 * parentheses where the precedence of its operator is lower than its place needs.
 */
public final class ExprPrinter implements Printer<Expr> {
    private static final int ASSIGNMENT = 1;
    private static final int TERNARY = 2;
    private static final int PREFIX = 13;
    private static final int POSTFIX = 14;
    private static final int PRIMARY = 15;

    private final Printer<TypeRef> typeRefPrinter;
    private final Printer<Identifier> identifierPrinter;

    public ExprPrinter(final Printer<TypeRef> typeRefPrinter, final Printer<Identifier> identifierPrinter) {
        this.typeRefPrinter = typeRefPrinter;
        this.identifierPrinter = identifierPrinter;
    }

    @Override
    public String print(final Expr x, final PrintContext ctx) {
        return x.match(new Expr.MatchBlock<String>() {
            @Override
            public String _case(Expr.LiteralExpr x) {
                return literal(x);
            }

            @Override
            public String _case(Expr.VariableExpr x) {
                return dotted(x.dottedExpr, x.names, ctx);
            }

            @Override
            public String _case(Expr.ThisVariableExpr x) {
                return "this";
            }

            @Override
            public String _case(Expr.SuperVariableExpr x) {
                return "super";
            }

            @Override
            public String _case(Expr.MethodCallExpr x) {
                return dotted(x.dottedExpr, x.names, ctx) + arguments(x.inputParameters, ctx);
            }

            @Override
            public String _case(Expr.ThisMethodCallExpr x) {
                return "this" + arguments(x.inputParameters, ctx);
            }

            @Override
            public String _case(Expr.SuperMethodCallExpr x) {
                return "super" + arguments(x.inputParameters, ctx);
            }

            @Override
            public String _case(Expr.ArrayExpr x) {
                return operand(x.expr, PRIMARY, ctx) + "[" + print(x.index, ctx) + "]";
            }

            @Override
            public String _case(Expr.NewObjectExpr x) {
                return "new " + typeRefPrinter.print(x.type, ctx) + arguments(x.inputParameters, ctx);
            }

            @Override
            public String _case(Expr.NewKeyValueObjectExpr x) {
                return "new " + typeRefPrinter.print(x.type, ctx) + join(x.keyValues,
                        keyValue -> identifierPrinter.print(keyValue.name, ctx) + " = " + print(keyValue.value, ctx),
                        "(", ")");
            }

            @Override
            public String _case(Expr.NewListInitExpr x) {
                return newInit(x.type, x.expr, ctx);
            }

            @Override
            public String _case(Expr.NewListLiteralExpr x) {
                return "new " + typeRefPrinter.print(x.type, ctx) + join(x.values, value -> print(value, ctx), "{", "}");
            }

            @Override
            public String _case(Expr.NewSetInitExpr x) {
                return newInit(x.type, x.expr, ctx);
            }

            @Override
            public String _case(Expr.NewSetLiteralExpr x) {
                return "new " + typeRefPrinter.print(x.type, ctx) + join(x.values, value -> print(value, ctx), "{", "}");
            }

            @Override
            public String _case(Expr.NewMapInitExpr x) {
                return newInit(x.type, x.expr, ctx);
            }

            @Override
            public String _case(Expr.NewMapLiteralExpr x) {
                return "new " + typeRefPrinter.print(x.type, ctx) + join(x.pairs,
                        pair -> print(pair.key, ctx) + " => " + print(pair.value, ctx), "{", "}");
            }

            @Override
            public String _case(Expr.BinaryExpr x) {
                return infix(x.left, x.op.symbol, x.right, precedence(x), ctx);
            }

            @Override
            public String _case(Expr.BooleanExpr x) {
                return infix(x.left, x.op.symbol, x.right, precedence(x), ctx);
            }

            @Override
            public String _case(Expr.AssignmentExpr x) {
                return operand(x.left, POSTFIX, ctx) + " " + x.op.symbol + " " + operand(x.right, ASSIGNMENT, ctx);
            }

            @Override
            public String _case(Expr.PrefixExpr x) {
                // A signed operand goes in parentheses, so "-(-a)" does not read as "--a".
                return x.op.symbol + unsigned(operand(x.expr, PREFIX, ctx));
            }

            @Override
            public String _case(Expr.PostfixExpr x) {
                return operand(x.expr, POSTFIX, ctx) + x.op.symbol;
            }

            @Override
            public String _case(Expr.TernaryExpr x) {
                return operand(x.condition, TERNARY + 1, ctx) + " ? " + operand(x.trueExpr, ASSIGNMENT, ctx)
                        + " : " + operand(x.falseExpr, TERNARY, ctx);
            }

            @Override
            public String _case(Expr.CastExpr x) {
                // A signed operand goes in parentheses, so "(Integer) (-a)" does not read as a subtraction.
                return "(" + typeRefPrinter.print(x.type, ctx) + ") " + unsigned(operand(x.expr, PREFIX, ctx));
            }

            @Override
            public String _case(Expr.InstanceOfExpr x) {
                return operand(x.expr, precedence(x), ctx) + " instanceof " + typeRefPrinter.print(x.type, ctx);
            }

            @Override
            public String _case(Expr.ClassRefExpr x) {
                return typeRefPrinter.print(x.type, ctx) + ".class";
            }

            @Override
            public String _case(Expr.TriggerVariableExpr x) {
                return "Trigger." + identifierPrinter.print(x.variable, ctx);
            }

            @Override
            public String _case(Expr.SoqlExpr x) {
                return "[" + x.rawQuery + "]";
            }

            @Override
            public String _case(Expr.SoslExpr x) {
                return "[" + x.rawQuery + "]";
            }
        });
    }

    private String dotted(final Optional<Expr> dottedExpr, final List<Identifier> names, final PrintContext ctx) {
        String prefix = dottedExpr.map(expr -> operand(expr, PRIMARY, ctx) + ".").orElse("");
        return prefix + names.stream().map(name -> identifierPrinter.print(name, ctx)).collect(Collectors.joining("."));
    }

    private String arguments(final List<Expr> arguments, final PrintContext ctx) {
        return join(arguments, argument -> print(argument, ctx), "(", ")");
    }

    /**
     * new List<T>(), new Map<K, V>(other); an array type prints its size in the brackets, e.g.
     * new Integer[5].
     */
    private String newInit(final TypeRef type, final Optional<Expr> expr, final PrintContext ctx) {
        String text = "new " + typeRefPrinter.print(type, ctx);
        String argument = expr.map(e -> print(e, ctx)).orElse("");
        if (type.arrayDimensions > 0) {
            return text.substring(0, text.length() - 1) + argument + "]";
        }
        return text + "(" + argument + ")";
    }

    private String infix(final Expr left, final String symbol, final Expr right, final int precedence,
                         final PrintContext ctx) {
        return operand(left, precedence, ctx) + " " + symbol + " " + operand(right, precedence + 1, ctx);
    }

    /** The expression, in parentheses when it binds less tightly than minPrecedence. */
    private String operand(final Expr x, final int minPrecedence, final PrintContext ctx) {
        String text = print(x, ctx);
        return precedence(x) < minPrecedence ? "(" + text + ")" : text;
    }

    private static String unsigned(final String operand) {
        return operand.startsWith("-") || operand.startsWith("+") ? "(" + operand + ")" : operand;
    }

    private static <T> String join(final List<T> items, final Function<T, String> printer, final String open,
                                   final String close) {
        return items.stream().map(printer).collect(Collectors.joining(", ", open, close));
    }

    private static String literal(final Expr.LiteralExpr x) {
        switch (x.type) {
            case STRING:
                return quote((String) x.literal);
            case LONG:
                return x.literal + "L";
            case DOUBLE:
                return BigDecimal.valueOf((Double) x.literal).toPlainString() + "d";
            case DECIMAL:
                String text = ((BigDecimal) x.literal).toPlainString();
                return text.contains(".") ? text : text + ".0";
            case TRUE:
                return "true";
            case FALSE:
                return "false";
            case NULL:
                return "null";
            default:
                return String.valueOf(x.literal);
        }
    }

    /** The string in single quotes, with backslashes, quotes and control characters escaped. */
    private static String quote(final String value) {
        StringBuilder text = new StringBuilder("'");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': text.append("\\\\"); break;
                case '\'': text.append("\\'"); break;
                case '\n': text.append("\\n"); break;
                case '\r': text.append("\\r"); break;
                case '\t': text.append("\\t"); break;
                case '\b': text.append("\\b"); break;
                case '\f': text.append("\\f"); break;
                default: text.append(c);
            }
        }
        return text.append('\'').toString();
    }

    private static int precedence(final Expr x) {
        if (x instanceof Expr.AssignmentExpr) {
            return ASSIGNMENT;
        } else if (x instanceof Expr.TernaryExpr) {
            return TERNARY;
        } else if (x instanceof Expr.BooleanExpr) {
            return precedence(((Expr.BooleanExpr) x).op);
        } else if (x instanceof Expr.InstanceOfExpr) {
            return 9;
        } else if (x instanceof Expr.BinaryExpr) {
            return precedence(((Expr.BinaryExpr) x).op);
        } else if (x instanceof Expr.PrefixExpr || x instanceof Expr.CastExpr) {
            return PREFIX;
        } else if (x instanceof Expr.PostfixExpr) {
            return POSTFIX;
        }
        return PRIMARY;
    }

    private static int precedence(final BooleanOp op) {
        switch (op) {
            case OR:
                return 3;
            case AND:
                return 4;
            case LESS_THAN:
            case GREATER_THAN:
            case LESS_THAN_EQUAL:
            case GREATER_THAN_EQUAL:
                return 9;
            default:
                return 8;
        }
    }

    private static int precedence(final BinaryOp op) {
        switch (op) {
            case BITWISE_OR:
                return 5;
            case BITWISE_XOR:
                return 6;
            case BITWISE_AND:
                return 7;
            case LEFT_SHIFT:
            case RIGHT_SHIFT:
            case UNSIGNED_RIGHT_SHIFT:
                return 10;
            case ADDITION:
            case SUBTRACTION:
                return 11;
            default:
                return 12;
        }
    }
}
