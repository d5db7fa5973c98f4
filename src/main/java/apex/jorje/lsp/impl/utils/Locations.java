/*
 * Converts compiler locations, which hold character offsets plus a 1-based line and a 0-based
 * column, into zero-based LSP positions. With only a URI, the end is placed on the start line;
 * with a Document, the end is found from the text.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.impl.document.BadLocationException;

import java.net.URI;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

/**
 * Turns the compiler's locations (offsets, 1-based line, 0-based column) into LSP ones.
 */
public class Locations {
    private Locations() {
    }

    /** Without the text, the span is taken to lie on its start line. */
    public static Location from(URI uri, apex.jorje.data.Location loc) {
        // With loc.getLine() 3 and loc.getColumn() 4, the start becomes Position(2, 4).
        Position start = new Position(loc.getLine() - 1, loc.getColumn());
        // The span length is added to the start column: column 4 with offsets 10 to 15 gives an
        // end column of 9.
        Position end = new Position(loc.getLine() - 1, loc.getColumn() + loc.getEndIndex() - loc.getStartIndex());
        return new Location(uri.toString(), new Range(start, end));
    }

    public static Location from(Document doc, apex.jorje.data.Location loc) throws BadLocationException {
        return new Location(doc.getUri().toString(), Ranges.from(doc, loc));
    }

    public static class Ranges {
        private Ranges() {
        }

        public static Range from(Document doc, apex.jorje.data.Location loc) throws BadLocationException {
            return from(doc, loc.getStartIndex(), loc.getEndIndex(), loc.getLine(), loc.getColumn());
        }

        public static Range from(Document doc, int startIndex, int endIndex, int line, int column)
                throws BadLocationException {
            return new Range(new Position(line - 1, column), position(doc, endIndex));
        }

        private static Position position(Document doc, int offset) throws BadLocationException {
            // An offset equal to the length is allowed, meaning the end of the text.
            if (offset < 0 || offset > doc.getLength()) {
                throw new BadLocationException("Offset " + offset + " is outside " + doc.getUri());
            }
            String before = doc.getSource().substring(0, offset);
            int line = before.split("\r\n|\n|\r", -1).length - 1;
            return new Position(line, offset - doc.getLineOffset(line));
        }
    }
}
