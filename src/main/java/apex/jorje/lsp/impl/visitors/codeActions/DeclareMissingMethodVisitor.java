package apex.jorje.lsp.impl.visitors.codeActions;

import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;

import com.google.inject.Inject;

/**
 * Finds the innermost unresolved method call under the selection that can be declared.
 */
public class DeclareMissingMethodVisitor extends AstVisitor<MissingMethodScope> {

    @Inject
    public DeclareMissingMethodVisitor() {
    }

    @Override
    public void visitEnd(MethodCallExpression node, MissingMethodScope scope) {
        if (scope.getMethodCall().isEmpty() && !node.isResolved() && scope.isSelected(node)) {
            scope.setMethodCall(node);
        }
    }
}
