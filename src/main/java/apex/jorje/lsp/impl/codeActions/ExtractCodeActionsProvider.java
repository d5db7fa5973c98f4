/*
 * Turns the LSP range of a code action request into character offsets and walks the compiled
 * document with CodeActionVisitor to collect extract refactorings into a CodeActionScope. It
 * returns them as code actions and records their kinds for telemetry.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.visitors.CodeActionScope;
import apex.jorje.lsp.impl.visitors.CodeActionVisitor;

import com.google.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

/**
 * Offers the extract refactorings (constant, local variable) for the expression the selection or
 * caret picks.
 */
public class ExtractCodeActionsProvider extends BaseCodeActionsProvider {

    @Inject
    public ExtractCodeActionsProvider(ApexCompilerService compilerService,
                                      ApexDocumentService docService,
                                      VisitorFactory visitorFactory) {
        super(compilerService, docService, visitorFactory);
    }

    @Override
    protected List<Either<Command, CodeAction>> getCodeActions(Document doc, Range range,
                                                               TelemetryData telemetryData) throws BadLocationException {
        // Each offset is the line's start offset plus the character. For example, a range starting
        // at character 8 on a line that begins at offset 40 gives 48, and a caret gives equal
        // start and end.
        CodeActionScope scope = new CodeActionScope(doc,
                doc.getLineOffset(range.getStart().getLine()) + range.getStart().getCharacter(),
                doc.getLineOffset(range.getEnd().getLine()) + range.getEnd().getCharacter());
        compileAndTraverse(doc, new CodeActionVisitor(), scope);
        if (!scope.getCodeActions().isEmpty()) {
            // These properties make the base class send telemetry; with no actions nothing is
            // added and nothing is sent.
            telemetryData.add("CodeActionName", "Extract");
            telemetryData.add("CodeActionKinds", scope.getCodeActions().stream()
                    .map(CodeAction::getKind).collect(Collectors.joining(",")));
        }
        // Each CodeAction is wrapped as the right side of the Either the base class returns.
        return scope.getCodeActions().stream()
                .map(Either::<Command, CodeAction>forRight)
                .collect(Collectors.toList());
    }
}
