/*
 * Wraps a document's URI and text and maps line numbers to character offsets. The line table is
 * built once in the constructor, and both line methods read it, throwing BadLocationException for
 * a line outside it.
 */
package apex.jorje.lsp.impl.document;

import apex.jorje.lsp.api.document.Document;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class StandardDocument implements Document {
    private final URI uri;
    private final String source;
    private final List<Integer> lineOffsets = new ArrayList<>();

    public StandardDocument(URI uri, String source) {
        this.uri = uri;
        this.source = source;
        lineOffsets.add(0);
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // A line ends at \n, at \r\n (counted once, at the \n) or at a lone \r. For
            // "a\r\nb\rc" the line offsets are 0, 3 and 5.
            if (c == '\n' || (c == '\r' && (i + 1 == source.length() || source.charAt(i + 1) != '\n'))) {
                lineOffsets.add(i + 1);
            }
        }
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int getLength() {
        return source.length();
    }

    @Override
    public int getLineOffset(int line) throws BadLocationException {
        if (line < 0 || line >= lineOffsets.size()) {
            throw new BadLocationException("Line " + line + " is outside " + uri);
        }
        return lineOffsets.get(line);
    }

    @Override
    public int getLineLength(int line) throws BadLocationException {
        int start = getLineOffset(line);
        // The last line runs to the end of the source.
        int end = line + 1 < lineOffsets.size() ? lineOffsets.get(line + 1) : source.length();
        while (end > start && (source.charAt(end - 1) == '\n' || source.charAt(end - 1) == '\r')) {
            end--;
        }
        return end - start;
    }
}
