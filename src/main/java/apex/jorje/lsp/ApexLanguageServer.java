/*
 * Acts as the JSON-RPC entry object of the Apex language server: the launcher hands it every LSP
 * message, and it forwards document requests to the injected text document service and test and
 * OAS requests to their bound services. The initialize request stores the client's settings and
 * the workspace root in volatile fields that the module's providers read later. It also starts
 * deadlock detection and answers with the capabilities the bound parts allow. Indexing waits for
 * the initialized notification, and exit reports success only after shutdown has run.
 */
package apex.jorje.lsp;

import apex.jorje.lsp.api.apexTests.ApexTestService;
import apex.jorje.lsp.api.apexTests.TestMethod;
import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleResponse;
import apex.jorje.lsp.api.apexoas.ApexClassOASGatherContextResponse;
import apex.jorje.lsp.api.apexoas.ApexOASEligiblePayload;
import apex.jorje.lsp.api.apexoas.OASService;
import apex.jorje.lsp.impl.index.ApexIndexer;
import apex.jorje.lsp.impl.services.DeadlockDetectionService;
import apex.jorje.lsp.impl.workspace.RootPath;
import apex.jorje.lsp.impl.workspace.ServerSetup;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.DidChangeConfigurationParams;
import org.eclipse.lsp4j.DidChangeWatchedFilesParams;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.InitializedParams;
import org.eclipse.lsp4j.services.LanguageServer;
import org.eclipse.lsp4j.services.TextDocumentService;
import org.eclipse.lsp4j.services.WorkspaceService;

/**
 * The language server: initialize reads the settings and the workspace root, and the text document
 * service answers the requests of every part that is bound.
 */
@Singleton
public class ApexLanguageServer implements LanguageServer, ApexTestService, OASService {
    private final ApexTextDocumentService textDocumentService;
    private final ApexTestService apexTestService;
    private final ApexIndexer indexer;
    private final OASService oasService;
    private final DeadlockDetectionService deadlockDetectionService;
    /**
     * Configuration changes and watched-file events are accepted and ignored, so neither updates
     * the settings nor triggers indexing.
     */
    private final WorkspaceService workspaceService = new WorkspaceService() {
        @Override
        public void didChangeConfiguration(DidChangeConfigurationParams params) {
        }

        @Override
        public void didChangeWatchedFiles(DidChangeWatchedFilesParams params) {
        }
    };
    /**
     * These fields are written by initialize and read through the getters by other threads, hence
     * volatile; until initialize runs they hold a default setup and an empty root path.
     */
    private volatile ServerSetup serverSetup = new ServerSetup();
    private volatile RootPath rootPath = new RootPath("");
    /**
     * Set by shutdown and read by exit to choose the process status.
     */
    private volatile boolean shutdown;

    @Inject
    public ApexLanguageServer(ApexTextDocumentService textDocumentService,
                              DeadlockDetectionService deadlockDetectionService,
                              ApexTestService apexTestService,
                              OASService oasService,
                              ApexIndexer indexer) {
        this.textDocumentService = textDocumentService;
        this.apexTestService = apexTestService;
        this.indexer = indexer;
        this.oasService = oasService;
        this.deadlockDetectionService = deadlockDetectionService;
    }

    @Override
    public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
        serverSetup = ServerSetup.from(params.getInitializationOptions());
        if (params.getRootUri() != null) {
            rootPath = new RootPath(Paths.get(java.net.URI.create(params.getRootUri())).toString());
        } else if (params.getRootPath() != null) {
            rootPath = new RootPath(params.getRootPath());
        }
        deadlockDetectionService.startAsync();
        return CompletableFuture.completedFuture(new InitializeResult(textDocumentService.getCapabilities()));
    }

    @Override
    public void initialized(InitializedParams params) {
        // Runs on the client's initialized notification, after initialize has stored the settings
        // and the root.
        indexer.index();
    }

    @Override
    public CompletableFuture<Object> shutdown() {
        shutdown = true;
        deadlockDetectionService.stopAsync();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void exit() {
        // The status is 0 only when shutdown came first and 1 when the client exits without it, as
        // the LSP specification asks.
        System.exit(shutdown ? 0 : 1);
    }

    @Override
    public TextDocumentService getTextDocumentService() {
        return textDocumentService;
    }

    @Override
    public WorkspaceService getWorkspaceService() {
        return workspaceService;
    }

    @Override
    public CompletableFuture<List<TestMethod>> getTestMethods() {
        // The launcher is given only this object, so test and OAS requests reach their bound
        // services through these forwarding methods.
        return apexTestService.getTestMethods();
    }

    @Override
    public CompletableFuture<List<ApexClassOASEligibleResponse>> isEligible(ApexOASEligiblePayload request) {
        return oasService.isEligible(request);
    }

    @Override
    public CompletableFuture<ApexClassOASGatherContextResponse> gatherContext(String resourceUri) {
        return oasService.gatherContext(resourceUri);
    }

    public ServerSetup getServerSetup() {
        return serverSetup;
    }

    public RootPath getRootPath() {
        return rootPath;
    }
}
