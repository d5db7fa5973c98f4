// Part of the stand-in Apex compiler (see README): a scope holding a boolean answer.
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.AstNode;

public class BooleanScope extends ValueScope<Boolean> {
    public BooleanScope(boolean initial) {
        super(initial);
    }

    /** Traverses node with visitor, starting from initial; the value last set is the answer. */
    public static boolean evaluate(AstNode node, AstVisitor<BooleanScope> visitor, boolean initial) {
        BooleanScope scope = new BooleanScope(initial);
        node.traverse(visitor, scope);
        return scope.getValue();
    }
}
