// Part of the stand-in Apex compiler (see README): a method or constructor signature.
package apex.jorje.semantic.symbol.member.method;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * A method, constructor or initializer block of a compiled type. A call that found no method holds
 * an unresolved MethodInfo ({@link #isResolved()} false, location NONE) named as called, with the
 * argument types as parameter types.
 */
public class MethodInfo implements Member {
    public enum Kind {
        METHOD, CONSTRUCTOR, INITIALIZER, STATIC_INITIALIZER
    }

    private final String name;
    private final TypeInfo definingType;
    private final TypeInfo returnType;
    private final List<Parameter> parameters;
    private final List<TypeInfo> parameterTypes;
    private final ModifierGroup modifiers;
    private final Location loc;
    private final Kind kind;
    private final boolean generated;
    private final boolean resolved;

    public MethodInfo(String name, TypeInfo definingType, TypeInfo returnType, List<Parameter> parameters,
                      List<TypeInfo> parameterTypes, ModifierGroup modifiers, Location loc, Kind kind,
                      boolean generated, boolean resolved) {
        this.name = name;
        this.definingType = definingType;
        this.returnType = returnType;
        this.parameters = parameters;
        this.parameterTypes = parameterTypes;
        this.modifiers = modifiers;
        this.loc = loc;
        this.kind = kind;
        this.generated = generated;
        this.resolved = resolved;
    }

    @Override
    public Type getMemberType() {
        return Type.METHOD;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The name as declared (for a constructor, the class's own name). */
    public String getCanonicalName() {
        return name;
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingType;
    }

    public TypeInfo getReturnType() {
        return returnType;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public List<TypeInfo> getParameterTypes() {
        return parameterTypes;
    }

    @Override
    public ModifierGroup getModifiers() {
        return modifiers;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public boolean isConstructor() {
        return kind == Kind.CONSTRUCTOR;
    }

    public boolean isStaticInitialization() {
        return kind == Kind.STATIC_INITIALIZER;
    }

    public Kind getKind() {
        return kind;
    }

    /** Made by the compiler, not written: a default constructor or an initializer block. */
    public boolean isGenerated() {
        return generated;
    }

    public boolean isResolved() {
        return resolved;
    }

    @Override
    public String toString() {
        return definingType + "." + name + parameterTypes;
    }
}
