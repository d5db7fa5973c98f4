/*
 * Walks an Apex syntax tree to find the expression matching the cursor or selection held in
 * CodeActionScope, and offers an extract-variable code action for it, plus extract-constant for
 * some node types. Each supported expression type has a visitEnd override with the same shape:
 * return if a node was already chosen, run the base visitEnd, then test the span with
 * checkSpanMatch. A successful checkSpanMatch records the node in the scope. Span ends come from
 * IndexUtil.computeEndOffset against the scope's source. The actions themselves are built by
 * ExtractLocalVariableHandler and ExtractConstantHandler from the same node and scope.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.impl.codeActions.ExtractConstantHandler;
import apex.jorje.lsp.impl.codeActions.ExtractLocalVariableHandler;
import apex.jorje.lsp.impl.utils.ExtractUtil;
import apex.jorje.lsp.impl.utils.IndexUtil;
import apex.jorje.semantic.ast.expression.ArrayLoadExpression;
import apex.jorje.semantic.ast.expression.ArrayStoreExpression;
import apex.jorje.semantic.ast.expression.BinaryExpression;
import apex.jorje.semantic.ast.expression.BooleanExpression;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
import apex.jorje.semantic.ast.expression.EmptyReferenceExpression;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.InstanceOfExpression;
import apex.jorje.semantic.ast.expression.JavaMethodCallExpression;
import apex.jorje.semantic.ast.expression.JavaVariableExpression;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.NewKeyValueObjectExpression;
import apex.jorje.semantic.ast.expression.NewListInitExpression;
import apex.jorje.semantic.ast.expression.NewListLiteralExpression;
import apex.jorje.semantic.ast.expression.NewMapInitExpression;
import apex.jorje.semantic.ast.expression.NewMapLiteralExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.NewSetInitExpression;
import apex.jorje.semantic.ast.expression.NewSetLiteralExpression;
import apex.jorje.semantic.ast.expression.PrefixExpression;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.expression.SoslExpression;
import apex.jorje.semantic.ast.expression.TernaryExpression;
import apex.jorje.semantic.ast.expression.TriggerVariableExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;

import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;

/**
 * All shared state lives in the CodeActionScope passed to each call; the visitor has no fields, so
 * one instance can serve any number of scopes.
 */
public class CodeActionVisitor extends AstVisitor<CodeActionScope> {
	@Override
	protected boolean defaultVisit() {
		// Returning true, unlike the false in IndexUtil, keeps the default traversal going for
		// node types without an override here.
		return true;
	}

	@Override
	public void visitEnd(ArrayLoadExpression node, CodeActionScope scope) {
		// Once a node has been recorded, every later visitEnd call returns here. So at most one
		// expression per traversal gets code actions: the first whose visitEnd runs with a
		// matching span.
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		// checkSpanMatch stores the node in the scope as a side effect, and that is what stops the
		// later calls at the guard above.
		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(ArrayStoreExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(BinaryExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(BooleanExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(ClassRefExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(CastExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(InstanceOfExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(JavaMethodCallExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(JavaVariableExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(LiteralExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		// Literals get both actions, extract variable first and then extract constant. Each
		// handler's Optional result is handed to addCodeAction as it is.
		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
			scope.addCodeAction(getCodeActionExtractConstant(node, scope));
		}
	}

	@Override
	public void visitEnd(MethodCallExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		// Method calls are offered only when their reference context is an empty reference. Other
		// calls return before checkSpanMatch, so they never become the chosen node and an
		// enclosing expression can still match.
		if (!EmptyReferenceExpression.isEmptyReference(node.getReferenceContext())) {
			return;
		}
		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewListInitExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewMapInitExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewSetInitExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewListLiteralExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewSetLiteralExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewMapLiteralExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewObjectExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(NewKeyValueObjectExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(PrefixExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
			// Prefix expressions, such as -5, also get the extract-constant action, like literals.
			scope.addCodeAction(getCodeActionExtractConstant(node, scope));
		}
	}

	@Override
	public void visitEnd(TernaryExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(TriggerVariableExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(VariableExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);
		// A variable needs both an empty reference context and ExtractUtil.canExtract. Failing
		// either returns before checkSpanMatch, leaving the scope open for an enclosing
		// expression.
		if (!EmptyReferenceExpression.isEmptyReference(node.getReferenceContext()) || !ExtractUtil.canExtract(node)) {
			return;
		}

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(SoqlExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	@Override
	public void visitEnd(SoslExpression node, CodeActionScope scope) {
		if (scope.getNode()
						.isPresent()) {
			return;
		}
		super.visitEnd(node, scope);

		if (checkSpanMatch(node, scope)) {
			scope.addCodeAction(getCodeActionExtractVariable(node, scope));
		}
	}

	/**
	 * Decides whether node covers the scope's range, and on success stores it in the scope.
	 */
	private boolean checkSpanMatch(Expression node, CodeActionScope scope) {
		// An empty range is a cursor. The node matches when the cursor lies within it with both
		// ends inclusive, so a cursor just after the last character still counts. For "a + b"
		// spanning 4 to 9, cursors 4 through 9 all match.
		if (scope.getStartOffset() == scope.getEndOffset()) {
			if (node.getLoc().getStartIndex() <= scope.getStartOffset() && IndexUtil.computeEndOffset(scope.getSource(), node) >= scope.getStartOffset()) {
				scope.setNode(node);
				return true;
			}
		} else if (node.getLoc()
										.getStartIndex() == scope.getStartOffset() && IndexUtil.computeEndOffset(scope.getSource(), node) == scope.getEndOffset()) {
			scope.setNode(node);
			return true;
		}
		return false;
	}

	/**
	 * Builds a new ExtractConstantHandler per match; only the literal and prefix cases call this.
	 */
	private Optional<CodeAction> getCodeActionExtractConstant(Expression node, CodeActionScope scope) {
		return new ExtractConstantHandler(node, scope).getCodeAction();
	}

	/**
	 * Called from every override with a matching span, so extract variable is offered for each
	 * supported expression type.
	 */
	private Optional<CodeAction> getCodeActionExtractVariable(Expression node, CodeActionScope scope) {
		return new ExtractLocalVariableHandler(node, scope).getCodeAction();
	}
}
