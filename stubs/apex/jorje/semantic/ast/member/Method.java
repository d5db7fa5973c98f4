// Part of the stand-in Apex compiler (see README): a method, constructor or initializer block.
package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.statement.BlockStatement;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import java.util.List;

/** Located at its name (an initializer block: at its body). */
public class Method extends AstNode {
    private final ModifierNode modifiers;
    private final MethodInfo methodInfo;
    private final List<Parameter> parameters;
    private final BlockStatement body;

    public Method(Location loc, ModifierNode modifiers, MethodInfo methodInfo, List<Parameter> parameters,
                  BlockStatement body) {
        super(loc);
        this.modifiers = adopt(modifiers);
        this.methodInfo = methodInfo;
        this.parameters = adoptAll(parameters);
        this.body = adopt(body);
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    public ModifierGroup getModifiers() {
        return modifiers.getModifiers();
    }

    public ModifierNode getModifierNode() {
        return modifiers;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    /** The body; an abstract or interface method has an empty one whose hasBody() is false. */
    public BlockStatement getBody() {
        return body;
    }

    public Location getBodyLocation() {
        return body.getLoc();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, modifiers, parameters, body);
        }
        visitor.visitEnd(this, scope);
    }
}
