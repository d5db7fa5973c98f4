/*
 * Checks which documents get code lenses. A non-empty .apex script gets a run lens and then a
 * debug lens, while an empty script and a .cls class get none. lenses sends one codeLens request
 * and waits for its answer.
 */
package apex.jorje.lsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CodeLens;
import org.eclipse.lsp4j.CodeLensParams;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.junit.jupiter.api.Test;

class CodeLensTest {
    @Test
    void anonymousApexGetsExecuteAndDebugLenses() throws Exception {
        try (TestServer test = new TestServer(null, null)) {
            test.open("file:///tmp/script.apex", "System.debug('hi');");
            test.open("file:///tmp/empty.apex", "");
            test.open("file:///tmp/Foo.cls", "public class Foo {}");

            // The comparison uses List equality, so it also fixes the order: run before debug.
            assertEquals(List.of("sf.anon.apex.run.delegate", "sf.anon.apex.debug.delegate"),
                    lenses(test, "file:///tmp/script.apex").stream()
                            .map(lens -> lens.getCommand().getCommand()).collect(Collectors.toList()));
            assertTrue(lenses(test, "file:///tmp/empty.apex").isEmpty());
            assertTrue(lenses(test, "file:///tmp/Foo.cls").isEmpty());
        }
    }

    private static List<? extends CodeLens> lenses(TestServer test, String uri) throws Exception {
        return TestServer.get(test.server.getTextDocumentService()
                .codeLens(new CodeLensParams(new TextDocumentIdentifier(uri))));
    }
}
