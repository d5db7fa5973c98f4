// Part of the stand-in Apex compiler (see README): a type, as the compiler knows it.
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * A type: a built-in, a collection with its type arguments, a class, interface or enum of the
 * compiled sources (inner ones named "Outer.Inner"), an SObject named by a query, or a name that
 * resolved to nothing ({@link #isResolved()} false). Source types carry their members, supertypes
 * and enclosing type; the compiler fills these in as it declares them.
 */
public class TypeInfo {
    private final String apexName;
    private final String bytecodeName;
    private final UnitType unitType;
    private final boolean resolved;
    private final CodeUnitDetails codeUnitDetails;
    private final List<TypeInfo> typeArguments;
    private final List<TypeInfo> interfaces = new ArrayList<>();
    private final List<TypeInfo> innerTypes = new ArrayList<>();
    private final List<MethodInfo> methods = new ArrayList<>();
    private final List<Variable> fields = new ArrayList<>();
    private TypeInfo parentType;
    private TypeInfo enclosingType;
    private ModifierGroup modifiers = ModifierGroup.EMPTY;
    private Namespace namespace;

    public TypeInfo(String apexName, String bytecodeName, UnitType unitType, boolean resolved,
                    CodeUnitDetails codeUnitDetails, List<TypeInfo> typeArguments) {
        this.apexName = apexName;
        this.bytecodeName = bytecodeName;
        this.unitType = unitType;
        this.resolved = resolved;
        this.codeUnitDetails = codeUnitDetails;
        this.typeArguments = typeArguments;
    }

    public String getApexName() {
        return apexName;
    }

    public String getBytecodeName() {
        return bytecodeName;
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public boolean isResolved() {
        return resolved;
    }

    public CodeUnitDetails getCodeUnitDetails() {
        return codeUnitDetails;
    }

    public List<TypeInfo> getTypeArguments() {
        return typeArguments;
    }

    /** The superclass, or null. */
    public TypeInfo getParentType() {
        return parentType;
    }

    public void setParentType(TypeInfo parentType) {
        this.parentType = parentType;
    }

    public List<TypeInfo> getInterfaces() {
        return interfaces;
    }

    /** The type this one is declared in, or null for a top-level type. */
    public TypeInfo getEnclosingType() {
        return enclosingType;
    }

    public void setEnclosingType(TypeInfo enclosingType) {
        this.enclosingType = enclosingType;
        enclosingType.innerTypes.add(this);
    }

    public List<TypeInfo> getInnerTypes() {
        return innerTypes;
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public void setModifiers(ModifierGroup modifiers) {
        this.modifiers = modifiers;
    }

    /** The methods and constructors declared in this type, in source order. */
    public List<MethodInfo> methods() {
        return methods;
    }

    /** The fields, properties and enum values declared in this type, in source order. */
    public List<Variable> fields() {
        return fields;
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public void setNamespace(Namespace namespace) {
        this.namespace = namespace;
    }

    @Override
    public String toString() {
        return apexName;
    }
}
