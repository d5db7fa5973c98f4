/*
 * Drives quick fixes and extract refactorings through an in-process server and compares the code
 * actions it returns with expected ones built here. Each test opens a document and asks for
 * actions over a zero-width cursor range or a selection. It then matches the answer with
 * representationOf against actions whose edits all sit in one TextDocumentEdit. The helpers range,
 * edit and action only assemble lsp4j values, and actions keeps the CodeAction side of each
 * Either.
 */
package apex.jorje.lsp;

import static apex.jorje.lsp.impl.matchers.CodeActionsMatcher.representationOf;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.CodeActionContext;
import org.eclipse.lsp4j.CodeActionKind;
import org.eclipse.lsp4j.CodeActionParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentEdit;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;
import org.eclipse.lsp4j.WorkspaceEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodeActionTest {
    private static final String C = "public class C {\n"
            + "    public static void m() {\n"
            + "        Integer x = helper(5, 'a');\n"
            + "        D.build(x);\n"
            + "    }\n"
            + "}\n";
    private static final String E = "public class E {\n"
            + "    Integer one() { return 1; }\n"
            + "    void m() {\n"
            + "        String s = 'a';\n"
            + "        Integer y = one() + 2;\n"
            + "        Object o = null;\n"
            + "    }\n"
            + "}\n";

    @Test
    void declaresMissingMethodInTheCallingOrTheCalledClass(@TempDir Path root) throws Exception {
        // sfdx-project.json names force-app as a package directory, so D.cls on disk belongs to
        // the workspace although only C is opened.
        Path classes = Files.createDirectories(root.resolve("force-app/main/default/classes"));
        Files.writeString(root.resolve("sfdx-project.json"), "{\"packageDirectories\":[{\"path\":\"force-app\"}]}");
        Files.writeString(classes.resolve("C.cls"), C);
        Files.writeString(classes.resolve("D.cls"), "public class D {\n}\n");
        String c = classes.resolve("C.cls").toUri().toString();
        String d = classes.resolve("D.cls").toUri().toString();
        try (TestServer test = new TestServer(root, null)) {
            test.open(c, C);
            assertThat(actions(test, c, range(2, 22, 2, 22)), representationOf(action("Create method 'helper' in 'C'",
                    CodeActionKind.QuickFix, c, edit(4, 5, 4, 5,
                            "\n\n\tprivate static Integer helper(Integer param0, String param1) {\n\t}"))));
            // The edit goes into D's file, not C's: (0,16) is just after D's opening brace. The
            // expected method is void because build's result is not assigned, and it takes Integer
            // from x.
            assertThat(actions(test, c, range(3, 11, 3, 11)), representationOf(action("Create method 'build' in 'D'",
                    CodeActionKind.QuickFix, d, edit(0, 16, 0, 16,
                            "\n\n\tpublic static void build(Integer param0) {\n\t}"))));
        }
    }

    @Test
    void extractsConstantAndVariable() throws Exception {
        // This URI exists on no disk, and the server has no root, so only the opened text is
        // available.
        String e = "file:///tmp/E.cls";
        try (TestServer test = new TestServer(null, null)) {
            test.open(e, E);
            List<CodeAction> literal = actions(test, e, range(3, 19, 3, 22));
            assertThat(literal, representationOf(action("Extract Constant", "refactor.extract.constant", e,
                    edit(1, 0, 1, 0, "\tprivate static final String v1 = 'a';\n"), edit(3, 19, 3, 22, "v1"))));
            assertThat(literal, representationOf(action("Extract Variable", "refactor.extract.variable", e,
                    edit(3, 0, 3, 0, "        String v1 = 'a';\n"), edit(3, 19, 3, 22, "v1"))));
            // A zero-width cursor at column 21 is enough: the edit replaces the whole call,
            // columns 20 to 25, and the new variable takes the call's Integer type.
            assertThat(actions(test, e, range(4, 21, 4, 21)), representationOf(action("Extract Variable",
                    "refactor.extract.variable", e,
                    edit(4, 0, 4, 0, "        Integer v1 = one();\n"), edit(4, 20, 4, 25, "v1"))));
            assertTrue(actions(test, e, range(5, 19, 5, 23)).isEmpty());
        }
    }

    /**
     * Each Either holds a Command on the left or a CodeAction on the right; only the right-hand
     * side is kept, so plain commands never reach the matchers.
     */
    private static List<CodeAction> actions(TestServer test, String uri, Range range) throws Exception {
        return TestServer.get(test.server.getTextDocumentService().codeAction(
                new CodeActionParams(new TextDocumentIdentifier(uri), range, new CodeActionContext(List.of()))))
                .stream().filter(Either::isRight).map(Either::getRight).collect(Collectors.toList());
    }

    private static Range range(int line, int character, int endLine, int endCharacter) {
        return new Range(new Position(line, character), new Position(endLine, endCharacter));
    }

    private static TextEdit edit(int line, int character, int endLine, int endCharacter, String text) {
        return new TextEdit(range(line, character, endLine, endCharacter), text);
    }

    /**
     * The expected edits go, in the order given, into a single TextDocumentEdit whose versioned
     * identifier has a null version.
     */
    private static CodeAction action(String title, String kind, String uri, TextEdit... edits) {
        CodeAction action = new CodeAction(title);
        action.setKind(kind);
        WorkspaceEdit edit = new WorkspaceEdit();
        edit.setDocumentChanges(List.of(Either.forLeft(
                new TextDocumentEdit(new VersionedTextDocumentIdentifier(uri, null), List.of(edits)))));
        action.setEdit(edit);
        return action;
    }
}
