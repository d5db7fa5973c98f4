/*
 * Hands each declaration kind to DocCommentScope.declaration, with the location of its name and of
 * its modifiers, and returns the scope's answer on whether the search goes on. The answer turns
 * false once the symbol's declaration has been matched. Until then each visit returns true.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.compilation.UserEnum;
import apex.jorje.semantic.ast.compilation.UserInterface;
import apex.jorje.semantic.ast.member.Field;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.member.Property;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.statement.VariableDeclarationStatements;
import apex.jorje.semantic.ast.visitor.AstVisitor;

/**
 * Finds the declaration of the scope's symbol (a type, method, field, property, parameter or local),
 * whose doc comment the scope then reads.
 */
public class DocCommentVisitor extends AstVisitor<DocCommentScope> {
    /**
     * Classes, interfaces and enums share this path because all three are Compilation nodes that
     * expose getModifiers.
     */
    private static boolean type(Compilation node, DocCommentScope scope) {
        return scope.declaration(node.getLoc(), node.getModifiers().getLoc());
    }

    @Override
    public boolean visit(UserClass node, DocCommentScope scope) {
        return type(node, scope);
    }

    @Override
    public boolean visit(UserInterface node, DocCommentScope scope) {
        return type(node, scope);
    }

    @Override
    public boolean visit(UserEnum node, DocCommentScope scope) {
        return type(node, scope);
    }

    @Override
    public boolean visit(Method node, DocCommentScope scope) {
        // Methods and properties expose their modifiers through getModifierNode instead of
        // getModifiers.
        return scope.declaration(node.getLoc(), node.getModifierNode().getLoc());
    }

    @Override
    public boolean visit(Field node, DocCommentScope scope) {
        return scope.declaration(node.getLoc(), node.getModifiers().getLoc());
    }

    @Override
    public boolean visit(Property node, DocCommentScope scope) {
        return scope.declaration(node.getLoc(), node.getModifierNode().getLoc());
    }

    @Override
    public boolean visit(Parameter node, DocCommentScope scope) {
        // A parameter has no modifiers to start from, so the comment is searched for right before
        // its name.
        return scope.declaration(node.getLoc(), Locations.NONE);
    }

    @Override
    public boolean visit(VariableDeclarationStatements node, DocCommentScope scope) {
        // One statement can declare several variables. Each one is offered in order with the
        // statement's shared modifiers, so the search before those modifiers serves whichever
        // variable matches.
        for (VariableDeclaration declaration : node.getVariableDeclarations()) {
            // Stops at the first variable for which the scope says the search is over.
            if (!scope.declaration(declaration.getLoc(), node.getModifiers().getLoc())) {
                return false;
            }
        }
        // None matched, so the walk continues.
        return true;
    }
}
