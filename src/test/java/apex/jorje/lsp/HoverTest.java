/*
 * Checks the Markdown a hover returns. A method call shows its signature in an apex code fence,
 * followed by its doc comment. A local variable shows its type and name, a method with only a line
 * comment above shows the signature alone, and whitespace gets no hover.
 */
package apex.jorje.lsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.junit.jupiter.api.Test;

class HoverTest {
    private static final String URI = "file:///tmp/Greeter.cls";

    @Test
    void hoverShowsSignatureAndDocComment() throws Exception {
        try (TestServer test = new TestServer(null, null)) {
            test.open(URI, "public class Greeter {\n"
                    + "    /**\n"
                    + "     * Says hello.\n"
                    + "     * @param name who to greet\n"
                    + "     */\n"
                    + "    public String greet(String name) {\n"
                    + "        String msg = 'Hello ' + name;\n"
                    + "        return msg;\n"
                    + "    }\n"
                    + "    // not a doc comment\n"
                    + "    void plain() {\n"
                    + "        greet('x');\n"
                    + "        plain();\n"
                    + "    }\n"
                    + "}");
            assertEquals("```apex\nString Greeter.greet(String name)\n```\nSays hello.  \n@param name who to greet",
                    hover(test, 11, 10));
            assertEquals("```apex\nString msg\n```\n", hover(test, 7, 16));
            // The "// not a doc comment" line above plain is not shown.
            assertEquals("```apex\nvoid Greeter.plain()\n```\n", hover(test, 12, 9));
            assertNull(hover(test, 8, 2));
        }
    }

    private static String hover(TestServer test, int line, int character) throws Exception {
        Hover hover = TestServer.get(test.server.getTextDocumentService().hover(
                new HoverParams(new TextDocumentIdentifier(URI), new Position(line, character))));
        // The contents are read from the MarkupContent side; a null Hover maps to null so
        // assertNull can check it.
        return hover == null ? null : hover.getContents().getRight().getValue();
    }
}
