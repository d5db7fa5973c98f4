// Part of the stand-in Apex compiler (see README): the modifiers and annotations of a declaration.
package apex.jorje.semantic.ast.modifier;

import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;

import java.util.List;

public class ModifierGroup {
    public static final ModifierGroup EMPTY = new ModifierGroup(List.of(), List.of());

    private final List<TypeInfo> modifiers;
    private final List<Annotation> annotations;

    public ModifierGroup(List<TypeInfo> modifiers, List<Annotation> annotations) {
        this.modifiers = modifiers;
        this.annotations = annotations;
    }

    /** Whether a modifier keyword (ModifierTypeInfos.GLOBAL ...) or an annotation is present. */
    public boolean has(TypeInfo modifier) {
        return modifiers.stream().anyMatch(m -> TypeInfoEquivalence.isEquivalent(m, modifier))
                || annotations.stream().anyMatch(a -> TypeInfoEquivalence.isEquivalent(a.getType(), modifier));
    }

    /** Marked as a test: {@code @IsTest} or {@code testMethod}. */
    public boolean isTest() {
        return has(ModifierTypeInfos.IS_TEST) || has(ModifierTypeInfos.TEST_METHOD);
    }

    /** The modifier keywords, in source order. */
    public List<TypeInfo> getModifiers() {
        return modifiers;
    }

    public List<Annotation> getAnnotations() {
        return annotations;
    }
}
