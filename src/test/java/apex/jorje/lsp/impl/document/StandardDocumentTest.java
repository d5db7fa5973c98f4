/*
 * Checks that StandardDocument splits lines at both CRLF and LF, and that it throws
 * BadLocationException for line indexes below zero or past the last line.
 */
package apex.jorje.lsp.impl.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URI;

import org.junit.jupiter.api.Test;

class StandardDocumentTest {
    @Test
    void linesOutsideTheTextAreBadLocations() throws Exception {
        StandardDocument doc = new StandardDocument(URI.create("file:///tmp/A.cls"), "ab\r\ncde\nf");
        assertEquals(4, doc.getLineOffset(1));
        assertEquals(3, doc.getLineLength(1));
        assertEquals(1, doc.getLineLength(2));
        assertThrows(BadLocationException.class, () -> doc.getLineOffset(3));
        assertThrows(BadLocationException.class, () -> doc.getLineLength(-1));
    }
}
