/*
 * Checks calls to tree-save relationship methods made on an SObject field and reports problems to
 * the validation scope's error list rather than throwing. validate first requires two org
 * permissions. It then finds the variable the call is made on: the last variable in the reference
 * context, or the last variable expression in the dotted expression when the context has none.
 * GET_ERROR then decides by variable kind. Only aggregate column fields outside SOQL pass, with no
 * safe navigation before the method, and for addToRelationship and markForDelete the argument must
 * also fit the field's type.
 */
package apex.jorje.semantic.bcl.validators;

import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.ExpressionUtil;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.PolymorphicTypes;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.ast.visitor.ValueScope;
import apex.jorje.semantic.compiler.sfdc.PlaceholderOrgPerm;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.SObjectFieldInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.member.variable.VariableVisitor;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.Iterables;

import java.util.Optional;

public class QueryOrModifyTreeSaveRelationshipValidator implements BuiltInMethodValidator {
    /**
     * Returns an error message, or empty when the call is allowed; any variable that is not an
     * SObjectFieldInfo goes to _default and is rejected.
     */
    private static final VariableVisitor<Optional<String>, MethodCallExpression> GET_ERROR =
        new VariableVisitor.Default<Optional<String>, MethodCallExpression>() {

            @Override
            public Optional<String> _default(Variable info, MethodCallExpression expression) {
                return Optional.of(I18nSupport.getLabel("method.invalid.on.sobject.field", expression.getMethod().get().getName()));
            }

            @Override
            public Optional<String> visit(SObjectFieldInfo info, MethodCallExpression expression) {
                boolean isDottedExpressionSoql = ExpressionUtil.isSoqlExpression(expression.getReferenceContext().getDottedExpression());

                // Rejected unless all three hold: the field is in the AGGREGATE category, it is a
                // column, and the dotted expression before it is not a SOQL query.
                if (info.getCategory() != SObjectFieldInfo.Category.AGGREGATE || isDottedExpressionSoql || !info.isColumnInfo()) {
                    return Optional.of(I18nSupport.getLabel("method.invalid.on.sobject.field", expression.getMethod().get().getName()));
                }

                if (ValidatorUtil.hasSafeNavigationAfterLastField(expression)) {
                    return Optional.of(
                        I18nSupport.getLabel("safe.navigation.invalid.between.sobject.field.and.method",
                        expression.getMethod().get().getName()));
                }

                // Only these two methods have their argument type-checked; other methods that
                // passed the checks above are accepted as they are.
                if (isModifyRelationship(expression.getMethod().get())) {
                    Expression argumentExpression = expression.getInputParameters().get(0);

                    // A list argument is checked against the field type itself, a single argument
                    // against its element type: for a field of type List<Contact>, a List<Contact>
                    // argument is checked against List<Contact> and a Contact argument against
                    // Contact.
                    TypeInfo fieldTypeToCompare = CollectionTypeInfoUtil.isList(argumentExpression.getType())
                        ? info.getType()
                        : CollectionTypeInfoUtil.getElementType(info.getType());

                    // Arguments typed as SObject or List<SObject> skip the assignability check and
                    // are accepted.
                    if (!isGenericSObject(argumentExpression.getType())
                            && !PolymorphicTypes.isAssignable(
                            expression.getDefiningType(),
                            argumentExpression,
                            fieldTypeToCompare)) {
                        return Optional.of(I18nSupport.getLabel("illegal.assignment",
                                argumentExpression.getType(),
                                fieldTypeToCompare));
                    }
                }

                return Optional.empty();
            }

            private boolean isModifyRelationship(MethodInfo method) {
                return "addToRelationship".equals(method.getName())
                    || "markForDelete".equals(method.getName());
            }

            private boolean isGenericSObject(TypeInfo type) {
                return CollectionTypeInfoUtil.isList(type)
                    ? CollectionTypeInfoUtil.getElementType(type) == TypeInfos.SOBJECT
                    : type == TypeInfos.SOBJECT;
            }
        };

    /**
     * Only visitEnd for VariableExpression is overridden, and each call overwrites the value, so
     * the variable of the last VariableExpression visited is the one returned.
     */
    private static final AstVisitor<ValueScope<Optional<Variable>>> GET_VARIABLE =
        new AstVisitor<ValueScope<Optional<Variable>>>() {
            @Override
            public void visitEnd(VariableExpression node, ValueScope<Optional<Variable>> scope) {
                scope.setValue(Optional.of(node.getVariable()));
            }
        };

    private static final BuiltInMethodValidator INSTANCE = new QueryOrModifyTreeSaveRelationshipValidator();

    private QueryOrModifyTreeSaveRelationshipValidator() {}

    public static BuiltInMethodValidator get() {
        return INSTANCE;
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope, MethodCallExpression expression) {
        // Both permissions are needed; lacking either, the call is reported as if the method did
        // not exist and no further checks run.
        boolean hasAccessToAll = symbols.getAccessEvaluator().hasPermission(PlaceholderOrgPerm.APEX_TREE_SAVE_SUPPORT)
            && symbols.getAccessEvaluator().hasPermission(PlaceholderOrgPerm.B2C_SOBJECT_TREE_UPDATE);

        if (!hasAccessToAll) {
            scope.getErrors().markInvalid(
                    expression,
                    I18nSupport.getLabel("invalid.method.not.found",
                                    expression.getMethod().get().getName(),
                                    expression.getMethod().get().getDefiningType().getApexName()));
            return;
        }

        Optional<Variable> lastVariable = expression.getReferenceContext().getVariables().isEmpty()
            ? getVariable(expression.getReferenceContext().getDottedExpression())
            : Optional.of(Iterables.getLast(expression.getReferenceContext().getVariables()));

        if (lastVariable.isPresent()) {
            Optional<String> message = lastVariable.get().accept(GET_ERROR, expression);

            message.ifPresent(m -> scope.getErrors().markInvalid(expression, m));
        } else {
            scope.getErrors().markInvalid(expression, I18nSupport.getLabel("method.invalid.on.sobject.field",
                    expression.getMethod().get().getName()));
        }
    }

    private static Optional<Variable> getVariable(Expression expression) {
        return ValueScope.evaluate(expression, GET_VARIABLE, Optional.empty());
    }
}
