/*
 * Gives code action providers a common frame. provideCodeActions looks up the requested document,
 * times the subclass's getCodeActions and reports telemetry. compileAndTraverse lets a subclass
 * compile the document and walk its tree with a visitor that gathers results into its scope.
 * Subclasses only build the actions for a document and range.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.lsp.api.codeActions.CodeActionsProvider;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.telemetry.TelemetryFactory;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.CodeActionParams;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A code actions provider that works on the compiled document. Telemetry is sent when actions are
 * offered or the provider fails.
 */
public abstract class BaseCodeActionsProvider implements CodeActionsProvider {
    private static final Logger logger = LoggerFactory.getLogger(BaseCodeActionsProvider.class);

    protected final ApexCompilerService compilerService;
    protected final ApexDocumentService docService;
    protected final VisitorFactory visitorFactory;

    protected BaseCodeActionsProvider(ApexCompilerService compilerService, ApexDocumentService docService,
                                      VisitorFactory visitorFactory) {
        this.compilerService = compilerService;
        this.docService = docService;
        this.visitorFactory = visitorFactory;
    }

    @Override
    public List<Either<Command, CodeAction>> provideCodeActions(CodeActionParams codeActionParams) {
        Optional<Document> doc = docService.retrieve(URI.create(codeActionParams.getTextDocument().getUri()));
        // A URI the document service cannot retrieve yields no actions and sends no telemetry.
        if (doc.isEmpty()) {
            return List.of();
        }
        long start = System.currentTimeMillis();
        TelemetryData telemetryData = new TelemetryData("CodeAction");
        List<Either<Command, CodeAction>> actions = List.of();
        try {
            // Only BadLocationException is caught here: it is logged and recorded, and actions
            // stays empty. Other exceptions leave the method without telemetry.
            actions = getCodeActions(doc.get(), codeActionParams.getRange(), telemetryData);
        } catch (BadLocationException e) {
            logger.error("Code actions failed for " + doc.get().getUri(), e);
            telemetryData.add(e);
        }
        // Telemetry is sent when actions were found or when the subclass or the catch above
        // recorded something, with the elapsed milliseconds added.
        if (!actions.isEmpty() || !telemetryData.getProperties().isEmpty()) {
            TelemetryFactory.getTelemetryHandler().send(telemetryData.addExecutionTime(System.currentTimeMillis() - start));
        }
        return actions;
    }

    protected abstract List<Either<Command, CodeAction>> getCodeActions(Document doc, Range range,
                                                                      TelemetryData telemetryData) throws BadLocationException;

    protected <T extends Scope> void compileAndTraverse(Document doc, AstVisitor<T> visitor, T scope) {
        // compile(doc) builds the document's unit together with the project's other Apex files.
        // The visitor gathers its results in the scope the caller passed in, and the caller reads
        // them afterwards.
        compilerService.compile(doc).getNode().traverse(visitor, scope);
    }
}
