/*
 * Checks that a comparator passed to a list method can compare the list's elements. validate reads
 * the element type from the method's list type and the comparator type from the first argument. It
 * then finds the System.Comparator interface that the argument is or implements. It reports an
 * error when that interface's type argument cannot accept the element type.
 */
package apex.jorje.semantic.bcl.validators;

import apex.common.collect.MoreIterables;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.Distance;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;
import apex.jorje.services.I18nSupport;

import java.util.Optional;

public class SystemComparatorValidator implements BuiltInMethodValidator {
    private static SystemComparatorValidator INSTANCE = new SystemComparatorValidator();

    public static SystemComparatorValidator get() {
        return INSTANCE;
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope, MethodCallExpression expression) {
        final TypeInfo listType = expression.getMethod().get().getDefiningType();
        final TypeInfo elementType = CollectionTypeInfoUtil.getElementType(listType);
        final TypeInfo comparatorParameterType = expression.getInputParameters().get(0).getType();
        TypeInfo referencingType = expression.getDefiningType();
        // Only list methods whose first argument has a raw type assignable to System.Comparator
        // are checked; any other call is left alone.
        if (CollectionTypeInfoUtil.isList(listType) && isComparatorWithArgumentType(referencingType,
                comparatorParameterType)) {
            TypeInfo comparatorInterfaceReifiedArgumentType = getComparatorInterfaceReifiedArgumentType(comparatorParameterType);
            // A comparator whose Comparator type argument cannot be found also fails. Example: a
            // List<Account> given a class implementing Comparator<Contact> is rejected, since
            // Account is not assignable to Contact.
            if (comparatorInterfaceReifiedArgumentType == null || !Distance.get().canAssign(referencingType,
                    elementType, comparatorInterfaceReifiedArgumentType)) {
                scope.getErrors()
                        .markInvalid(expression,
                                I18nSupport.getLabel("illegal.comparator.for.sort", comparatorInterfaceReifiedArgumentType, listType));
            }
        }
    }

    /**
     * Uses the type itself when its raw type is System.Comparator, otherwise the first matching
     * interface among its parents, and returns null when neither exists. getOnlyElement expects
     * exactly one type argument on the interface found.
     */
    private TypeInfo getComparatorInterfaceReifiedArgumentType(TypeInfo comparatorType) {
        Optional<TypeInfo> comparatorInterface;
        if (TypeInfoEquivalence.isEquivalent(GenericTypeInfoUtil.getRootType(comparatorType),
                InternalTypeInfos.SYSTEM_COMPARATOR)) {
            comparatorInterface = Optional.of(comparatorType);
        } else {
            comparatorInterface = comparatorType.parents()
                    .allInterfaces()
                    .stream()
                    .filter(intf -> TypeInfoEquivalence.isEquivalent(
                            GenericTypeInfoUtil.getRootType(intf),
                            InternalTypeInfos.SYSTEM_COMPARATOR
                    ))
                    .findFirst();
        }
        if (comparatorInterface.isPresent()) {
            return MoreIterables.getOnlyElement(comparatorInterface.get().getTypeArguments());
        }
        return null;
    }

    /**
     * Generic arguments are stripped first, so both Comparator<Contact> and a class implementing
     * it test as assignable here.
     */
    private boolean isComparatorWithArgumentType(TypeInfo referencingType, TypeInfo type) {
        TypeInfo rootType = GenericTypeInfoUtil.getRootType(type);
        return Distance.get().canAssign(referencingType, rootType, InternalTypeInfos.SYSTEM_COMPARATOR);
    }
}
