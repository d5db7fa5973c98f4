/*
 * Compiles two Apex sources together with ApexCompiler and walks the resulting trees with a
 * visitor passed to the builder. This lets the checks reach resolved semantic nodes: which
 * overload a call bound to, where a variable or constructor was declared, and what type an
 * expression has. Collector gathers nodes in visitEnd callbacks, so a class is recorded after its
 * methods. A second test feeds broken source and requires a traversable tree and partial type
 * information instead of an exception.
 */
package apex.jorje.semantic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.BinaryExpression;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ApexCompilerTest {
    private static final String TEST_CLASS = String.join("\n",
            "@IsTest",
            "public class CalcTest {",
            "    private Integer count = 0;",
            "    public CalcTest(Integer start) { count = start; }",
            "    static testMethod void viaKeyword() {",
            "        Calc c = new Calc();",
            "        Integer total = c.twice(3) + 1L;",
            "        c.missing(total, 'x');",
            "        CalcTest t = new CalcTest(5);",
            "    }",
            "    @isTest static void viaAnnotation() { }",
            "    void plain() { }",
            "}");
    private static final String CALC = String.join("\n",
            "public class Calc {",
            "    public Integer twice(Integer v) { Integer local = v * 2; return local; }",
            "    public String twice(String v) { return v + v; }",
            "}");

    /** Collects the nodes of interest, in traversal order. */
    private static final class Collector extends AstVisitor<AdditionalPassScope> {
        final List<MethodCallExpression> calls = new ArrayList<>();
        final List<VariableExpression> variables = new ArrayList<>();
        final List<NewObjectExpression> news = new ArrayList<>();
        final List<BinaryExpression> binaries = new ArrayList<>();
        /**
         * Names of test classes and test methods, written as "Class" or "Class.method".
         */
        final List<String> tests = new ArrayList<>();

        @Override
        public void visitEnd(MethodCallExpression node, AdditionalPassScope scope) {
            calls.add(node);
        }

        @Override
        public void visitEnd(VariableExpression node, AdditionalPassScope scope) {
            variables.add(node);
        }

        @Override
        public void visitEnd(NewObjectExpression node, AdditionalPassScope scope) {
            news.add(node);
        }

        @Override
        public void visitEnd(BinaryExpression node, AdditionalPassScope scope) {
            binaries.add(node);
        }

        @Override
        public void visitEnd(UserClass node, AdditionalPassScope scope) {
            // The same isTest flag is set by @IsTest on a class and, for methods, by either
            // testMethod or @isTest.
            if (node.getModifiers().getModifiers().isTest()) {
                tests.add(node.getDefiningType().getApexName());
            }
        }

        @Override
        public void visitEnd(Method node, AdditionalPassScope scope) {
            if (node.getMethodInfo().getModifiers().isTest()) {
                tests.add(node.getMethodInfo().getDefiningType().getApexName() + "." + node.getMethodInfo().getName());
            }
        }
    }

    @Test
    void resolvesAcrossSourcesThroughAVisitor() {
        Collector collector = new Collector();
        List<CodeUnit> units = ApexCompiler.builder()
                .setInput(List.of(source(TEST_CLASS, "file:///CalcTest.cls"), source(CALC, "file:///Calc.cls")))
                .setVisitor(collector)
                .build()
                .compile();
        // One CodeUnit per SourceFile given.
        assertEquals(2, units.size());

        // @IsTest on the class and a method, testMethod on another; plain() is no test.
        assertEquals(List.of("CalcTest.viaKeyword", "CalcTest.viaAnnotation", "CalcTest"), collector.tests);

        // c.twice(3) picks twice(Integer) by its argument type; its MethodInfo points into Calc.
        MethodCallExpression twice = collector.calls.get(0);
        assertEquals("twice", twice.getMethodName());
        assertEquals(2, twice.getMethod().getLoc().getLine());
        // The resolved method's location is an offset into Calc's own text, the second source, and
        // starts at the method name.
        assertEquals(CALC.indexOf("twice(Integer"), twice.getMethod().getLoc().getStartIndex());
        assertEquals("file:///Calc.cls", twice.getMethod().getDefiningType().getCodeUnitDetails().getSource().getKnownName());
        // The call expression's type is the chosen overload's return type.
        assertEquals("Integer", twice.getType().getApexName());

        // Integer + Long widens to Long.
        assertEquals("Long", collector.binaries.get(0).getType().getApexName());

        // The use of start resolves to its parameter; each receiver c to its declaration.
        VariableExpression start = collector.variables.stream().filter(v -> v.getIdentifier().getValue().equals("start"))
                .findFirst().orElseThrow();
        assertEquals(TEST_CLASS.indexOf("start)"), start.getVariable().getLoc().getStartIndex());
        // The first VariableExpression is count in the constructor body. It resolves to the field,
        // whose declaration is the first "count =" in the text.
        VariableExpression count = collector.variables.get(0);
        assertEquals(TEST_CLASS.indexOf("count ="), count.getVariable().getLoc().getStartIndex());
        List<Integer> receivers = collector.calls.stream()
                .map(m -> m.getReferenceContext().getVariables().get(0).getLoc().getStartIndex())
                .collect(Collectors.toList());
        // c.twice and c.missing are the only calls in either source, so exactly these two
        // receivers appear.
        assertEquals(List.of(TEST_CLASS.indexOf("c = new"), TEST_CLASS.indexOf("c = new")), receivers);

        // new Calc() reaches Calc's generated default constructor; new CalcTest(5) the declared one.
        assertTrue(collector.news.get(0).getConstructor().isGenerated());
        assertEquals(TEST_CLASS.indexOf("CalcTest(Integer"), collector.news.get(1).getConstructor().getLoc().getStartIndex());

        // c.missing(total, 'x') stays in the tree unresolved, with what a quick fix needs.
        MethodCallExpression missing = collector.calls.get(1);
        assertFalse(missing.isResolved());
        // The reference type is the receiver's type, Calc, while the defining type is the class
        // that holds the call.
        assertEquals("Calc", missing.getReferenceType().getApexName());
        assertEquals("CalcTest", missing.getDefiningType().getApexName());
        assertEquals(IdentifierContext.OBJECT, missing.getReferenceContext().getContext());
        assertEquals(List.of("Integer", "String"), missing.getInputParameters().stream()
                .map(p -> p.getType().getApexName()).collect(Collectors.toList()));
    }

    @Test
    void badSourceCompilesWithoutThrowing() {
        // The inputs are empty text, a nameless class, broken statements, a class extending itself
        // and stray brackets. Each must still yield a root node that a visitor can walk.
        for (String bad : List.of("", "public class {", "class A { void m() { Integer x = ; foo(; } ",
                "class B extends B { B b = new B(1, 2).c.d[; }", "garbage ] } {")) {
            List<CodeUnit> units = ApexCompiler.builder().setInput(List.of(source(bad, "file:///bad.cls"))).build().compile();
            assertNotNull(units.get(0).getNode());
            units.get(0).getNode().traverse(new Collector(), new AdditionalPassScope());
        }
        CodeUnit partial = ApexCompiler.builder().setInput(List.of(source("class A { void m() { x = ; } void n() {} }",
                "file:///A.cls"))).build().compile().get(0);
        // hasErrors reports the syntax error in m, yet the type still lists m, then n, and last an
        // entry named A.
        assertTrue(partial.hasErrors());
        TypeInfo type = partial.getNode().getDefiningType();
        assertEquals(List.of("m", "n", "A"), type.methods().stream().map(m -> m.getName()).collect(Collectors.toList()));
    }

    private static SourceFile source(String body, String name) {
        // The known name is what getSource().getKnownName() later reports for types defined in
        // this file.
        return SourceFile.builder().setBody(body).setKnownName(name).build();
    }
}
