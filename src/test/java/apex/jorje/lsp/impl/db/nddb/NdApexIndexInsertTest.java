/*
 * Compiles Apex sources with the jorje compiler and inserts each resulting code unit into a fresh
 * NdApexIndex rooted at /ws. It then reads back types, fields, methods, test methods, references
 * and SObject fields under a read lock. After that it inserts a changed version of the test class,
 * deletes the Shapes file under a write lock, and checks that what those files held is gone.
 * Lookups by type name are tried in a different letter case from the declaration.
 */
package apex.jorje.lsp.impl.db.nddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.impl.workspace.RootPath;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.SourceFile;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.junit.jupiter.api.Test;

class NdApexIndexInsertTest {
    private static final String SHAPES = "file:///ws/force-app/classes/Shapes.cls";
    private static final String SHAPES_TEST = "file:///ws/force-app/classes/ShapesTest.cls";
    private static final String ACCOUNT = "file:///ws/.sfdx/tools/sobjects/standardObjects/Account.cls";

    /**
     * Arguments alternate between a file name and its body, so the count must be even; an odd
     * count makes the last namesAndBodies[i + 1] read past the end of the array.
     */
    private static List<CodeUnit> compile(String... namesAndBodies) {
        List<SourceFile> sources = new ArrayList<>();
        for (int i = 0; i < namesAndBodies.length; i += 2) {
            sources.add(SourceFile.builder().setKnownName(namesAndBodies[i]).setBody(namesAndBodies[i + 1]).build());
        }
        return ApexCompiler.builder().setInput(sources).build().compile();
    }

    @Test
    void insertsTypesMembersAndReferencesAndReplacesAFile() {
        NdApexIndex index = new NdApexIndex(() -> new RootPath("/ws"));
        List<CodeUnit> units = compile(
                SHAPES, "public with sharing class Shapes implements Comparable {\n"
                        + "    public static Integer count;\n"
                        + "    public String label { get; set; }\n"
                        + "    public Shapes(String label) { this.label = label; }\n"
                        + "    public static Integer area(Integer w, Integer h) { return w * h; }\n"
                        + "    public Integer compareTo(Object other) { return 0; }\n"
                        + "    public class Corner { }\n"
                        + "}",
                SHAPES_TEST, "@IsTest private class ShapesTest {\n"
                        + "    @IsTest static void areaIsProduct() { Integer a = Shapes.area(2, 3); }\n"
                        + "    static testMethod void other() { }\n"
                        + "    static void helper() { }\n"
                        + "}",
                ACCOUNT, "global class Account { global Id Id; global String Name; }");
        for (CodeUnit unit : units) {
            index.insertCodeUnit(unit);
        }

        try (IReader reader = index.getDb().acquireReadLock()) {
            // The class is declared as "Shapes" but found by "shapes", so exact type lookup
            // ignores case.
            IApexType shapes = index.findExactTypeId("shapes").getType();
            // Modifiers come back as one comma-joined string, including "with sharing".
            assertEquals("public,with sharing", shapes.getModifiers());
            assertEquals("CLASS", shapes.getUnitType());
            assertFalse(shapes.isSObject());
            assertEquals("Comparable", shapes.getTypeId().getInterfaces().get(0).getApexName());
            // An inner class gets its own type id, "Shapes.Corner", which links back to the outer
            // type's id.
            assertEquals(shapes.getTypeId(), index.findExactTypeId("Shapes.Corner").getEnclosingType());
            // Fields come back in declaration order, and an auto-property is recorded with member
            // type PROPERTY rather than FIELD.
            assertEquals(List.of("count:public,static:FIELD:Integer", "label:public:PROPERTY:String"),
                    shapes.getFields().stream().map(f -> f.getFieldName() + ":" + f.getModifiers() + ":"
                            + f.getMemberType() + ":" + f.getType().getApexName()).collect(Collectors.toList()));
            IApexMethod area = shapes.getMethods().stream().filter(m -> m.getMethodName().equals("area"))
                    .findFirst().get();
            assertEquals("public,static", area.getModifiers());
            assertEquals("Integer", area.getReturnType().getApexName());
            assertEquals(List.of("w", "h"), area.getParameters().stream().map(p -> p.getName())
                    .collect(Collectors.toList()));
            // area is on line index 4 of the source, so the stored line of 5 is 1-based.
            assertEquals(5, area.getLocation().getLine());
            assertTrue(shapes.getMethods().stream().anyMatch(IApexMethod::isConstructor));

            // areaIsProduct counts through @IsTest and other through testMethod; helper has
            // neither and is left out.
            assertEquals(List.of("areaIsProduct", "other"), index.getTestMethods().stream()
                    .map(IApexMethod::getMethodName).collect(Collectors.toList()));
            // The call Shapes.area(2, 3) inside ShapesTest is stored as a reference whose document
            // is ShapesTest's URI.
            assertEquals(SHAPES_TEST, index.findReferencesBySymbolName("Shapes.area").get(0).getDocUri());
            IApexType account = index.findExactTypeId("Account").getType();
            assertTrue(account.isSObject());
            assertTrue(account.getFields().stream()
                    .anyMatch(f -> ((NdSObjectField) f).isPrimaryKey() && f.getFieldName().equals("Id")));
            // Only the two files under force-app/ match; Account.cls lives under .sfdx.
            assertEquals(2, index.fuzzyFindResourceFiles("file:///ws/force-app/").size());
        }

        // the test class loses its test methods on save; then Shapes is deleted
        index.insertCodeUnit(compile(SHAPES_TEST, "private class ShapesTest { static void helper() { } }").get(0));
        index.getDb().acquireWriteLock();
        // Deleting the resource file is done between acquiring and releasing the write lock.
        index.findResourceFile(SHAPES).delete();
        index.getDb().releaseWriteLock();
        try (IReader reader = index.getDb().acquireReadLock()) {
            assertTrue(index.getTestMethods().isEmpty());
            assertTrue(index.findReferencesBySymbolName("Shapes.area").isEmpty());
            assertNull(index.findExactTypeId("Shapes"));
            // Only the rewritten ShapesTest.cls is left under force-app/.
            assertEquals(List.of(SHAPES_TEST), index.fuzzyFindResourceFiles("file:///ws/force-app/").stream()
                    .map(IApexResourceFile::getFilename).collect(Collectors.toList()));
        }
    }
}
