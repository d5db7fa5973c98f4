package apex.jorje.lsp.api.workspace;

import apex.jorje.lsp.api.document.Document;

import java.net.URI;
import java.util.Optional;

/**
 * The documents of the workspace: the text an editor has open, else the file on disk.
 */
public interface ApexDocumentService {
    Optional<Document> retrieve(URI uri);

    void open(URI uri, String text);

    void change(URI uri, String text);

    void close(URI uri);
}
