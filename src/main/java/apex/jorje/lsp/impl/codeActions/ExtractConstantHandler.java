/*
 * Builds the "extract constant" code action for a selected expression. getCodeAction first checks
 * that the expression can be extracted, then builds two text edits. One inserts a new constant
 * declaration just below the line where the defining type's declaration starts. The other replaces
 * the selected expression's source span with that constant's name. The declaration is produced by
 * re-parsing the selected source text, wrapping it in a variable declaration typed with the
 * expression's resolved Apex type, and printing it. It is indented from the type's declaration
 * line plus one tab.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.utils.ExtractUtil;
import apex.jorje.lsp.impl.visitors.CodeActionScope;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.symbol.type.common.TypeInfoUtil;
import apex.jorje.services.printers.PrintContexts;
import apex.jorje.services.printers.PrinterUtil;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

import org.antlr.runtime.RecognitionException;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextEdit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtractConstantHandler implements ExtractHandler {
    private static final Logger logger = LoggerFactory.getLogger(ExtractConstantHandler.class);
    private static final String EXTRACT_CONSTANT_KEY = "extract.constant";

    /**
     * Every extraction uses this same identifier, both in the new declaration and in the
     * replacement text.
     */
    private static final String CONSTANT_NAME = "v1";

    private static final List<Modifier> NEW_STATEMENT_MODIFIERS = ImmutableList.of(Modifier._PrivateModifier(Locations.NONE), Modifier._StaticModifier(Locations.NONE), Modifier._FinalModifier(Locations.NONE));
    /**
     * Inner types get these modifiers, which leave out static; top-level types get the static list
     * above.
     */
    private static final List<Modifier> INNER_CLASS_STATEMENT_MODIFIERS = ImmutableList.of(Modifier._PrivateModifier(Locations.NONE), Modifier._FinalModifier(Locations.NONE));
    private final Expression node;
    private final CodeActionScope scope;

    public ExtractConstantHandler(Expression node, CodeActionScope scope) {
        this.node = node;
        this.scope = scope;
    }

    @Override
    public Optional<CodeAction> getCodeAction() {
        // Both checks must pass; otherwise no action is offered and nothing is parsed.
        if (ExtractUtil.canExtract(node) && ExtractUtil.canExtractConstant(node)) {
            try {
                return CodeActionsUtil.buildCodeAction(EXTRACT_CONSTANT_KEY,
                                                       "refactor.extract.constant",
                                                       node,
                                                       ImmutableList.of(getNewStatementTextEdit(),
                                                                        getModifiedExpressionTextEdit()));
            } catch (BadLocationException | RecognitionException e) {
                // Parse failures of the selected text and offset-to-range conversion failures both
                // end here, so the caller just sees no action.
                logger.error("Exception thrown while getting extract constant code action", e);
                return Optional.empty();
            }
        }

        return Optional.empty();
    }

    private TextEdit getNewStatementTextEdit() throws RecognitionException {
        final Stmnt.VariableDeclStmnt declarationStatement = getNewVariableDeclaration();

        // The edit is anchored to the start location of the type that defines the expression, not
        // to the enclosing method.
        Location parentClassLoc = node.getDefiningType().getCodeUnitDetails().getLoc();

        String declarationStatementText = getNewExpressionStatementIndent(scope.getSource(), parentClassLoc) +
                                          PrinterUtil.get().getFactory().stmntPrinter().print(declarationStatement, PrintContexts.standard()) + "\n";

        return new TextEdit(new Range(new Position(parentClassLoc.getLine(), 0),
                                      new Position(parentClassLoc.getLine(), 0)),
                            declarationStatementText);
    }

    private Stmnt.VariableDeclStmnt getNewVariableDeclaration() throws RecognitionException {
        // The selected text between the node offsets is parsed again into a syntax-tree expression
        // so it can be printed as the initializer.
        Expr baseExpression = ExtractUtil.parse(scope.getSource().substring(scope.getNodeStartOffset(), scope.getNodeEndOffset())
        ).expression();

        VariableDecl variableDecl =
                VariableDecl._VariableDecl(
                        Identifiers.newIdentifier(CONSTANT_NAME),
                        Optional.of(baseExpression));

        // The declared type is the Apex name of the expression's resolved type, and there is
        // exactly one declarator.
        return (Stmnt.VariableDeclStmnt) Stmnt._VariableDeclStmnt(
                VariableDecls._VariableDecls(getModifiers(),
                                             TypeRefBuilder.type(node.getType().getApexName()),
                                             ImmutableList.of(variableDecl)));
    }

    private String getNewExpressionStatementIndent(String source, Location parentLoc) {
        String indent = "";
        // Converts the one-based location line into an index into the split lines.
        int parentLine = parentLoc.getLine() - 1;
        if (StringUtils.isNotBlank(source)) {
            // CRLF counts as a single line break
            String[] textLines = source.split("\\r\\n|\\n|\\r");
            String lineText = textLines[parentLine];
            // Limit 2 splits only at the first letter. For "    public class Foo {", parts[0] is "
            // ", giving the indent "    \t". A line with no letters yields the whole line.
            String[] parts = lineText.split("[A-Za-z]", 2);
            indent = parts[0] + "\t";
        }
        return indent;
    }

    private TextEdit getModifiedExpressionTextEdit() throws BadLocationException {
        // Covers the expression's offsets so the selected text is replaced by the constant name.
        return new TextEdit(apex.jorje.lsp.impl.utils.Locations.Ranges.from(scope.getDocument(),
                                                  scope.getNodeStartOffset(),
                                                  scope.getNodeEndOffset(),
                                                  node.getLoc().getLine(),
                                                  scope.getNodeColumn()),
                            CONSTANT_NAME);
    }

    private List<Modifier> getModifiers() {
        // If the scope has no node, the type is treated as not inner, so the modifiers include
        // static.
        return scope.getNode().map(astNode -> TypeInfoUtil.isInnerType(astNode.getDefiningType())).orElse(false) ? INNER_CLASS_STATEMENT_MODIFIERS : NEW_STATEMENT_MODIFIERS;
    }
}
