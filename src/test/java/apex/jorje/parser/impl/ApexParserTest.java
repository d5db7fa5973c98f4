/*
 * Parses Apex text with ApexLexer and ApexParser and checks the AST they build. The tests look at
 * the node classes chosen for each construct, the order of members, modifiers and statements, and
 * the offsets each node's Location records. Offsets are read back by cutting the source with
 * substring, so they are zero-based with an exclusive end. Malformed input makes the parser
 * collect errors instead of throwing, while keeping what it could parse. A last test calls a
 * single rule directly.
 */
package apex.jorje.parser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.data.Location;
import apex.jorje.data.ast.BlockMember;
import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.ForControl;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.VariableDecls;

import java.util.List;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.junit.jupiter.api.Test;

class ApexParserTest {

    /**
     * One class holding a doc comment, an annotation, each kind of member and a method whose nine
     * statements cover SOQL, collection literals, both loop forms, casts, try blocks and
     * ternaries. The assertions below index into it by position.
     */
    private static final String SOURCE = String.join("\n",
            "/** Doc for Foo */",
            "@IsTest(SeeAllData=true)",
            "public with sharing class Foo extends Bar implements Baz {",
            "    private static final Integer MAX = 10;",
            "    public String name { get; private set; }",
            "    static { MAX2 = 1; }",
            "    public Foo(Integer a) { this(a, 1); }",
            "    private static testMethod void testIt() {",
            "        List<Account> accs = [SELECT Id FROM Account WHERE Name = :name AND Day = 10:00:00Z LIMIT :n];",
            "        Map<String, List<Integer>> m = new Map<String, List<Integer>>{'a' => new List<Integer>{1}};",
            "        for (Account a : accs) { a.Name += 'x'; }",
            "        for (Integer i = 0; i < 10; i++) { if (i >= 5 && !done) break; else continue; }",
            "        Account acc = new Account(Name = 'x');",
            "        Object o = (Object) this.bar(1, 'two').baz[0];",
            "        try { insert acc; } catch (DmlException e) { throw e; } finally { x--; }",
            "        Boolean b = o instanceof List<Account> ? Trigger.new : Foo.class;",
            "        Integer[] arr = new Integer[5];",
            "    }",
            "    public enum Color { RED, GREEN }",
            "}");

    private static ApexParser parser(String source) {
        // Every parse wraps a CaseInsensitiveReaderStream in the lexer and a CommonTokenStream.
        return new ApexParser(new CommonTokenStream(new ApexLexer(CaseInsensitiveReaderStream.create(source))));
    }

    /**
     * Only valid for locations taken from SOURCE, since it cuts that string.
     */
    private static String text(Location loc) {
        return SOURCE.substring(loc.getStartIndex(), loc.getEndIndex());
    }

    @Test
    void parsesEachConstructWithNamesAndLocations() throws RecognitionException {
        ApexParser parser = parser(SOURCE);
        ClassDecl foo = ((CompilationUnit.ClassDeclUnit) parser.compilationUnit()).body;
        assertEquals(List.of(), parser.getErrors());
        // The doc comment before the class is kept in the hidden-token map under key 0.
        assertTrue(parser.getHiddenTokenMap().get(0).isDocComment());

        assertEquals("Foo", text(foo.loc));
        assertEquals(3, foo.loc.getLine());
        assertEquals(26, foo.loc.getColumn());
        assertTrue(text(foo.bodyLoc).startsWith("{") && text(foo.bodyLoc).endsWith("}"));
        assertEquals("IsTest", ((Modifier.Annotation) foo.modifiers.get(0)).name.value);
        // Modifiers keep source order with annotations included: @IsTest is 0, public is 1 and
        // with sharing is 2.
        assertInstanceOf(Modifier.WithSharingModifier.class, foo.modifiers.get(2));
        assertEquals("Bar", foo.superClass.get().getNames().get(0).value);
        // The six members are the field, property, static block, constructor, test method and
        // inner enum, in source order.
        assertEquals(6, foo.members.size());

        VariableDecls field = ((BlockMember.FieldMember) foo.members.get(0)).variableDecls;
        assertEquals("MAX", text(field.decls.get(0).loc));
        assertTrue(((BlockMember.PropertyMember) foo.members.get(1)).propertyDecl.setter.isPresent());
        assertInstanceOf(BlockMember.StaticStmntBlockMember.class, foo.members.get(2));
        MethodDecl constructor = ((BlockMember.MethodMember) foo.members.get(3)).methodDecl;
        // A constructor is a MethodDecl without a return type. Its location, like other
        // declarations', covers only the name.
        assertFalse(constructor.type.isPresent());
        assertEquals("Foo", text(constructor.loc));
        assertEquals(List.of("RED", "GREEN"), ((BlockMember.InnerEnumMember) foo.members.get(5)).body.members
                .stream().map(id -> id.value).toList());

        MethodDecl test = ((BlockMember.MethodMember) foo.members.get(4)).methodDecl;
        assertInstanceOf(Modifier.TestMethodModifier.class, test.modifiers.get(2));
        List<Stmnt> stmnts = ((Stmnt.BlockStmnt) test.stmnt.get()).stmnts;
        assertEquals(9, stmnts.size());

        Expr.SoqlExpr soql = (Expr.SoqlExpr) init(stmnts.get(0));
        assertTrue(text(soql.loc).startsWith("[SELECT") && text(soql.loc).endsWith("]"));
        assertTrue(soql.rawQuery.startsWith("SELECT Id"));
        // Only the two colon-prefixed names become binds. The time literal 10:00:00Z contains
        // colons but yields no bind expressions.
        assertEquals(List.of("name", "n"), soql.bindExprs.stream().map(e -> text(e.loc)).toList());

        Expr.NewMapLiteralExpr map = (Expr.NewMapLiteralExpr) init(stmnts.get(1));
        // The literal's location stops after the type and excludes the braced initializer.
        assertEquals("new Map<String, List<Integer>>", text(map.loc));
        assertEquals("List", map.type.getTypeArguments().get(1).getNames().get(0).value);
        assertInstanceOf(Expr.NewListLiteralExpr.class, map.pairs.get(0).value);

        assertInstanceOf(ForControl.EnhancedForControl.class, ((Stmnt.ForLoop) stmnts.get(2)).forControl);
        ForControl.CStyleForControl loop = (ForControl.CStyleForControl) ((Stmnt.ForLoop) stmnts.get(3)).forControl;
        assertInstanceOf(Expr.PostfixExpr.class, loop.updates.get(0));

        assertEquals("Name", ((Expr.NewKeyValueObjectExpr) init(stmnts.get(4))).keyValues.get(0).name.value);

        Expr.CastExpr cast = (Expr.CastExpr) init(stmnts.get(5));
        Expr.ArrayExpr index = (Expr.ArrayExpr) cast.expr;
        // The chain nests from the outside in: a cast of an index into the variable baz, whose
        // qualifier is the call this.bar(1, 'two'). The call's location is just "this.bar",
        // without its arguments.
        Expr.MethodCallExpr call = (Expr.MethodCallExpr) ((Expr.VariableExpr) index.expr).dottedExpr.get();
        assertEquals("this.bar", text(call.loc));
        assertInstanceOf(Expr.ThisVariableExpr.class, call.dottedExpr.get());
        assertEquals(2, call.inputParameters.size());

        Stmnt.TryCatchFinallyBlock tryBlock = (Stmnt.TryCatchFinallyBlock) stmnts.get(6);
        assertInstanceOf(Stmnt.DmlInsertStmnt.class, ((Stmnt.BlockStmnt) tryBlock.tryBlock).stmnts.get(0));
        assertEquals("e", tryBlock.catchBlocks.get(0).parameter.name.value);

        Expr.TernaryExpr ternary = (Expr.TernaryExpr) init(stmnts.get(7));
        assertInstanceOf(Expr.InstanceOfExpr.class, ternary.condition);
        // Trigger.new parses as an ordinary dotted name, even though new is a keyword.
        assertEquals("Trigger.new", text(ternary.trueExpr.loc));
        assertEquals("Foo.class", text(ternary.falseExpr.loc));

        Expr.NewListInitExpr array = (Expr.NewListInitExpr) init(stmnts.get(8));
        // The location covers new and the element type but not the [5]. The brackets show up as
        // one array dimension on the type.
        assertEquals("new Integer", text(array.loc));
        assertEquals(1, array.type.arrayDimensions);
    }

    /**
     * Expects a variable-declaration statement whose first declarator has an initializer.
     * Optional.get() throws otherwise.
     */
    private static Expr init(Stmnt stmnt) {
        return ((Stmnt.VariableDeclStmnt) stmnt).variableDecls.decls.get(0).assignment.get();
    }

    @Test
    void malformedInputGivesErrorsAndWhatParsed() throws RecognitionException {
        // Method m has two syntax errors and n is left unclosed. The parser records errors, keeps
        // both methods as members and still names n.
        ApexParser parser = parser("public class X {\n  void m() { Integer x = ; foo(; }\n  void n() { if (x { }");
        ClassDecl x = ((CompilationUnit.ClassDeclUnit) parser.compilationUnit()).body;
        assertFalse(parser.getErrors().isEmpty());
        assertEquals(2, x.members.size());
        assertEquals("n", ((BlockMember.MethodMember) x.members.get(1)).methodDecl.name.value);

        ApexParser garbage = parser("}} trigger {");
        // Text with no recognisable declaration becomes an InvalidDeclUnit rather than an
        // exception.
        assertInstanceOf(CompilationUnit.InvalidDeclUnit.class, garbage.compilationUnit());
        assertFalse(garbage.getErrors().isEmpty());
    }

    @Test
    void expressionRule() throws RecognitionException {
        String source = "1 + foo(2)";
        CommonTokenStream tokens = new CommonTokenStream(new ApexLexer(CaseInsensitiveReaderStream.create(source)));
        Expr.BinaryExpr sum = (Expr.BinaryExpr) new ApexParser(tokens).expression();
        // The token stream reproduces the source text exactly, whitespace included.
        assertEquals(source, tokens.toString());
        // The ten-character source ends at index 10, so the sum's end index is exclusive. Its
        // right operand, a call, is located by its name "foo" alone.
        assertEquals(10, sum.loc.getEndIndex());
        assertEquals("foo", source.substring(sum.right.loc.getStartIndex(), sum.right.loc.getEndIndex()));
    }
}
