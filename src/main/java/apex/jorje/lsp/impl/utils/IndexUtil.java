/*
 * Finds where an Apex expression ends in its source text, as the offset just past its last
 * character. computeEndOffset switches on the node type through an anonymous AstVisitor. Leaf-like
 * nodes take the end index of their own location. Operator nodes take the end of their rightmost
 * operand. Bracketed forms find where their last inner part ends, then search forward for the
 * closing ')', ']', '}' or '>' and add one. Inner parts are measured by recursive computeEndOffset
 * calls, with a private overload for nested generic type arguments, and -1 is passed in as the
 * starting value.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.data.ast.TypeRef;
import apex.jorje.lsp.impl.visitors.IntegerScope;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.expression.ArrayLoadExpression;
import apex.jorje.semantic.ast.expression.ArrayStoreExpression;
import apex.jorje.semantic.ast.expression.BinaryExpression;
import apex.jorje.semantic.ast.expression.BooleanExpression;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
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

import com.google.common.collect.Iterables;

import java.util.List;

public class IndexUtil {
	/**
	 * Returns the offset one past the node's last character. Offsets from getLoc and from indexOf
	 * are both indexes into source, so source must be the same text the tree was parsed from.
	 */
	public static int computeEndOffset(String source, AstNode node) {
		return IntegerScope.evaluate(node, new AstVisitor<IntegerScope>() {
			// Returning false leaves node types without an override below at the -1 passed in.
			// Inner nodes are measured by the explicit recursive calls instead.
			@Override
			protected boolean defaultVisit() {
				return false;
			}

			@Override
			public void visitEnd(ArrayLoadExpression node, IntegerScope result) {
				// The index ends before the closing bracket, so the search for ']' starts at the
				// index's end and the result steps past it. For "a[i]" at offset 0, the index ends
				// at 3, ']' is found at 3 and the result is 4. If no ']' follows, indexOf gives -1
				// and the result is 0.
				int indexEnd = computeEndOffset(source, node.getIndex());
				result.setValue(source.indexOf(']', indexEnd) + 1);
			}

			@Override
			public void visitEnd(ArrayStoreExpression node, IntegerScope result) {
				// Same as the array load case: find the ']' after the index and step past it.
				int indexEnd = computeEndOffset(source, node.getIndex());
				result.setValue(source.indexOf(']', indexEnd) + 1);
			}

			@Override
			public void visitEnd(BinaryExpression node, IntegerScope result) {
				// A binary expression ends where its right operand ends, so the recursion follows
				// the rightmost chain. For "a + b * c" it descends into "b * c" and then to c.
				result.setValue(computeEndOffset(source, node.getRight()));
			}

			@Override
			public void visitEnd(BooleanExpression node, IntegerScope result) {
				// Same rule as binary expressions: the right operand finishes the expression.
				result.setValue(computeEndOffset(source, node.getRight()));
			}

			@Override
			public void visitEnd(ClassRefExpression node, IntegerScope result) {
				result.setValue(node.getLoc()
												.getEndIndex());
			}

			@Override
			public void visitEnd(CastExpression node, IntegerScope result) {
				// A cast ends with the expression being cast, since the parenthesised type comes
				// first.
				result.setValue(computeEndOffset(source, node.getExpression()));
			}

			@Override
			public void visitEnd(InstanceOfExpression node, IntegerScope result) {
				// With no type reference there is nothing to measure, so the node's own location
				// end is used.
				if (node.getTypeRef() == null) {
					result.setValue(node.getLoc()
													.getEndIndex());
					return;
				}
				// A plain type such as Account ends at its last dotted name. For a generic one
				// such as Map<String, List<Id>>, the list overload finds the end of List<Id>, and
				// the '>' after that closes the outer type.
				int value = node.getTypeRef()
												.getTypeArguments()
												.isEmpty() ? Iterables.getLast(node.getTypeRef()
																													.getNames())
																							.getLoc()
																							.getEndIndex()
																			: source.indexOf('>', computeEndOffset(source, node.getTypeRef()
																																												 .getTypeArguments())) + 1;
				result.setValue(value);
			}

			@Override
			public void visitEnd(JavaMethodCallExpression node, IntegerScope result) {
				// With no arguments the search for ')' starts at the node's location end.
				// Otherwise it starts where the last argument ends, so a ')' inside an earlier
				// argument, as in foo(bar(x), y), is skipped.
				int offset = node.getParameters()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getParameters()));
				// For foo(a, b) at offset 0, the last argument b ends at 8, ')' is found at 8 and
				// the result is 9.
				result.setValue(source.indexOf(')', offset) + 1);
			}

			@Override
			public void visitEnd(JavaVariableExpression node, IntegerScope result) {
				// A dotted name like a.b.c ends at the end of its last name part.
				result.setValue(Iterables.getLast(node.getNames())
																 .getLoc()
																 .getEndIndex());
			}

			@Override
			public void visitEnd(LiteralExpression node, IntegerScope result) {
				result.setValue(node.getLoc()
												.getEndIndex());
			}

			@Override
			public void visitEnd(MethodCallExpression node, IntegerScope result) {
				// Same pattern as the Java method call: start after the last input parameter, or
				// at the location end when there are none, then step past the next ')'.
				int offset = node.getInputParameters()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getInputParameters()));
				result.setValue(source.indexOf(')', offset) + 1);
			}

			@Override
			public void visitEnd(NewListInitExpression node, IntegerScope result) {
				// When the initializer is Expression.NOOP the search starts at the node's location
				// end; otherwise it starts after the initializer.
				int offset = node.getInit() == Expression.NOOP ? node.getLoc()
																														 .getEndIndex()
																											 : computeEndOffset(source, node.getInit());
				// The closing character depends on whether '(' or '[' comes first after the node,
				// so getNewListInitEndToken picks ')' or ']' before the search.
				result.setValue(source.indexOf(getNewListInitEndToken(source, node), offset) + 1);
			}

			@Override
			public void visitEnd(NewMapInitExpression node, IntegerScope result) {
				int offset = node.getInit() == Expression.NOOP ? node.getLoc()
																														 .getEndIndex()
																											 : computeEndOffset(source, node.getInit());
				// Map creations search only for ')', with the same start rule as the list case.
				result.setValue(source.indexOf(')', offset) + 1);
			}

			@Override
			public void visitEnd(NewSetInitExpression node, IntegerScope result) {
				int offset = node.getInit() == Expression.NOOP ? node.getLoc()
																														 .getEndIndex()
																											 : computeEndOffset(source, node.getInit());
				result.setValue(source.indexOf(')', offset) + 1);
			}

			@Override
			public void visitEnd(NewListLiteralExpression node, IntegerScope result) {
				int offset = node.getElements()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getElements()));
				// Brace literals end at the '}' after their last element; an empty literal
				// searches from the location end.
				result.setValue(source.indexOf('}', offset) + 1);
			}

			@Override
			public void visitEnd(NewSetLiteralExpression node, IntegerScope result) {
				int offset = node.getElements()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getElements()));
				result.setValue(source.indexOf('}', offset) + 1);
			}

			@Override
			public void visitEnd(NewMapLiteralExpression node, IntegerScope result) {
				// For a map literal only the value of the last entry matters, since it is the last
				// part before '}'.
				int offset = node.getEntries()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getEntries())
																																				 .getValue());
				result.setValue(source.indexOf('}', offset) + 1);
			}

			@Override
			public void visitEnd(NewObjectExpression node, IntegerScope result) {
				int offset = node.getParameters()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getParameters()));
				result.setValue(source.indexOf(')', offset) + 1);
			}

			@Override
			public void visitEnd(NewKeyValueObjectExpression node, IntegerScope result) {
				// Key-value construction arguments end with their value expression, so the search
				// for ')' starts after the last one.
				int offset = node.getParameters()
												 .isEmpty() ? node.getLoc()
																					.getEndIndex()
																		: computeEndOffset(source, Iterables.getLast(node.getParameters())
																																				 .getExpression());
				result.setValue(source.indexOf(')', offset) + 1);
			}

			@Override
			public void visitEnd(PrefixExpression node, IntegerScope result) {
				// A prefix operator comes before its operand, so the operand's end is the
				// expression's end.
				result.setValue(computeEndOffset(source, node.getExpression()));
			}

			@Override
			public void visitEnd(TernaryExpression node, IntegerScope result) {
				// A ternary ends with its false branch, the part after ':'.
				result.setValue(computeEndOffset(source, node.getFalseExpression()));
			}

			@Override
			public void visitEnd(TriggerVariableExpression node, IntegerScope result) {
				result.setValue(node.getLoc()
												.getEndIndex());
			}

			@Override
			public void visitEnd(VariableExpression node, IntegerScope result) {
				// Plain variables, like the query expressions below, are measured by their own
				// location end rather than by searching the source.
				result.setValue(node.getLoc()
												.getEndIndex());
			}

			@Override
			public void visitEnd(SoqlExpression node, IntegerScope result) {
				result.setValue(node.getLoc()
												.getEndIndex());
			}

			@Override
			public void visitEnd(SoslExpression node, IntegerScope result) {
				result.setValue(node.getLoc()
												.getEndIndex());
			}
		}, -1);
	}

	/**
	 * Measures a list of type arguments by its last element, the part just before the enclosing
	 * '>'. An empty list gives -1.
	 */
	private static int computeEndOffset(String source, List<TypeRef> types) {
		if (types.isEmpty()) {
			return -1;
		}
		TypeRef last = Iterables.getLast(types);
		if (last
					.getTypeArguments()
					.isEmpty()) {
			return Iterables.getLast(last.getNames())
											.getLoc()
											.getEndIndex();
		}
		// Nested generics recurse. For the arguments of List<Map<String, Id>>, the inner call
		// returns the end of Id's name, then the '>' closing Map is found and stepped past. The
		// caller then finds the outer '>'.
		return source.indexOf('>', computeEndOffset(source, last.getTypeArguments())) + 1;
	}

	/**
	 * Scans forward from the node's location end for the first '(' or '[' and returns the matching
	 * closer. Both are checked at each character, so whichever appears first wins.
	 */
	private static char getNewListInitEndToken(String source, NewListInitExpression expr) {
		for (int i = expr.getLoc()
										 .getEndIndex(); i < source.length(); i++) {
			if (source.charAt(i) == '(') {
				return ')';
			}
			if (source.charAt(i) == '[') {
				return ']';
			}
		}
		// If neither opener follows, the source's last character becomes the token to search for.
		// An empty source makes charAt(-1) throw.
		return source.charAt(source.length() - 1);
	}
}
