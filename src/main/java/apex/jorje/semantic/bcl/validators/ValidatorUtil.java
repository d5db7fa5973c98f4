/*
 * Reports true only when the call's reference uses safe navigation and holds no variables; the
 * tree-save validator uses it to reject that case.
 */
package apex.jorje.semantic.bcl.validators;

import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.ReferenceContext;

public class ValidatorUtil {
    public static boolean hasSafeNavigationAfterLastField(MethodCallExpression expression) {
        ReferenceContext reference = expression.getReferenceContext();
        return reference.isSafeNav() && reference.getVariables().isEmpty();
    }

}
