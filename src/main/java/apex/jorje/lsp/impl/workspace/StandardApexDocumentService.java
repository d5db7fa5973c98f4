/*
 * Serves documents by URI. An open document is served from the text the client sent. Otherwise a
 * file URI is read from disk on each call, and nothing read from disk is kept. open and change
 * both replace the stored text, and close drops it so later retrievals fall back to disk.
 */
package apex.jorje.lsp.impl.workspace;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.StandardDocument;

import com.google.inject.Singleton;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class StandardApexDocumentService implements ApexDocumentService {
    private static final Logger logger = LoggerFactory.getLogger(StandardApexDocumentService.class);

    /**
     * ConcurrentHashMap lets retrievals run while open, change and close update the map.
     */
    private final Map<URI, Document> openDocuments = new ConcurrentHashMap<>();

    @Override
    public Optional<Document> retrieve(URI uri) {
        Document open = openDocuments.get(uri);
        if (open != null) {
            return Optional.of(open);
        }
        // Only file URIs can be read from disk; any other scheme gives empty unless the document
        // is open.
        if (!"file".equalsIgnoreCase(uri.getScheme())) {
            return Optional.empty();
        }
        Path path = Paths.get(uri);
        // Missing paths and directories give empty rather than an exception.
        if (!Files.isRegularFile(path)) {
            return Optional.empty();
        }
        try {
            // Files.readString decodes as UTF-8 and throws an IOException on malformed bytes,
            // which is logged and gives empty.
            return Optional.of(new StandardDocument(uri, Files.readString(path)));
        } catch (IOException e) {
            logger.error("Failed to read {}", uri, e);
            return Optional.empty();
        }
    }

    @Override
    public void open(URI uri, String text) {
        openDocuments.put(uri, new StandardDocument(uri, text));
    }

    @Override
    public void change(URI uri, String text) {
        // The whole new text replaces the old one; no partial edit is applied here.
        open(uri, text);
    }

    @Override
    public void close(URI uri) {
        // Removing a URI that was never opened does nothing.
        openDocuments.remove(uri);
    }
}
