package apex.jorje.lsp.api.document;

import apex.jorje.lsp.impl.document.BadLocationException;

import java.net.URI;

/**
 * The text of one file, as an editor holds it or as it is on disk. Lines are zero-based.
 */
public interface Document {
    URI getUri();

    String getSource();

    int getLength();

    /** Offset of the first character of the line. */
    int getLineOffset(int line) throws BadLocationException;

    /** Length of the line, without its line terminator. */
    int getLineLength(int line) throws BadLocationException;
}
