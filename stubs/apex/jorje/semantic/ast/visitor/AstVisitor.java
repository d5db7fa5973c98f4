// Part of the stand-in Apex compiler (see README): the semantic AST visitor.
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.compilation.*;
import apex.jorje.semantic.ast.member.*;
import apex.jorje.semantic.ast.modifier.*;
import apex.jorje.semantic.ast.statement.*;
import apex.jorje.semantic.ast.expression.*;

/**
 * Double dispatch over the semantic AST: {@code node.traverse(visitor, scope)} calls
 * {@code visit(node, scope)}; if that returns true, the node's children are traversed in source
 * order; then {@code visitEnd(node, scope)}. Every visit answers {@link #defaultVisit()} unless
 * overridden; every visitEnd does nothing unless overridden.
 */
public abstract class AstVisitor<T extends Scope> {
    protected boolean defaultVisit() {
        return true;
    }

    public boolean visit(UserClass node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(UserClass node, T scope) {
    }

    public boolean visit(UserInterface node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(UserInterface node, T scope) {
    }

    public boolean visit(UserEnum node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(UserEnum node, T scope) {
    }

    public boolean visit(Method node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(Method node, T scope) {
    }

    public boolean visit(Field node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(Field node, T scope) {
    }

    public boolean visit(Property node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(Property node, T scope) {
    }

    public boolean visit(Parameter node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(Parameter node, T scope) {
    }

    public boolean visit(ModifierNode node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ModifierNode node, T scope) {
    }

    public boolean visit(Annotation node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(Annotation node, T scope) {
    }

    public boolean visit(AnnotationParameter node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(AnnotationParameter node, T scope) {
    }

    public boolean visit(BlockStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(BlockStatement node, T scope) {
    }

    public boolean visit(ExpressionStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ExpressionStatement node, T scope) {
    }

    public boolean visit(VariableDeclarationStatements node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(VariableDeclarationStatements node, T scope) {
    }

    public boolean visit(VariableDeclaration node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(VariableDeclaration node, T scope) {
    }

    public boolean visit(IfElseStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(IfElseStatement node, T scope) {
    }

    public boolean visit(WhileLoopStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(WhileLoopStatement node, T scope) {
    }

    public boolean visit(DoLoopStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(DoLoopStatement node, T scope) {
    }

    public boolean visit(ForLoopStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ForLoopStatement node, T scope) {
    }

    public boolean visit(ForEachLoopStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ForEachLoopStatement node, T scope) {
    }

    public boolean visit(ReturnStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ReturnStatement node, T scope) {
    }

    public boolean visit(BreakStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(BreakStatement node, T scope) {
    }

    public boolean visit(ContinueStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ContinueStatement node, T scope) {
    }

    public boolean visit(ThrowStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ThrowStatement node, T scope) {
    }

    public boolean visit(TryCatchFinallyBlockStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(TryCatchFinallyBlockStatement node, T scope) {
    }

    public boolean visit(CatchBlockStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(CatchBlockStatement node, T scope) {
    }

    public boolean visit(DmlStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(DmlStatement node, T scope) {
    }

    public boolean visit(RunAsBlockStatement node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(RunAsBlockStatement node, T scope) {
    }

    public boolean visit(ReferenceExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ReferenceExpression node, T scope) {
    }

    public boolean visit(VariableExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(VariableExpression node, T scope) {
    }

    public boolean visit(ThisVariableExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ThisVariableExpression node, T scope) {
    }

    public boolean visit(SuperVariableExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(SuperVariableExpression node, T scope) {
    }

    public boolean visit(MethodCallExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(MethodCallExpression node, T scope) {
    }

    public boolean visit(ThisMethodCallExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ThisMethodCallExpression node, T scope) {
    }

    public boolean visit(SuperMethodCallExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(SuperMethodCallExpression node, T scope) {
    }

    public boolean visit(ArrayLoadExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ArrayLoadExpression node, T scope) {
    }

    public boolean visit(ArrayStoreExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ArrayStoreExpression node, T scope) {
    }

    public boolean visit(NewObjectExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewObjectExpression node, T scope) {
    }

    public boolean visit(NewKeyValueObjectExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewKeyValueObjectExpression node, T scope) {
    }

    public boolean visit(NameValueParameter node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NameValueParameter node, T scope) {
    }

    public boolean visit(NewListInitExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewListInitExpression node, T scope) {
    }

    public boolean visit(NewListLiteralExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewListLiteralExpression node, T scope) {
    }

    public boolean visit(NewSetInitExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewSetInitExpression node, T scope) {
    }

    public boolean visit(NewSetLiteralExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewSetLiteralExpression node, T scope) {
    }

    public boolean visit(NewMapInitExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewMapInitExpression node, T scope) {
    }

    public boolean visit(NewMapLiteralExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(NewMapLiteralExpression node, T scope) {
    }

    public boolean visit(MapEntryNode node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(MapEntryNode node, T scope) {
    }

    public boolean visit(BinaryExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(BinaryExpression node, T scope) {
    }

    public boolean visit(BooleanExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(BooleanExpression node, T scope) {
    }

    public boolean visit(AssignmentExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(AssignmentExpression node, T scope) {
    }

    public boolean visit(PrefixExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(PrefixExpression node, T scope) {
    }

    public boolean visit(PostfixExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(PostfixExpression node, T scope) {
    }

    public boolean visit(TernaryExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(TernaryExpression node, T scope) {
    }

    public boolean visit(CastExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(CastExpression node, T scope) {
    }

    public boolean visit(InstanceOfExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(InstanceOfExpression node, T scope) {
    }

    public boolean visit(ClassRefExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(ClassRefExpression node, T scope) {
    }

    public boolean visit(TriggerVariableExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(TriggerVariableExpression node, T scope) {
    }

    public boolean visit(SoqlExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(SoqlExpression node, T scope) {
    }

    public boolean visit(SoslExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(SoslExpression node, T scope) {
    }

    public boolean visit(BindExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(BindExpression node, T scope) {
    }

    public boolean visit(LiteralExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(LiteralExpression node, T scope) {
    }

    public boolean visit(JavaMethodCallExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(JavaMethodCallExpression node, T scope) {
    }

    public boolean visit(JavaVariableExpression node, T scope) {
        return defaultVisit();
    }

    public void visitEnd(JavaVariableExpression node, T scope) {
    }
}
