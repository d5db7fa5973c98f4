/*
 * Offers a quick fix that declares a method which is called but not defined. getCodeActions
 * compiles the document and runs a visitor that fills a MissingMethodScope; if the scope holds a
 * method call, it records telemetry and builds a MethodDecl from the call's name, the scope's
 * return type and parameter refs, and modifiers taken from the call. GeneratedMethod takes the end
 * of the defining class body as its base position, derives the indentation and insert point from
 * it, and keeps the printed source, which becomes the new text of a single-document edit.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.visitors.codeActions.MissingMethodScope;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.printers.PrintContexts;
import apex.jorje.services.printers.Printer;
import apex.jorje.services.printers.PrinterUtil;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.CodeActionKind;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class DeclareMissingMethodProvider extends BaseCodeActionsProvider {

    private static final String TELEMETRY_NAME = "DeclareMissingMethod";

    @Inject
    public DeclareMissingMethodProvider(ApexCompilerService compilerService,
                                        ApexDocumentService docService,
                                        VisitorFactory visitorFactory) {
        super(compilerService, docService, visitorFactory);
    }

    /**
     * Returns an empty list when the traversal found no call, otherwise exactly one action.
     */
    @Override
    protected List<Either<Command, CodeAction>> getCodeActions(Document doc, Range range,
                                                               TelemetryData telemetryData) throws BadLocationException {
        final List<Either<Command, CodeAction>> codeActions = Lists.newArrayList();
        MissingMethodScope scope = new MissingMethodScope(doc, range, docService, compilerService);
        // The traversal must run before getMethodCall is read, because the visitor is what fills
        // the scope.
        compileAndTraverse(doc, visitorFactory.createDeclareMissingMethodVisitor(), scope);
        Optional<MethodCallExpression> optMethodCall = scope.getMethodCall();
        if (optMethodCall.isPresent()) {
            setTelemetryData(scope, telemetryData);
            MethodCallExpression methodCall = optMethodCall.get();
            GeneratedMethod generatedMethod = generateMethod(scope);
            // The label gets the called method's name and the name of the type the call is made
            // on.
            CodeAction action = new CodeAction(I18nSupport.getLabel("declare.missing.method", methodCall.getMethodName(), methodCall.getReferenceType().getCodeUnitDetails().getName()));
            action.setKind(CodeActionKind.QuickFix);
            // The edit goes to the scope's defining document, not to doc, so the new method lands
            // in the class that should declare it.
            action.setEdit(CodeActionsUtil.getWorkspaceEdit(generatedMethod.getUri().toString(),
                    generatedMethod.getRangeToInsert(), generatedMethod.getSource()));
            codeActions.add(Either.forRight(action));
        }
        return codeActions;
    }

    /**
     * Returns null when the scope has no call; getCodeActions only calls this after checking that
     * a call is present.
     */
    private GeneratedMethod generateMethod(MissingMethodScope scope) throws BadLocationException {
        GeneratedMethod method = null;
        Optional<MethodCallExpression> optMethodCall = scope.getMethodCall();
        if (optMethodCall.isPresent()) {
            method = new GeneratedMethod(scope);
            MethodCallExpression methodCall = optMethodCall.get();
            // With no inferred return type the method is declared void.
            String returnType = scope.getReturnType().isPresent() ? scope.getReturnType().get().getApexName() : "void";
            // The body is an empty block and every node uses Locations.NONE, since the declaration
            // exists only to be printed.
            MethodDecl declaration = new MethodDecl(
                    getModifiers(methodCall),
                    Optional.of(TypeRefBuilder.type(returnType)),
                    methodCall.getNameUsed(),
                    scope.getParameterRefs(),
                    Optional.of(Stmnt._BlockStmnt(Locations.NONE, ImmutableList.of())));
            // The indent level and unit come from the class body's end column (see getIndent and
            // getIndentLevel).
            Printer<MethodDecl> printer = PrinterUtil.get().getFactory(method.getIndentLevel(), method.getIndent()).methodDeclPrinter();
            method.setSource(printer.print(declaration, PrintContexts.empty()));
        }
        return method;
    }

    private List<Modifier> getModifiers(MethodCallExpression methodCall) {
        List<Modifier> modifiers = new ArrayList<>();
        // A call made on the calling code's own defining type gets a private method; a call on any
        // other type gets a public one so it can be reached from outside.
        if (TypeInfoEquivalence.isEquivalent(methodCall.getReferenceType(), methodCall.getDefiningType())) {
            modifiers.add(Modifier._PrivateModifier(Locations.NONE));
        } else {
            modifiers.add(Modifier._PublicModifier(Locations.NONE));
        }
        // A call through a static reference context also gets the static modifier.
        if (methodCall.getReferenceContext().getContext() == IdentifierContext.STATIC) {
            modifiers.add(Modifier._StaticModifier(Locations.NONE));
        }
        return modifiers;
    }

    private void setTelemetryData(MissingMethodScope scope, TelemetryData telemetryData) {
        telemetryData.add("CodeActionName", DeclareMissingMethodProvider.TELEMETRY_NAME);
        telemetryData.add("CodeActionKind", CodeActionKind.QuickFix);
        scope.getMethodCall().ifPresent(methodCall -> {
            // Records the simple class name of the call's defining node.
            telemetryData.add("DefiningNode", methodCall.getDefiningNode().getClass().getSimpleName());
            // Each parameter type is stored under its own key, Parameter0, Parameter1 and so on,
            // in declaration order.
            for (int i = 0; i < scope.getParameterRefs().size(); i++) {
                telemetryData.add("Parameter"+i, scope.getParameterRefs().get(i).getType().toString());
            }
        });
    }

    public static class GeneratedMethod {

        /**
         * Put before every printed method so it is separated from the preceding code by a blank
         * line.
         */
        private static final String SOURCE_PREFIX = "\n\n";
        private static final String SPACE_INDENT = " ";
        private static final String TAB_INDENT = "\t";

        private final MissingMethodScope scope;
        private final Position basePosition;

        private String source;

        GeneratedMethod(MissingMethodScope scope) throws BadLocationException {
            this.scope = scope;
            // Calls get() on the defining user class, so a scope without one throws here;
            // basePosition is the end of that class body.
            this.basePosition = apex.jorje.lsp.impl.utils.Locations.from(scope.getDefiningDocument(), scope.getDefiningUserClass().get().getBodyLoc()).getRange().getEnd();
        }

        String getSource() {
            return source;
        }

        void setSource(String source) {
            this.source = SOURCE_PREFIX + source;
        }

        Range getRangeToInsert() throws BadLocationException {
            int line = basePosition.getLine() > 0 ? basePosition.getLine()-1 : 0;
            int col = scope.getDefiningDocument().getLineLength(line);
            Position insertPos = new Position(line, col);
            return new Range(insertPos, insertPos);
        }

        String getIndent() {
            // An end column above 1 selects spaces, otherwise a tab.
            return basePosition.getCharacter() > 1 ? SPACE_INDENT : TAB_INDENT;
        }

        int getIndentLevel() {
            // With spaces the level is twice the column minus one, e.g. column 4 gives (4-1)*2 = 6
            // spaces; column 0 or 1 gives one tab.
            return basePosition.getCharacter() > 1? (basePosition.getCharacter() - 1) * 2 : 1;
        }

        URI getUri() {
            return scope.getDefiningDocument().getUri();
        }
    }
}
