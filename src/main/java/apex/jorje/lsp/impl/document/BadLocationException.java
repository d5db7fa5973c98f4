package apex.jorje.lsp.impl.document;

/**
 * Thrown when a line or offset lies outside a document's text.
 */
public class BadLocationException extends Exception {
    public BadLocationException(String message) {
        super(message);
    }
}
