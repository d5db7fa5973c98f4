// Part of the stand-in Apex compiler (see README): questions about types.
package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.util.List;

public final class TypeInfoUtil {
    private static final List<TypeInfo> NUMERIC = List.of(TypeInfos.INTEGER, TypeInfos.LONG, TypeInfos.DOUBLE,
            TypeInfos.DECIMAL);

    private TypeInfoUtil() {
    }

    /** Declared inside another type. */
    public static boolean isInnerType(TypeInfo type) {
        return type != null && type.getEnclosingType() != null;
    }

    /** 1 Integer, 2 Long, 3 Double, 4 Decimal; 0 for any other type. */
    public static int numericRank(TypeInfo type) {
        for (int i = 0; i < NUMERIC.size(); i++) {
            if (TypeInfoEquivalence.isEquivalent(type, NUMERIC.get(i))) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Whether type is, extends or implements target (through the compiled sources). */
    public static boolean isSubtype(TypeInfo type, TypeInfo target) {
        if (type == null) {
            return false;
        }
        if (TypeInfoEquivalence.isEquivalent(type, target)) {
            return true;
        }
        for (TypeInfo iface : type.getInterfaces()) {
            if (isSubtype(iface, target)) {
                return true;
            }
        }
        return isSubtype(type.getParentType(), target);
    }

    /**
     * Whether a value of type from may be passed where to is expected: the same type, a subtype,
     * null, anything to Object, a narrower number to a wider one, Id and String either way. An
     * unresolved type on either side is accepted.
     */
    public static boolean isAssignable(TypeInfo to, TypeInfo from) {
        if (!to.isResolved() || !from.isResolved() || isSubtype(from, to)
                || TypeInfoEquivalence.isEquivalent(from, TypeInfos.NULL)
                || TypeInfoEquivalence.isEquivalent(to, TypeInfos.OBJECT)) {
            return true;
        }
        int toRank = numericRank(to);
        int fromRank = numericRank(from);
        if (toRank > 0 && fromRank > 0) {
            return fromRank <= toRank;
        }
        return (TypeInfoEquivalence.isEquivalent(to, TypeInfos.STRING) || TypeInfoEquivalence.isEquivalent(to, TypeInfos.ID))
                && (TypeInfoEquivalence.isEquivalent(from, TypeInfos.STRING) || TypeInfoEquivalence.isEquivalent(from, TypeInfos.ID));
    }
}
