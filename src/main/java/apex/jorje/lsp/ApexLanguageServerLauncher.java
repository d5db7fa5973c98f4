/*
 * Builds the Guice injector and runs the language server over standard input and output until the
 * connection ends.
 */
package apex.jorje.lsp;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.Future;

import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.launch.LSPLauncher;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageClientAware;

/**
 * Starts the language server on stdin/stdout.
 */
public class ApexLanguageServerLauncher {
    public static void main(String[] args) throws Exception {
        // get() blocks main until the launcher stops listening, which keeps the process alive.
        launch(Guice.createInjector(new ApexLanguageServerModule()), System.in, System.out).get();
    }

    /** Connects the server to a client over the streams and every LanguageClientAware part to it. */
    public static Future<Void> launch(Injector injector, InputStream in, OutputStream out) {
        Launcher<LanguageClient> launcher =
                LSPLauncher.createServerLauncher(injector.getInstance(ApexLanguageServer.class), in, out);
        // Every LanguageClientAware part is connected to the client proxy before listening starts,
        // so none can receive a message without a client to answer or notify.
        Set<LanguageClientAware> parts = injector.getInstance(Key.get(new TypeLiteral<Set<LanguageClientAware>>() { }));
        parts.forEach(part -> part.connect(launcher.getRemoteProxy()));
        return launcher.startListening();
    }
}
