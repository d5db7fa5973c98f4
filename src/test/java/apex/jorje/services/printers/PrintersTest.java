/*
 * Checks the printers that turn AST nodes back into Apex text. One test builds nodes by hand with
 * Locations.NONE, prints them with a chosen indent level and indent string, and parses the output
 * back. The other prints a parsed method, then reparses and reprints it, and requires the same
 * text, so printing reaches a fixed point after one pass.
 */
package apex.jorje.services.printers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.data.Identifiers;
import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.BlockMember;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.FormalParameter;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.parser.impl.ApexLexer;
import apex.jorje.parser.impl.ApexParser;
import apex.jorje.parser.impl.CaseInsensitiveReaderStream;

import java.util.List;
import java.util.Optional;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.junit.jupiter.api.Test;

class PrintersTest {
    /**
     * Each line packs several constructs into the round trip. Together they cover precedence,
     * unary minus, chained if-else, SOQL with a bind, DML with an access level, both for forms and
     * do-while, escaped quotes, numeric suffixes, collection and object initializers, class
     * literals and a runAs block.
     */
    private static final String BODY = String.join("\n",
            "@IsTest(SeeAllData=true) public static List<String> run(final Integer n, Map<Id, Account[]> m) {",
            "    Integer x = (a + b) * -(c - 1), y;",
            "    if (a || b && !c) x++; else if (x instanceof Foo.Bar) { return null; } else { x -= (Integer) o; }",
            "    for (Account acc : [SELECT Id FROM Account WHERE Name = :n]) update as user acc;",
            "    for (Integer i = 0; i < 10; i++) { continue; }",
            "    do { x = y = p ? 'it\\'s' : q.r(1.5, 2L, 3.0d).s[0]; } while (false);",
            "    try { insert new Account(Name = 'x', Phone = '1'); } catch (Exception e) { throw e; } finally { }",
            "    List<Integer> l = new List<Integer>{1, 2}; Map<String, Integer> mp = new Map<String, Integer>{'k' => 1};",
            "    Integer[] arr = new Integer[5]; Set<Id> ids = new Set<Id>(Trigger.newMap.keySet()); Type t = Foo.class;",
            "    System.runAs(u) { super.go(this); }",
            "}");

    @Test
    void printsAsTheCodeActionsBuildTheirNodes() throws RecognitionException {
        // The arguments are modifiers, return type, name, parameters and an empty block body, in
        // the order the constructor takes them.
        MethodDecl method = new MethodDecl(
                List.of(Modifier._PrivateModifier(Locations.NONE), Modifier._StaticModifier(Locations.NONE)),
                Optional.of(TypeRefBuilder.type("Integer")), Identifiers.newIdentifier("helper"),
                List.of(new FormalParameter(List.of(), TypeRefBuilder.type("Integer"), Identifiers.newIdentifier("param0")),
                        new FormalParameter(List.of(), TypeRefBuilder.type("String"), Identifiers.newIdentifier("param1"))),
                Optional.of(Stmnt._BlockStmnt(Locations.NONE, List.of())));
        // getFactory(1, "\t") puts one tab before the declaration and before the closing brace. An
        // empty body still spans two lines.
        String methodText = PrinterUtil.get().getFactory(1, "\t").methodDeclPrinter().print(method, PrintContexts.empty());
        assertEquals("\tprivate static Integer helper(Integer param0, String param1) {\n\t}", methodText);

        Stmnt constant = Stmnt._VariableDeclStmnt(VariableDecls._VariableDecls(
                List.of(Modifier._PrivateModifier(Locations.NONE), Modifier._StaticModifier(Locations.NONE),
                        Modifier._FinalModifier(Locations.NONE)),
                TypeRefBuilder.type("String"),
                List.of(VariableDecl._VariableDecl(Identifiers.newIdentifier("v1"),
                        Optional.of(Expr._LiteralExpr(Locations.NONE, LiteralType.STRING, "a"))))));
        // The no-argument factory adds no indent, and the statement printer ends with the
        // semicolon.
        String constantText = PrinterUtil.get().getFactory().stmntPrinter().print(constant, PrintContexts.standard());
        assertEquals("private static final String v1 = 'a';", constantText);

        // Parsing both outputs inside a class shows they are valid member text, with members in
        // the order they were joined.
        List<BlockMember> members = parseClass(constantText + "\n" + methodText);
        assertEquals(2, members.size());
        assertEquals("helper", ((BlockMember.MethodMember) members.get(1)).methodDecl.name.getValue());
    }

    @Test
    void printedMethodParsesBackToTheSameText() throws RecognitionException {
        Printer<MethodDecl> printer = PrinterUtil.get().getFactory(1, "    ").methodDeclPrinter();
        String printed = printer.print(method(parseClass(BODY)), PrintContexts.empty());
        // Only the reprint is compared with the first print, so the first print need not match
        // BODY's layout.
        assertEquals(printed, printer.print(method(parseClass(printed)), PrintContexts.empty()));
        // The head of the output shows the layout rules. A braceless if body goes on its own line
        // one level deeper, else if stays on the else line, and else follows the closing brace.
        assertEquals("    @IsTest(SeeAllData=true) public static List<String> run(final Integer n, Map<Id, Account[]> m) {\n"
                + "        Integer x = (a + b) * -(c - 1), y;\n"
                + "        if (a || b && !c)\n"
                + "            x++;\n"
                + "        else if (x instanceof Foo.Bar) {\n"
                + "            return null;\n"
                + "        } else {\n"
                + "            x -= (Integer) o;\n"
                + "        }\n", printed.substring(0, printed.indexOf("        for")));
        // The escaped quote and the L and d suffixes survive printing unchanged.
        assertTrue(printed.contains("x = y = p ? 'it\\'s' : q.r(1.5, 2L, 3.0d).s[0];"), printed);
    }

    private static MethodDecl method(List<BlockMember> members) {
        return ((BlockMember.MethodMember) members.get(0)).methodDecl;
    }

    /** The members of a class holding text; fails on a syntax error. */
    private static List<BlockMember> parseClass(String text) throws RecognitionException {
        // Wrapping the text in "public class C {" lets bare member text parse. The assertion below
        // makes any syntax error fail the test.
        ApexParser parser = new ApexParser(new CommonTokenStream(new ApexLexer(
                CaseInsensitiveReaderStream.create("public class C {\n" + text + "\n}"))));
        CompilationUnit unit = parser.compilationUnit();
        assertEquals(List.of(), parser.getErrors());
        return ((CompilationUnit.ClassDeclUnit) unit).body.members;
    }
}
