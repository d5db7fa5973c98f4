/*
 * Writes a small project to a temporary folder and checks the server's answers on which classes
 * and members are eligible. The project has a project file, four Apex classes and settings naming
 * the allowed access modifiers and annotations. Each request names one class file and asks for all
 * of its symbols, selected method names or the symbol at a position. The eligible helper turns
 * each answer into one string, so that a single equality check covers a class with all of its
 * symbols. The last check reads the context gathered for one class.
 */
package apex.jorje.lsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleRequest;
import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleResponse;
import apex.jorje.lsp.api.apexoas.ApexOASEligiblePayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.Position;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApexOASTest {
    @Test
    void isEligibleAnswersClassAndSymbolEligibility(@TempDir Path root) throws Exception {
        // The project file names force-app as the package directory, so the classes folder below
        // it is part of the project.
        Files.writeString(root.resolve("sfdx-project.json"), "{\"packageDirectories\":[{\"path\":\"force-app\"}]}");
        Path classes = Files.createDirectories(root.resolve("force-app/main/default/classes"));
        // Covers a REST resource class with one HTTP-annotated method and one plain global method.
        write(classes, "RestApi", "@RestResource(urlMapping='/acc/*')\nglobal class RestApi {\n"
                + "    @HttpGet\n    global static String getIt() { return 'x'; }\n"
                + "    global static void helper() { }\n}");
        // Covers an AuraEnabled method, a public property and a private method; the private method
        // is absent from the expected answer.
        write(classes, "Aura", "public class Aura {\n    @AuraEnabled\n    public static Integer count() { return 1; }\n"
                + "    public Integer size { get; set; }\n    private void hidden() { }\n}");
        write(classes, "Plain", "public class Plain {\n    public void run() { }\n}");
        write(classes, "MyTest", "@IsTest\npublic class MyTest {\n    @IsTest static void check() { }\n}");
        // Global and public are the only access modifiers allowed in every setting.
        List<String> access = List.of("global", "public");
        Map<String, Object> settings = Map.of("apexOASClassAccessModifiers", access,
                "apexOASMethodAccessModifiers", access, "apexOASPropAccessModifiers", access,
                "generalClassAccessModifiers", access, "generalMethodAccessModifiers", access,
                "generalPropAccessModifiers", access, "apexOASClassRestAnnotations", List.of("restresource"),
                "apexOASMethodRestAnnotations", List.of("httpget", "httppost"),
                "apexOASMethodAnnotations", List.of("auraenabled"));

        // The try block closes the server even when an assertion fails.
        try (TestServer test = new TestServer(root, settings)) {
            // Only getIt carries an annotation from the settings, so helper is eligible but not
            // for OAS.
            assertEquals("[RestApi true true: getIt true true, helper false true]",
                    eligible(test, request(classes, "RestApi", null, null)));
            assertEquals("[Aura true true: count true true, size false true]",
                    eligible(test, request(classes, "Aura", null, null)));
            assertEquals("[Plain false true: run false true]", eligible(test, request(classes, "Plain", null, null)));
            // The test class is expected to answer with no symbols at all.
            assertEquals("[MyTest false true:]", eligible(test, request(classes, "MyTest", null, null)));
            // The lowercase method count is found from the name "COUNT", so the name filter is
            // expected to ignore case.
            assertEquals("[Aura true true: count true true]",
                    eligible(test, request(classes, "Aura", new ArrayList<>(List.of("COUNT")), null)));
            assertEquals("[RestApi true true: helper false true]",
                    eligible(test, request(classes, "RestApi", null, new Position(4, 24))));
            // A class file that was never written gives no responses.
            assertEquals("[]", eligible(test, request(classes, "Missing", null, null)));

            assertEquals("fakeName", TestServer.get(test.server.gatherContext(
                    classes.resolve("Aura.cls").toUri().toString())).classDetail.name);
        }
    }

    private static void write(Path classes, String name, String text) throws Exception {
        Files.writeString(classes.resolve(name + ".cls"), text);
    }

    private static ApexClassOASEligibleRequest request(Path classes, String name, ArrayList<String> methodNames,
                                                       Position position) {
        // A request with neither method names nor a position sets both of its flags, asking for
        // the whole class.
        boolean all = methodNames == null && position == null;
        return new ApexClassOASEligibleRequest(classes.resolve(name + ".cls").toUri().toString(), all, all, position,
                methodNames, null);
    }

    /** Each response as "Class isApexOasEligible isEligible: symbol isApexOasEligible isEligible, ...". */
    private static String eligible(TestServer test, ApexClassOASEligibleRequest request) throws Exception {
        List<String> answers = new ArrayList<>();
        for (ApexClassOASEligibleResponse response : TestServer.get(
                test.server.isEligible(new ApexOASEligiblePayload(List.of(request))))) {
            // Each response becomes "Name classOasFlag classFlag:" followed by " symbol oasFlag
            // flag" entries joined by commas.
            answers.add(response.classSymbol.getName() + " " + response.isApexOasEligible + " " + response.isEligible
                    + ":" + response.symbols.stream().map(s -> " " + s.docSymbol.getName() + " " + s.isApexOasEligible
                    + " " + s.isEligible).collect(Collectors.joining(",")));
        }
        return answers.toString();
    }
}
