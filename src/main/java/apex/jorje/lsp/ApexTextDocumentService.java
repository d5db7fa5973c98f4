package apex.jorje.lsp;

import apex.jorje.lsp.api.codeLenses.CodeLensProvider;
import apex.jorje.lsp.api.workspace.ApexDocumentService;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CodeLens;
import org.eclipse.lsp4j.CodeLensOptions;
import org.eclipse.lsp4j.CodeLensParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextDocumentSyncKind;
import org.eclipse.lsp4j.services.TextDocumentService;

/**
 * Keeps the open documents (full-text sync) and hands each request to every part bound for it.
 */
@Singleton
public class ApexTextDocumentService implements TextDocumentService {
    private final ApexDocumentService documentService;
    private final Set<CodeLensProvider> codeLensProviders;

    @Inject
    public ApexTextDocumentService(ApexDocumentService documentService,
                                   Set<CodeLensProvider> codeLensProviders) {
        this.documentService = documentService;
        this.codeLensProviders = codeLensProviders;
    }

    ServerCapabilities getCapabilities() {
        ServerCapabilities capabilities = new ServerCapabilities();
        capabilities.setTextDocumentSync(TextDocumentSyncKind.Full);
        if (!codeLensProviders.isEmpty()) {
            capabilities.setCodeLensProvider(new CodeLensOptions(false));
        }
        return capabilities;
    }

    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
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
    }

    @Override
    public CompletableFuture<List<? extends CodeLens>> codeLens(CodeLensParams params) {
        return CompletableFuture.completedFuture(codeLensProviders.stream()
                .flatMap(provider -> provider.provideCodeLenses(params).stream())
                .collect(Collectors.toList()));
    }
}
