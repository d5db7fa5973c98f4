/*
 * Reads the API version of the type that contains the call and adds a deprecation error once it
 * reaches 242.
 */
package apex.jorje.semantic.bcl.validators;

import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.Version;

/**
 * Rejects {@code SObject.recalculateFormulas} in code units of version 242 or later.
 */
public class SObjectRecalculateFormulasValidator implements BuiltInMethodValidator {
    /**
     * The validator has no state, so this one shared instance serves every call through get.
     */
    private static final SObjectRecalculateFormulasValidator INSTANCE = new SObjectRecalculateFormulasValidator();

    public static SObjectRecalculateFormulasValidator get() {
        return INSTANCE;
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope, MethodCallExpression expression) {
        // The version comes from the type containing the call, not from the SObject: a unit at 241
        // passes, and one at 242 is marked.
        TypeInfo definingType = expression.getDefiningType();
        if (definingType.getCodeUnitDetails().getVersion().isGreaterThanOrEqual(Version.V242)) {
            scope.getErrors().markInvalid(expression, I18nSupport.getLabel("deprecate.sobject.recalculateformulas"));
        }
    }
}
