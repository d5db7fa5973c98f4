package apex.jorje.lsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.junit.jupiter.api.Test;

class CompletionTest {
    private static final String URI = "file:///tmp/Soql.cls";
    private static final String CLASS = "public class Soql {\n"
            + "    void run(String acctName) {\n"
            + "        List<Account> a = [SELECT Id FROM Account WHERE Name = :acctName];\n"
            + "    }\n"
            + "}";

    @Test
    void embeddedSoqlItemOnlyInsideTheQueryWhenTheSettingIsOn() throws Exception {
        try (TestServer test = new TestServer(null, Map.of("enableEmbeddedSoqlCompletion", true))) {
            test.open(URI, CLASS);
            List<CompletionItem> items = complete(test, 34);
            assertEquals(1, items.size());
            assertEquals("_SOQL_", items.get(0).getLabel());
            // The detail is the query without its brackets.
            assertEquals("SELECT Id FROM Account WHERE Name = :acctName", items.get(0).getDetail());
            int start = CLASS.indexOf('[');
            JsonObject data = (JsonObject) items.get(0).getData();
            // startIndex and endIndex are offsets into the whole document text, not line
            // positions: they run from '[' to one past ']'.
            assertEquals(start, data.get("startIndex").getAsInt());
            assertEquals(CLASS.indexOf(']') + 1, data.get("endIndex").getAsInt());
            // A cursor inside the bind variable gets no item, even with the setting on.
            assertTrue(complete(test, 67).isEmpty());
        }
        try (TestServer test = new TestServer(null, Map.of("enableEmbeddedSoqlCompletion", false))) {
            test.open(URI, CLASS);
            assertTrue(complete(test, 34).isEmpty());
        }
    }

    private static List<CompletionItem> complete(TestServer test, int character) throws Exception {
        return TestServer.get(test.server.getTextDocumentService().completion(
                new CompletionParams(new TextDocumentIdentifier(URI), new Position(2, character)))).getLeft();
    }
}
