/*
 * Builds the program's Guice module and launches the server over a pair of piped streams. An lsp4j
 * client launcher is connected to those streams, with this object answering as the LanguageClient.
 * The constructor completes initialize and sends initialized before any test call; open sends
 * didOpen, and get waits on a future with a time limit. The client callbacks record telemetry
 * events, ignore diagnostics and messages, and answer message requests with null. close asks for
 * shutdown, then cancels both listeners.
 */
package apex.jorje.lsp;

import apex.jorje.lsp.api.apexTests.ApexTestService;
import apex.jorje.lsp.api.apexoas.OASService;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializedParams;
import org.eclipse.lsp4j.MessageActionItem;
import org.eclipse.lsp4j.MessageParams;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.eclipse.lsp4j.ShowMessageRequestParams;
import org.eclipse.lsp4j.TextDocumentItem;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;

/**
 * The server as the program's module builds it, in process, behind a real LSP connection.
 */
public class TestServer implements LanguageClient, AutoCloseable {
    /**
     * telemetryEvent is called on the client's listener thread while tests read this list, hence a
     * thread-safe list.
     */
    public final List<Object> telemetry = new CopyOnWriteArrayList<>();
    public final Remote server;
    /**
     * The injector is public so tests can fetch bound services, such as the index, directly.
     */
    public final Injector injector = Guice.createInjector(new ApexLanguageServerModule());
    private final Launcher<Remote> client;
    private final Future<Void> serverListening;
    private final Future<Void> clientListening;

    public TestServer(Path root, Object initializationOptions) throws Exception {
        // Two 64 KiB pipes: the server reads serverIn, which toServer feeds, and the client reads
        // clientIn, which toClient feeds.
        PipedInputStream serverIn = new PipedInputStream(1 << 16);
        PipedInputStream clientIn = new PipedInputStream(1 << 16);
        PipedOutputStream toServer = new PipedOutputStream(serverIn);
        PipedOutputStream toClient = new PipedOutputStream(clientIn);
        serverListening = ApexLanguageServerLauncher.launch(injector, serverIn, toClient);
        client = new Launcher.Builder<Remote>().setLocalService(this).setRemoteInterface(Remote.class)
                .setInput(clientIn).setOutput(toServer).create();
        clientListening = client.startListening();
        server = client.getRemoteProxy();
        InitializeParams params = new InitializeParams();
        // A null root sends no root URI, so the server works without a workspace.
        params.setRootUri(root == null ? null : root.toUri().toString());
        params.setInitializationOptions(initializationOptions);
        // The initialize response is awaited before initialized is sent, and the 30-second limit
        // makes a stuck server fail the test rather than hang it.
        server.initialize(params).get(30, TimeUnit.SECONDS);
        server.initialized(new InitializedParams());
    }

    /** The server's requests, custom ones included. */
    public interface Remote extends LanguageServer, ApexTestService, OASService {
    }

    public void open(String uri, String text) {
        // Every document is opened with language id "apex" and version 1.
        server.getTextDocumentService().didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, "apex", 1, text)));
    }

    /**
     * Waits at most 60 seconds and then throws TimeoutException.
     */
    public static <T> T get(CompletableFuture<T> future) throws Exception {
        return future.get(60, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws Exception {
        // Shutdown is awaited first, and only then are both listener futures cancelled with
        // interruption.
        server.shutdown().get(30, TimeUnit.SECONDS);
        serverListening.cancel(true);
        clientListening.cancel(true);
    }

    @Override
    public void telemetryEvent(Object object) {
        telemetry.add(object);
    }

    @Override
    public void publishDiagnostics(PublishDiagnosticsParams diagnostics) {
    }

    @Override
    public void showMessage(MessageParams messageParams) {
    }

    @Override
    public CompletableFuture<MessageActionItem> showMessageRequest(ShowMessageRequestParams requestParams) {
        // A null item means the user chose no action.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void logMessage(MessageParams message) {
    }
}
