/*
 * Checks the jobs that read an sfdx workspace on disk. Most tests first write sfdx-project.json
 * and two classes into a JUnit temp directory with classes(), then start a TestServer rooted
 * there. The tests cover the custom getTestMethods request, run-test code actions,
 * go-to-definition, and the index contents reached through the injector. The index test waits on
 * getTestMethods before each read of the index, and holds a read lock while reading. The last test
 * checks a path predicate without a server.
 */
package apex.jorje.lsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.lsp.api.db.interfaces.IApexIndex;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.impl.utils.Predicates;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.lsp4j.CodeActionContext;
import org.eclipse.lsp4j.CodeActionParams;
import org.eclipse.lsp4j.DefinitionParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that read the sfdx workspace: test methods, run-test code actions, definition, the index.
 */
class WorkspaceJobsTest {
    private static final String FOO = "public class Foo {\n"
            + "    public Integer count;\n"
            + "    public Foo() {\n"
            + "        count = 0;\n"
            + "    }\n"
            + "    public Integer add(Integer n) {\n"
            + "        Integer total = count + n;\n"
            + "        return total;\n"
            + "    }\n"
            + "    public static Integer twice(Integer n) {\n"
            + "        Foo foo = new Foo();\n"
            + "        return foo.add(n) + foo.add(n);\n"
            + "    }\n"
            + "}\n";
    private static final String FOO_TEST = "@IsTest\n"
            + "private class FooTest {\n"
            + "    @IsTest\n"
            + "    static void addsOne() {\n"
            + "        System.assertEquals(1, new Foo().add(1));\n"
            + "    }\n"
            + "    static testMethod void addsTwo() {\n"
            + "    }\n"
            + "}\n";

    @TempDir
    Path root;

    /**
     * Builds a fresh workspace under the per-test temp directory and returns the classes folder.
     */
    private Path classes() throws Exception {
        Files.writeString(root.resolve("sfdx-project.json"),
                "{\"packageDirectories\": [{\"path\": \"force-app\", \"default\": true}]}");
        Path classes = Files.createDirectories(root.resolve("force-app/main/default/classes"));
        Files.writeString(classes.resolve("Foo.cls"), FOO);
        Files.writeString(classes.resolve("FooTest.cls"), FOO_TEST);
        return classes;
    }

    @Test
    void listsTheTestMethodsOfThePackageDirectories() throws Exception {
        Path classes = classes();
        try (TestServer test = new TestServer(root, null)) {
            String uri = classes.resolve("FooTest.cls").toUri().toString();
            assertEquals("[{\"methodName\":\"addsOne\",\"definingType\":\"FooTest\",\"line\":4,\"file\":\"" + uri + "\"},"
                    + "{\"methodName\":\"addsTwo\",\"definingType\":\"FooTest\",\"line\":7,\"file\":\"" + uri + "\"}]",
                    new Gson().toJson(TestServer.get(test.server.getTestMethods())));
        }
    }

    @Test
    void aWorkspaceWithoutSfdxProjectHasNoTestMethods() throws Exception {
        try (TestServer test = new TestServer(root, null)) {
            // This test skips classes(), so the root has no sfdx-project.json and no classes.
            assertEquals("[]", new Gson().toJson(TestServer.get(test.server.getTestMethods())));
        }
    }

    @Test
    void offersToRunTheTestClassOrMethodOnItsLine() throws Exception {
        String uri = classes().resolve("FooTest.cls").toUri().toString();
        try (TestServer test = new TestServer(root, null)) {
            assertEquals("[SFDX: Invoke All Apex Tests in Class [\"FooTest\"]]", titles(test, uri, 1, 1));
            assertEquals("[SFDX: Invoke Apex Test Method [\"FooTest.addsOne\"]]", titles(test, uri, 3, 3));
            assertEquals("[SFDX: Invoke Apex Test Method [\"FooTest.addsTwo\"]]", titles(test, uri, 6, 6));
            assertEquals("[]", titles(test, uri, 1, 3));
        }
    }

    @Test
    void goesToTheDeclarationOfCallsVariablesAndConstructors() throws Exception {
        String uri = classes().resolve("Foo.cls").toUri().toString();
        try (TestServer test = new TestServer(root, null)) {
            assertEquals("[5:19-5:22]", definition(test, uri, 11, 20));
            assertEquals("[6:16-6:21]", definition(test, uri, 7, 16));
            assertEquals("[2:11-2:14]", definition(test, uri, 10, 23));
            assertEquals("[]", definition(test, uri, 12, 0));
            test.open("file:///tmp/Other.cls", "public class Other {\n    Integer f() {\n        return missing;\n    }\n}\n");
            // "missing" resolves to nothing, so the result is an empty list rather than an error.
            assertEquals("[]", definition(test, "file:///tmp/Other.cls", 2, 17));
        }
    }

    @Test
    void indexesTheWorkspaceAndForgetsDeletedFiles() throws Exception {
        Path classes = classes();
        Path sobjects = Files.createDirectories(root.resolve(".sfdx/tools/sobjects/standardObjects"));
        Files.writeString(sobjects.resolve("Account.cls"), "global class Account {\n    global Id Id;\n    global String Name;\n}\n");
        try (TestServer test = new TestServer(root, null)) {
            IApexIndex index = test.injector.getInstance(IApexIndex.class);
            TestServer.get(test.server.getTestMethods());
            try (IReader reader = index.getDb().acquireReadLock()) {
                // Three files are indexed under the root: Foo.cls, FooTest.cls, and the
                // Account.cls under .sfdx.
                assertEquals(3, index.fuzzyFindResourceFiles(root.toUri().toString()).size());
                // fuzzyFindTypeIds matches by prefix, so "Foo" also finds FooTest; the names are
                // sorted, so the order the index returns does not matter.
                assertEquals(List.of("Foo", "FooTest"), index.fuzzyFindTypeIds("Foo").stream()
                        .map(id -> id.getApexName()).sorted().collect(Collectors.toList()));
                IApexType foo = index.findExactTypeId("Foo").getType();
                assertEquals("public", foo.getModifiers());
                // The constructor is stored as a method named after the class, and several
                // modifiers are joined with commas.
                assertEquals("[Foo public true, add public false, twice public,static false]", foo.getMethods().stream()
                        .map(m -> m.getMethodName() + " " + m.getModifiers() + " " + m.isConstructor())
                        .collect(Collectors.toList()).toString());
                assertEquals("count FIELD public", foo.getFields().get(0).getFieldName() + " "
                        + foo.getFields().get(0).getMemberType() + " " + foo.getFields().get(0).getModifiers());
                assertEquals(List.of("addsOne", "addsTwo"), index.getTestMethods().stream()
                        .map(m -> m.getMethodName()).sorted().collect(Collectors.toList()));
                // Account comes from the .sfdx sobjects folder and is flagged as an SObject.
                assertTrue(index.findExactTypeId("Account").getType().isSObject());
            }

            // The deleted file is never opened or saved; the didSave is for Foo.cls, and after it
            // the deleted file's record and its test methods are gone.
            Files.delete(classes.resolve("FooTest.cls"));
            test.server.getTextDocumentService().didSave(new DidSaveTextDocumentParams(
                    new TextDocumentIdentifier(classes.resolve("Foo.cls").toUri().toString())));
            TestServer.get(test.server.getTestMethods());
            try (IReader reader = index.getDb().acquireReadLock()) {
                assertNull(index.findResourceFile(classes.resolve("FooTest.cls").toUri().toString()));
                assertTrue(index.getTestMethods().isEmpty());
            }
        }
    }

    @Test
    void sortsStandardApexLibraryFilesIntoTheirGroup() {
        // The path has to carry Configuration.VERSION as the folder between tools and
        // StandardApexLibrary.
        assertTrue(Predicates.STANDARD_APEX_LIBRARY_PREDICATE.test(
                "/ws/.sfdx/tools/" + Configuration.VERSION + "/StandardApexLibrary/System/Assert.cls"));
    }

    private static String titles(TestServer test, String uri, int startLine, int endLine) throws Exception {
        CodeActionParams params = new CodeActionParams(new TextDocumentIdentifier(uri),
                new Range(new Position(startLine, 0), new Position(endLine, 0)), new CodeActionContext(List.of()));
        // The run-test actions come back on the Command side of each Either, so getLeft is read
        // here; each title is printed with its argument list.
        return TestServer.get(test.server.getTextDocumentService().codeAction(params)).stream()
                .map(action -> action.getLeft().getTitle() + " " + action.getLeft().getArguments())
                .collect(Collectors.toList()).toString();
    }

    private static String definition(TestServer test, String uri, int line, int character) throws Exception {
        // Only the Location list side of the answer is read, and each range is printed as
        // "line:char-line:char".
        return TestServer.get(test.server.getTextDocumentService().definition(
                new DefinitionParams(new TextDocumentIdentifier(uri), new Position(line, character))))
                .getLeft().stream().map(l -> l.getRange().getStart().getLine() + ":" + l.getRange().getStart().getCharacter()
                        + "-" + l.getRange().getEnd().getLine() + ":" + l.getRange().getEnd().getCharacter())
                .collect(Collectors.toList()).toString();
    }
}
