/*
 * Builds the built-in method table for the label type. It holds two overloads of get returning
 * String, one with two String parameters and one with three, and translationExists with three
 * Strings returning Boolean. All three are global static and belong to whatever type the
 * initializer is given. The table is built inside Initializers.memoize rather than when the class
 * loads.
 */
package apex.jorje.semantic.bcl;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

public class LabelMethods {
    /**
     * Both get entries share this name, so calls resolve between them by argument count alone: two
     * strings or three.
     */
    public static final String GET_METHOD = "get";
    public static final String TRANSLATION_EXISTS_METHOD = "translationExists";

    /**
     * The lambda's type argument becomes each method's defining type, so the same table shape is
     * produced for whichever type requests it.
     */
    public static final Initializer<MethodTable, TypeInfo> METHODS = Initializers.memoize(type -> {
        return MethodTableFactory.newMethodTable(
                StandardMethodInfo.builder()
                    .setGenerated(Generated.BUILT_IN)
                    .setDefiningType(type)
                    .setModifiers(ModifierGroups.GLOBAL_STATIC)
                    .setReturnType(TypeInfos.STRING)
                    .setName(GET_METHOD)
                    .setNamedParameterTypes(TypeInfos.STRING,
                            TypeInfos.STRING)
                    .build(),
                StandardMethodInfo.builder()
                    .setGenerated(Generated.BUILT_IN)
                    .setDefiningType(type)
                    .setModifiers(ModifierGroups.GLOBAL_STATIC)
                    .setReturnType(TypeInfos.STRING)
                    .setName(GET_METHOD)
                    .setNamedParameterTypes(TypeInfos.STRING,
                            TypeInfos.STRING,
                            TypeInfos.STRING)
                    .build(),
                StandardMethodInfo.builder()
                    .setGenerated(Generated.BUILT_IN)
                    .setDefiningType(type)
                    .setModifiers(ModifierGroups.GLOBAL_STATIC)
                    .setReturnType(TypeInfos.BOOLEAN)
                    .setName(TRANSLATION_EXISTS_METHOD)
                    .setNamedParameterTypes(TypeInfos.STRING,
                            TypeInfos.STRING,
                            TypeInfos.STRING)
                    .build()
            );
    });
}
