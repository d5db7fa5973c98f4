/*
 * Receives the LSP text document notifications and requests and fans each request out to the
 * injected set of providers or strategies for it, concatenating their results into one answer.
 * Open, change and close go to ApexDocumentService, which holds the editor's text per URI; a save
 * reindexes through ApexIndexer. Every request is computed before its future is returned, so the
 * work runs on the calling thread. getCapabilities derives the advertised features from which sets
 * are non-empty, which ties the answers here to the bindings in ApexLanguageServerModule.
 */
package apex.jorje.lsp;

import apex.jorje.lsp.api.codeActions.CodeActionsProvider;
import apex.jorje.lsp.api.codeLenses.CodeLensProvider;
import apex.jorje.lsp.api.completions.CompletionStrategy;
import apex.jorje.lsp.api.definition.DefinitionStrategy;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.services.HoverProvider;
import apex.jorje.lsp.impl.index.ApexIndexer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.CodeActionParams;
import org.eclipse.lsp4j.CodeLens;
import org.eclipse.lsp4j.CodeLensOptions;
import org.eclipse.lsp4j.CodeLensParams;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionOptions;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DefinitionParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextDocumentSyncKind;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.TextDocumentService;

/**
 * Keeps the open documents (full-text sync) and hands each request to every part bound for it.
 */
@Singleton
public class ApexTextDocumentService implements TextDocumentService {
    private final ApexDocumentService documentService;
    private final ApexIndexer indexer;
    private final Set<CodeLensProvider> codeLensProviders;
    private final Set<CodeActionsProvider> codeActionsProviders;
    private final Set<DefinitionStrategy> definitionStrategies;
    private final Set<CompletionStrategy> completionStrategies;
    private final HoverProvider hoverProvider;

    @Inject
    public ApexTextDocumentService(ApexDocumentService documentService,
                                   ApexIndexer indexer,
                                   Set<CodeLensProvider> codeLensProviders,
                                   Set<CodeActionsProvider> codeActionsProviders,
                                   Set<DefinitionStrategy> definitionStrategies,
                                   Set<CompletionStrategy> completionStrategies,
                                   HoverProvider hoverProvider) {
        this.documentService = documentService;
        this.indexer = indexer;
        this.codeLensProviders = codeLensProviders;
        this.codeActionsProviders = codeActionsProviders;
        this.definitionStrategies = definitionStrategies;
        this.completionStrategies = completionStrategies;
        this.hoverProvider = hoverProvider;
    }

    /**
     * Called by ApexLanguageServer.initialize; a feature whose set is empty is left out, so the
     * client never asks for it. Hover is always advertised because a single HoverProvider is
     * injected.
     */
    ServerCapabilities getCapabilities() {
        ServerCapabilities capabilities = new ServerCapabilities();
        // With full sync each change carries the whole document, which is why didChange can pass
        // change.getText() straight to the document service.
        capabilities.setTextDocumentSync(TextDocumentSyncKind.Full);
        if (!codeLensProviders.isEmpty()) {
            // false means there is no codeLens/resolve step, so each lens must arrive complete
            // from its provider.
            capabilities.setCodeLensProvider(new CodeLensOptions(false));
        }
        if (!codeActionsProviders.isEmpty()) {
            capabilities.setCodeActionProvider(true);
        }
        if (!definitionStrategies.isEmpty()) {
            capabilities.setDefinitionProvider(true);
        }
        if (!completionStrategies.isEmpty()) {
            // Default options set no trigger characters.
            capabilities.setCompletionProvider(new CompletionOptions());
        }
        capabilities.setHoverProvider(true);
        return capabilities;
    }

    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
        // The URI string is parsed with URI.create, which throws IllegalArgumentException on
        // malformed input.
        documentService.open(URI.create(params.getTextDocument().getUri()), params.getTextDocument().getText());
    }

    @Override
    public void didChange(DidChangeTextDocumentParams params) {
        // Full sync: the last change holds the whole text.
        params.getContentChanges().forEach(change ->
                documentService.change(URI.create(params.getTextDocument().getUri()), change.getText()));
    }

    @Override
    public void didClose(DidCloseTextDocumentParams params) {
        documentService.close(URI.create(params.getTextDocument().getUri()));
    }

    @Override
    public void didSave(DidSaveTextDocumentParams params) {
        // index() takes no file, so a save of any document makes the same indexing call as
        // initialized.
        indexer.index();
    }

    @Override
    public CompletableFuture<List<? extends CodeLens>> codeLens(CodeLensParams params) {
        // Lenses of all providers are concatenated in set order; with no providers the list is
        // empty, though the capability is then not advertised.
        return CompletableFuture.completedFuture(codeLensProviders.stream()
                .flatMap(provider -> provider.provideCodeLenses(params).stream())
                .collect(Collectors.toList()));
    }

    @Override
    public CompletableFuture<List<Either<Command, CodeAction>>> codeAction(CodeActionParams params) {
        return CompletableFuture.completedFuture(codeActionsProviders.stream()
                .flatMap(provider -> provider.provideCodeActions(params).stream())
                .map(ApexTextDocumentService::toCodeAction)
                .collect(Collectors.toList()));
    }

    @SuppressWarnings("unchecked")
    private static Either<Command, CodeAction> toCodeAction(Object action) {
        // A Command is wrapped as the left side; anything else is taken to be an Either already
        // and is cast without a runtime check of its type arguments.
        return action instanceof Command ? Either.forLeft((Command) action) : (Either<Command, CodeAction>) action;
    }

    /** The locations of every bound strategy, one after another, each location once. */
    @Override
    public CompletableFuture<Either<List<? extends Location>, List<? extends LocationLink>>> definition(
            DefinitionParams params) {
        List<Location> locations = definitionStrategies.stream()
                .flatMap(strategy -> strategy.provideDefinition(params).stream())
                .distinct()
                .collect(Collectors.toList());
        return CompletableFuture.completedFuture(Either.forLeft(locations));
    }

    @Override
    public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
        // Unlike definition, no duplicates are removed, so two strategies offering the same item
        // both appear.
        List<CompletionItem> items = completionStrategies.stream()
                .flatMap(strategy -> strategy.provideCompletions(params).stream())
                .collect(Collectors.toList());
        return CompletableFuture.completedFuture(Either.forLeft(items));
    }

    @Override
    public CompletableFuture<Hover> hover(HoverParams params) {
        // Hover has one provider, and its result is returned as is.
        return CompletableFuture.completedFuture(hoverProvider.provideHover(params));
    }
}
