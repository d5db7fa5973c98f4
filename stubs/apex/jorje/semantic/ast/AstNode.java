// Part of the stand-in Apex compiler (see README): the base of the semantic AST.
package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * A node of the semantic AST. Its parent is set when the parent is built; its defining type is the
 * type whose source holds it (the nearest enclosing class, interface or enum).
 */
public abstract class AstNode {
    private final Location loc;
    private AstNode parent;

    protected AstNode(Location loc) {
        this.loc = loc;
    }

    public Location getLoc() {
        return loc;
    }

    public AstNode getParent() {
        return parent;
    }

    public TypeInfo getDefiningType() {
        return parent == null ? null : parent.getDefiningType();
    }

    /** Visits this node and, if the visitor asks to descend, its children in source order. */
    public abstract <T extends Scope> void traverse(AstVisitor<T> visitor, T scope);

    protected <N extends AstNode> N adopt(N child) {
        if (child != null && child != apex.jorje.semantic.ast.expression.Expression.NOOP) {
            ((AstNode) child).parent = this;
        }
        return child;
    }

    protected <N extends AstNode> List<N> adoptAll(List<N> children) {
        children.forEach(this::adopt);
        return children;
    }

    /** Traverses each child: an AstNode, a list of them, or null (skipped). */
    protected static <T extends Scope> void traverseAll(AstVisitor<T> visitor, T scope, Object... children) {
        for (Object child : children) {
            if (child instanceof AstNode) {
                ((AstNode) child).traverse(visitor, scope);
            } else if (child instanceof List) {
                for (Object node : (List<?>) child) {
                    ((AstNode) node).traverse(visitor, scope);
                }
            }
        }
    }
}
