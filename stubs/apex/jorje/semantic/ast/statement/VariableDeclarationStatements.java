// Part of the stand-in Apex compiler (see README): a local variable declaration statement.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.List;

/** {@code Integer a = 1, b;} holds two VariableDeclarations. */
public class VariableDeclarationStatements extends Statement {
    private final ModifierNode modifiers;
    private final TypeRef typeRef;
    private final List<VariableDeclaration> variableDeclarations;

    public VariableDeclarationStatements(Location loc, ModifierNode modifiers, TypeRef typeRef, List<VariableDeclaration> variableDeclarations) {
        super(loc);
        this.modifiers = adopt(modifiers);
        this.typeRef = typeRef;
        this.variableDeclarations = adoptAll(variableDeclarations);
    }

    public ModifierNode getModifiers() {
        return modifiers;
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    public List<VariableDeclaration> getVariableDeclarations() {
        return variableDeclarations;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, modifiers, variableDeclarations);
        }
        visitor.visitEnd(this, scope);
    }
}
