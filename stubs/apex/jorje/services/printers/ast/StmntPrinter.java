// Part of the stand-in Apex compiler (see README): prints a statement.
package apex.jorje.services.printers.ast;

import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.FormalParameter;
import apex.jorje.data.ast.ForControl;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.services.printers.PrintContext;
import apex.jorje.services.printers.Printer;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Prints a statement with no indent before its first line. Each statement of a block goes on its
 * own line, indented by one indent more than the block's braces; the outermost block's closing
 * brace is indented by indentLevel copies of indent.
 */
public final class StmntPrinter implements Printer<Stmnt> {
    private final int indentLevel;
    private final String indent;
    private final Printer<Expr> exprPrinter;
    private final Printer<List<Modifier>> modifiersPrinter;
    private final Printer<TypeRef> typeRefPrinter;
    private final Printer<Identifier> identifierPrinter;
    private final Printer<FormalParameter> formalParameterPrinter;

    public StmntPrinter(final int indentLevel, final String indent, final Printer<Expr> exprPrinter,
                        final Printer<List<Modifier>> modifiersPrinter, final Printer<TypeRef> typeRefPrinter,
                        final Printer<Identifier> identifierPrinter,
                        final Printer<FormalParameter> formalParameterPrinter) {
        this.indentLevel = indentLevel;
        this.indent = indent;
        this.exprPrinter = exprPrinter;
        this.modifiersPrinter = modifiersPrinter;
        this.typeRefPrinter = typeRefPrinter;
        this.identifierPrinter = identifierPrinter;
        this.formalParameterPrinter = formalParameterPrinter;
    }

    @Override
    public String print(final Stmnt x, final PrintContext ctx) {
        return print(x, indentLevel, ctx);
    }

    private String print(final Stmnt stmnt, final int level, final PrintContext ctx) {
        return stmnt.match(new Stmnt.MatchBlock<String>() {
            @Override
            public String _case(Stmnt.BlockStmnt x) {
                StringBuilder text = new StringBuilder("{");
                for (Stmnt child : x.stmnts) {
                    text.append('\n').append(indent.repeat(level + 1)).append(print(child, level + 1, ctx));
                }
                return text.append('\n').append(indent.repeat(level)).append('}').toString();
            }

            @Override
            public String _case(Stmnt.VariableDeclStmnt x) {
                return variableDecls(x.variableDecls, ctx) + ";";
            }

            @Override
            public String _case(Stmnt.ExpressionStmnt x) {
                return expr(x.expr) + ";";
            }

            @Override
            public String _case(Stmnt.IfElseStmnt x) {
                // A nested if without else gets braces, so the else stays with this if.
                Stmnt ifStmnt = x.elseStmnt.isPresent() && x.ifStmnt instanceof Stmnt.IfElseStmnt
                        ? Stmnt._BlockStmnt(Locations.NONE, List.of(x.ifStmnt)) : x.ifStmnt;
                String text = "if (" + expr(x.condition) + ")" + body(ifStmnt, level, ctx);
                if (x.elseStmnt.isPresent()) {
                    Stmnt elseStmnt = x.elseStmnt.get();
                    text += ifStmnt instanceof Stmnt.BlockStmnt ? " else" : "\n" + indent.repeat(level) + "else";
                    text += elseStmnt instanceof Stmnt.IfElseStmnt
                            ? " " + print(elseStmnt, level, ctx) : body(elseStmnt, level, ctx);
                }
                return text;
            }

            @Override
            public String _case(Stmnt.WhileLoop x) {
                return "while (" + expr(x.condition) + ")" + body(x.stmnt, level, ctx);
            }

            @Override
            public String _case(Stmnt.DoLoop x) {
                String separator = x.stmnt instanceof Stmnt.BlockStmnt ? " " : "\n" + indent.repeat(level);
                return "do" + body(x.stmnt, level, ctx) + separator + "while (" + expr(x.condition) + ");";
            }

            @Override
            public String _case(Stmnt.ForLoop x) {
                return "for (" + forControl(x.forControl, ctx) + ")" + body(x.stmnt, level, ctx);
            }

            @Override
            public String _case(Stmnt.ReturnStmnt x) {
                return x.expr.map(e -> "return " + expr(e) + ";").orElse("return;");
            }

            @Override
            public String _case(Stmnt.BreakStmnt x) {
                return "break;";
            }

            @Override
            public String _case(Stmnt.ContinueStmnt x) {
                return "continue;";
            }

            @Override
            public String _case(Stmnt.ThrowStmnt x) {
                return "throw " + expr(x.expr) + ";";
            }

            @Override
            public String _case(Stmnt.TryCatchFinallyBlock x) {
                StringBuilder text = new StringBuilder("try").append(body(x.tryBlock, level, ctx));
                x.catchBlocks.forEach(catchBlock -> text.append(" catch (")
                        .append(formalParameterPrinter.print(catchBlock.parameter, ctx)).append(")")
                        .append(body(catchBlock.stmnt, level, ctx)));
                x.finallyBlock.ifPresent(block -> text.append(" finally").append(body(block, level, ctx)));
                return text.toString();
            }

            @Override
            public String _case(Stmnt.DmlInsertStmnt x) {
                return dml("insert", x.runAsMode, expr(x.expr));
            }

            @Override
            public String _case(Stmnt.DmlUpdateStmnt x) {
                return dml("update", x.runAsMode, expr(x.expr));
            }

            @Override
            public String _case(Stmnt.DmlUpsertStmnt x) {
                return dml("upsert", x.runAsMode, expr(x.expr) + x.id.map(id -> " " + expr(id)).orElse(""));
            }

            @Override
            public String _case(Stmnt.DmlDeleteStmnt x) {
                return dml("delete", x.runAsMode, expr(x.expr));
            }

            @Override
            public String _case(Stmnt.DmlUndeleteStmnt x) {
                return dml("undelete", x.runAsMode, expr(x.expr));
            }

            @Override
            public String _case(Stmnt.DmlMergeStmnt x) {
                return dml("merge", x.runAsMode, expr(x.expr1) + " " + expr(x.expr2));
            }

            @Override
            public String _case(Stmnt.RunAsBlock x) {
                return "System.runAs(" + x.inputParameters.stream().map(this::expr).collect(Collectors.joining(", "))
                        + ")" + body(x.stmnt, level, ctx);
            }

            private String expr(final Expr expr) {
                return exprPrinter.print(expr, ctx);
            }

            private String dml(final String keyword, final Optional<Identifier> runAsMode, final String operands) {
                return keyword + runAsMode.map(mode -> " as " + identifierPrinter.print(mode, ctx)).orElse("")
                        + " " + operands + ";";
            }
        });
    }

    /** A block after a space on the same line, any other statement on the next line, one indent in. */
    private String body(final Stmnt stmnt, final int level, final PrintContext ctx) {
        if (stmnt instanceof Stmnt.BlockStmnt) {
            return " " + print(stmnt, level, ctx);
        }
        return "\n" + indent.repeat(level + 1) + print(stmnt, level + 1, ctx);
    }

    /** Modifiers, type and variables with no semicolon, e.g. "final Integer a = 1, b". */
    private String variableDecls(final VariableDecls x, final PrintContext ctx) {
        return modifiersPrinter.print(x.modifiers, ctx) + typeRefPrinter.print(x.type, ctx) + " "
                + x.decls.stream()
                        .map(decl -> identifierPrinter.print(decl.name, ctx)
                                + decl.assignment.map(e -> " = " + exprPrinter.print(e, ctx)).orElse(""))
                        .collect(Collectors.joining(", "));
    }

    private String forControl(final ForControl control, final PrintContext ctx) {
        return control.match(new ForControl.MatchBlock<String>() {
            @Override
            public String _case(ForControl.CStyleForControl x) {
                String init = x.inits.map(inits -> variableDecls(inits, ctx)).orElse(exprs(x.initExprs));
                return init + "; " + x.condition.map(e -> exprPrinter.print(e, ctx)).orElse("") + "; "
                        + exprs(x.updates);
            }

            @Override
            public String _case(ForControl.EnhancedForControl x) {
                return typeRefPrinter.print(x.type, ctx) + " " + identifierPrinter.print(x.name, ctx) + " : "
                        + exprPrinter.print(x.init, ctx);
            }

            private String exprs(final List<Expr> exprs) {
                return exprs.stream().map(e -> exprPrinter.print(e, ctx)).collect(Collectors.joining(", "));
            }
        });
    }
}
