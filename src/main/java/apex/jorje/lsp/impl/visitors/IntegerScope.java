package apex.jorje.lsp.impl.visitors;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.ValueScope;

/**
 * A scope holding an int answer that visitors set.
 */
public class IntegerScope extends ValueScope<Integer> {
    public IntegerScope(int initial) {
        super(initial);
    }

    /** Traverses node with visitor, starting from initial; the value last set is the answer. */
    public static int evaluate(AstNode node, AstVisitor<IntegerScope> visitor, int initial) {
        IntegerScope scope = new IntegerScope(initial);
        node.traverse(visitor, scope);
        return scope.getValue();
    }
}
