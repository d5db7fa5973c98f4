// Part of the stand-in Apex compiler (see README): questions about expressions.
package apex.jorje.semantic.ast.expression;

public final class ExpressionUtil {
    private ExpressionUtil() {
    }

    public static boolean isLiteralExpression(Expression expression) {
        return expression instanceof LiteralExpression;
    }

    public static boolean isSoqlExpression(Expression expression) {
        return expression instanceof SoqlExpression;
    }
}
