/*
 * Produces the extract local variable refactoring for one compiled expression as a code action
 * with two text edits. One edit inserts a declaration of a variable named v1 above the enclosing
 * statement, and the other replaces the expression's text with v1. The declaration is built by
 * reparsing the expression's source text, typing it with the expression's Apex type and printing
 * the statement back to code.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.data.Identifiers;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.utils.ExtractUtil;
import apex.jorje.lsp.impl.visitors.CodeActionScope;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.services.printers.PrintContexts;
import apex.jorje.services.printers.PrinterUtil;

import com.google.common.collect.ImmutableList;

import java.util.Optional;

import org.antlr.runtime.RecognitionException;
import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextEdit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declares a local variable holding the expression on its own line before the statement that
 * holds it, with that statement's indent, and puts the variable in the expression's place.
 */
public class ExtractLocalVariableHandler implements ExtractHandler {
    private static final Logger logger = LoggerFactory.getLogger(ExtractLocalVariableHandler.class);
    /**
     * Passed to CodeActionsUtil.buildCodeAction together with the kind refactor.extract.variable.
     */
    private static final String EXTRACT_VARIABLE_KEY = "extract.variable";

    /**
     * The same fixed name is used in the declaration and in the replacement, so the two edits
     * agree.
     */
    private static final String VARIABLE_NAME = "v1";

    private final Expression node;
    private final CodeActionScope scope;

    public ExtractLocalVariableHandler(Expression node, CodeActionScope scope) {
        this.node = node;
        this.scope = scope;
    }

    @Override
    public Optional<CodeAction> getCodeAction() {
        // An unresolved call has no real type to declare the variable with.
        if (node instanceof MethodCallExpression && !((MethodCallExpression) node).isResolved()) {
            return Optional.empty();
        }
        if (ExtractUtil.canExtract(node)) {
            try {
                // A parse or location failure while building either edit is logged and gives no
                // action rather than a partial one.
                return CodeActionsUtil.buildCodeAction(EXTRACT_VARIABLE_KEY,
                                                       "refactor.extract.variable",
                                                       node,
                                                       ImmutableList.of(getNewStatementTextEdit(),
                                                                        getModifiedExpressionTextEdit()));
            } catch (BadLocationException | RecognitionException e) {
                logger.error("Exception thrown while getting extract variable code action", e);
                return Optional.empty();
            }
        }
        return Optional.empty();
    }

    private TextEdit getNewStatementTextEdit() throws RecognitionException, BadLocationException {
        // Reparses the exact source text between the node's start and end offsets to get a
        // syntax-tree Expr the printer can print; the compiled Expression supplies only its type
        // and location.
        Expr baseExpression = ExtractUtil.parse(scope.getSource().substring(scope.getNodeStartOffset(), scope.getNodeEndOffset())
        ).expression();
        // A declaration statement typed with the expression's Apex type name, whose single
        // declarator names v1 and is initialised with the reparsed expression.
        Stmnt declarationStatement = Stmnt._VariableDeclStmnt(
                VariableDecls._VariableDecls(ImmutableList.of(),
                                             TypeRefBuilder.type(node.getType().getApexName()),
                                             ImmutableList.of(VariableDecl._VariableDecl(
                                                     Identifiers.newIdentifier(VARIABLE_NAME),
                                                     Optional.of(baseExpression)))));
        // The statement's line is the line of the first non-expression node holding the expression.
        int line = ExtractUtil.getLineNumber(node) - 1;
        int lineOffset = scope.getDocument().getLineOffset(line);
        String lineText = scope.getSource().substring(lineOffset, lineOffset + scope.getDocument().getLineLength(line));
        // This is the leading whitespace of that line: for "    return a + b;" it is four spaces,
        // so the declaration lines up with the statement.
        String indent = lineText.substring(0, lineText.length() - lineText.stripLeading().length());
        // An empty range at column 0 inserts the text before the statement's line, and the
        // trailing newline pushes that line down unchanged.
        Position start = new Position(line, 0);
        return new TextEdit(new Range(start, start),
                            indent + PrinterUtil.get().getFactory().stmntPrinter().print(declarationStatement, PrintContexts.standard()) + "\n");
    }

    private TextEdit getModifiedExpressionTextEdit() throws BadLocationException {
        // Replaces exactly the expression's offsets with v1; the node's line and the scope column
        // are passed to Ranges.from along with the offsets.
        return new TextEdit(apex.jorje.lsp.impl.utils.Locations.Ranges.from(scope.getDocument(),
                                                                             scope.getNodeStartOffset(),
                                                                             scope.getNodeEndOffset(),
                                                                             node.getLoc().getLine(),
                                                                             scope.getNodeColumn()),
                            VARIABLE_NAME);
    }
}
