// Part of the stand-in Apex compiler (see README): the types and members of the compiled sources.
package apex.jorje.semantic.compiler;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.AnnotationParameter.AnnotationKeyValue;
import apex.jorje.data.ast.AnnotationParameter.AnnotationString;
import apex.jorje.data.ast.AnnotationValue;
import apex.jorje.data.ast.BlockMember;
import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.EnumDecl;
import apex.jorje.data.ast.FormalParameter;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.InterfaceDecl;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.PropertyDecl;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.Annotation;
import apex.jorje.semantic.ast.modifier.AnnotationParameter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider.SourceCodeUnitDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The first two passes of a compile: every type declared in the sources (first), then every
 * type's supertypes, fields, properties, enum values, methods and constructors (second), so that
 * the bodies built after them can refer to any of them. Also resolves type names.
 */
final class Declarations {
    private static final Map<Class<?>, TypeInfo> KEYWORDS = Map.ofEntries(
            Map.entry(Modifier.PublicModifier.class, ModifierTypeInfos.PUBLIC),
            Map.entry(Modifier.PrivateModifier.class, ModifierTypeInfos.PRIVATE),
            Map.entry(Modifier.ProtectedModifier.class, ModifierTypeInfos.PROTECTED),
            Map.entry(Modifier.GlobalModifier.class, ModifierTypeInfos.GLOBAL),
            Map.entry(Modifier.StaticModifier.class, ModifierTypeInfos.STATIC),
            Map.entry(Modifier.FinalModifier.class, ModifierTypeInfos.FINAL),
            Map.entry(Modifier.AbstractModifier.class, ModifierTypeInfos.ABSTRACT),
            Map.entry(Modifier.VirtualModifier.class, ModifierTypeInfos.VIRTUAL),
            Map.entry(Modifier.OverrideModifier.class, ModifierTypeInfos.OVERRIDE),
            Map.entry(Modifier.TransientModifier.class, ModifierTypeInfos.TRANSIENT),
            Map.entry(Modifier.TestMethodModifier.class, ModifierTypeInfos.TEST_METHOD),
            Map.entry(Modifier.WebServiceModifier.class, ModifierTypeInfos.WEB_SERVICE),
            Map.entry(Modifier.WithSharingModifier.class, ModifierTypeInfos.WITH_SHARING),
            Map.entry(Modifier.WithoutSharingModifier.class, ModifierTypeInfos.WITHOUT_SHARING),
            Map.entry(Modifier.InheritedSharingModifier.class, ModifierTypeInfos.INHERITED_SHARING));

    /** Types by lower-case name; the first declaration of a name wins. */
    private final Map<String, TypeInfo> types = new HashMap<>();
    /** By data AST node: the type of a ClassDecl/InterfaceDecl/EnumDecl, the info of a method. */
    final Map<Object, TypeInfo> typeOf = new IdentityHashMap<>();
    final Map<Object, MethodInfo> methodOf = new IdentityHashMap<>();
    final Map<Object, List<Parameter>> parametersOf = new IdentityHashMap<>();
    /** The variable of a VariableDecl (field), a PropertyDecl or an enum value's Identifier. */
    final Map<Object, Variable> variableOf = new IdentityHashMap<>();
    private final Map<List<Modifier>, ModifierGroup> groups = new IdentityHashMap<>();

    static Identifier nameOf(Object decl) {
        return decl instanceof ClassDecl ? ((ClassDecl) decl).name
                : decl instanceof InterfaceDecl ? ((InterfaceDecl) decl).name : ((EnumDecl) decl).name;
    }

    static List<Modifier> modifiersOf(Object decl) {
        return decl instanceof ClassDecl ? ((ClassDecl) decl).modifiers
                : decl instanceof InterfaceDecl ? ((InterfaceDecl) decl).modifiers : ((EnumDecl) decl).modifiers;
    }

    static List<BlockMember> membersOf(Object decl) {
        return decl instanceof ClassDecl ? ((ClassDecl) decl).members
                : decl instanceof InterfaceDecl ? ((InterfaceDecl) decl).members : List.of();
    }

    static Object innerDecl(BlockMember member) {
        return member instanceof BlockMember.InnerClassMember ? ((BlockMember.InnerClassMember) member).body
                : member instanceof BlockMember.InnerInterfaceMember ? ((BlockMember.InnerInterfaceMember) member).body
                : member instanceof BlockMember.InnerEnumMember ? ((BlockMember.InnerEnumMember) member).body : null;
    }

    /** First pass: the type of decl and of the types declared inside it. */
    void declareType(Object decl, TypeInfo enclosing, SourceFile source) {
        String name = nameOf(decl).value;
        Namespace ns = source.getNamespace();
        String apexName = enclosing != null ? enclosing.getApexName() + "." + name
                : ns.isEmpty() ? name : ns.getName() + "." + name;
        String bytecodeName = enclosing != null ? enclosing.getBytecodeName() + "$" + name
                : ns.isEmpty() ? name : ns.getName() + "/" + name;
        UnitType unitType = decl instanceof ClassDecl ? UnitType.CLASS
                : decl instanceof InterfaceDecl ? UnitType.INTERFACE : UnitType.ENUM;
        TypeInfo type = new TypeInfo(apexName, bytecodeName, unitType, true,
                new SourceCodeUnitDetails(apexName, nameOf(decl).loc, source), List.of());
        type.setNamespace(ns);
        type.setModifiers(group(modifiersOf(decl)));
        if (enclosing != null) {
            type.setEnclosingType(enclosing);
        }
        types.putIfAbsent(apexName.toLowerCase(Locale.ROOT), type);
        typeOf.put(decl, type);
        for (BlockMember member : membersOf(decl)) {
            Object inner = innerDecl(member);
            if (inner != null) {
                declareType(inner, type, source);
            }
        }
    }

    /** Second pass: the supertypes and members of decl's type and of its inner types. */
    void declareMembers(Object decl) {
        TypeInfo type = typeOf.get(decl);
        if (decl instanceof ClassDecl) {
            ((ClassDecl) decl).superClass.ifPresent(s -> type.setParentType(resolve(s, type)));
            ((ClassDecl) decl).interfaces.forEach(i -> type.getInterfaces().add(resolve(i, type)));
        } else if (decl instanceof InterfaceDecl) {
            ((InterfaceDecl) decl).superInterfaces.forEach(i -> type.getInterfaces().add(resolve(i, type)));
        } else {
            ModifierGroup constant = new ModifierGroup(List.of(ModifierTypeInfos.PUBLIC, ModifierTypeInfos.STATIC), List.of());
            for (Identifier value : ((EnumDecl) decl).members) {
                declare(type, value, new Variable(Member.Type.ENUM_VALUE, value.value, type, type, value.loc, constant, true));
            }
        }
        boolean hasConstructor = false;
        for (BlockMember member : membersOf(decl)) {
            if (member instanceof BlockMember.FieldMember) {
                apex.jorje.data.ast.VariableDecls decls = ((BlockMember.FieldMember) member).variableDecls;
                TypeInfo fieldType = resolve(decls.type, type);
                for (VariableDecl d : decls.decls) {
                    declare(type, d, new Variable(Member.Type.FIELD, d.name.value, fieldType, type, d.name.loc,
                            group(decls.modifiers), true));
                }
            } else if (member instanceof BlockMember.PropertyMember) {
                PropertyDecl p = ((BlockMember.PropertyMember) member).propertyDecl;
                declare(type, p, new Variable(Member.Type.PROPERTY, p.name.value, resolve(p.type, type), type,
                        p.name.loc, group(p.modifiers), true));
            } else if (member instanceof BlockMember.MethodMember) {
                MethodDecl m = ((BlockMember.MethodMember) member).methodDecl;
                List<Parameter> parameters = new ArrayList<>();
                for (FormalParameter f : m.formalParameters) {
                    Variable variable = new Variable(Member.Type.PARAMETER, f.name.value, resolve(f.type, type), type,
                            f.name.loc, group(f.modifiers), true);
                    parameters.add(new Parameter(modifierNode(f.modifiers), f.name, variable));
                }
                boolean constructor = m.type.isEmpty();
                hasConstructor |= constructor;
                MethodInfo info = new MethodInfo(m.name.value, type,
                        constructor ? TypeInfos.VOID : resolve(m.type.get(), type), parameters,
                        parameters.stream().map(Parameter::getType).collect(Collectors.toList()), group(m.modifiers),
                        m.name.loc, constructor ? MethodInfo.Kind.CONSTRUCTOR : MethodInfo.Kind.METHOD, false, true);
                declare(type, m, info);
                parametersOf.put(m, parameters);
            } else if (member instanceof BlockMember.StmntBlockMember) {
                BlockMember.StmntBlockMember block = (BlockMember.StmntBlockMember) member;
                declare(type, block.stmnt, new MethodInfo("<init>", type, TypeInfos.VOID, List.of(), List.of(),
                        ModifierGroup.EMPTY, block.stmnt.loc,
                        MethodInfo.Kind.INITIALIZER, true, true));
            } else if (member instanceof BlockMember.StaticStmntBlockMember) {
                BlockMember.StaticStmntBlockMember block = (BlockMember.StaticStmntBlockMember) member;
                declare(type, block.stmnt, new MethodInfo("<clinit>", type, TypeInfos.VOID, List.of(), List.of(),
                        new ModifierGroup(List.of(ModifierTypeInfos.STATIC), List.of()), block.stmnt.loc,
                        MethodInfo.Kind.STATIC_INITIALIZER, true, true));
            } else {
                declareMembers(innerDecl(member));
            }
        }
        if (decl instanceof ClassDecl && !hasConstructor) {
            Identifier name = nameOf(decl);
            type.methods().add(new MethodInfo(name.value, type, TypeInfos.VOID, List.of(), List.of(),
                    new ModifierGroup(List.of(ModifierTypeInfos.PUBLIC), List.of()), name.loc,
                    MethodInfo.Kind.CONSTRUCTOR, true, true));
        }
    }

    private void declare(TypeInfo type, Object node, Variable variable) {
        type.fields().add(variable);
        variableOf.put(node, variable);
    }

    private void declare(TypeInfo type, Object node, MethodInfo method) {
        type.methods().add(method);
        methodOf.put(node, method);
    }

    /** The modifiers and annotations written, as one group (the same group for the same list). */
    ModifierGroup group(List<Modifier> modifiers) {
        return groups.computeIfAbsent(modifiers, list -> {
            List<TypeInfo> keywords = new ArrayList<>();
            List<Annotation> annotations = new ArrayList<>();
            for (Modifier modifier : list) {
                if (modifier instanceof Modifier.Annotation) {
                    Modifier.Annotation a = (Modifier.Annotation) modifier;
                    List<AnnotationParameter> parameters = new ArrayList<>();
                    for (apex.jorje.data.ast.AnnotationParameter p : a.parameters) {
                        if (p instanceof AnnotationKeyValue) {
                            AnnotationValue value = ((AnnotationKeyValue) p).value;
                            parameters.add(new AnnotationParameter(p.loc, ((AnnotationKeyValue) p).key.value,
                                    value instanceof AnnotationValue.StringAnnotationValue
                                            ? ((AnnotationValue.StringAnnotationValue) value).value
                                            : String.valueOf(value instanceof AnnotationValue.TrueAnnotationValue)));
                        } else {
                            parameters.add(new AnnotationParameter(p.loc, "value", ((AnnotationString) p).value));
                        }
                    }
                    annotations.add(new Annotation(a.loc, ModifierTypeInfos.annotationNamed(a.name.value), parameters));
                } else if (KEYWORDS.containsKey(modifier.getClass())) {
                    keywords.add(KEYWORDS.get(modifier.getClass()));
                }
            }
            return new ModifierGroup(keywords, annotations);
        });
    }

    /** A node for the modifiers written, located from the first to the last. */
    ModifierNode modifierNode(List<Modifier> modifiers) {
        Location loc = modifiers.isEmpty() ? Locations.NONE
                : Locations.from(modifiers.get(0).loc, modifiers.get(modifiers.size() - 1).loc);
        return new ModifierNode(loc, group(modifiers));
    }

    /**
     * The type a reference names, seen from context: List/Set/Map with their arguments, a type of
     * the sources, a built-in; T[] is List of T. Any other name gives an unresolved type.
     */
    TypeInfo resolve(TypeRef ref, TypeInfo context) {
        if (ref == null || ref.names.isEmpty()) {
            return TypeInfos.unresolved("Object");
        }
        String first = ref.names.get(0).value;
        List<TypeRef> args = ref.typeArguments;
        TypeInfo type = null;
        if (ref.names.size() == 1 && args.size() == 1 && first.equalsIgnoreCase("List")) {
            type = TypeInfos.listOf(resolve(args.get(0), context));
        } else if (ref.names.size() == 1 && args.size() == 1 && first.equalsIgnoreCase("Set")) {
            type = TypeInfos.setOf(resolve(args.get(0), context));
        } else if (ref.names.size() == 1 && args.size() == 2 && first.equalsIgnoreCase("Map")) {
            type = TypeInfos.mapOf(resolve(args.get(0), context), resolve(args.get(1), context));
        } else if (args.isEmpty()) {
            type = findType(ref.names.stream().map(i -> i.value).collect(Collectors.joining(".")), context);
        }
        if (type == null) {
            type = TypeInfos.unresolved(new TypeRef(ref.loc, ref.names, args, 0).toString());
        }
        for (int i = 0; i < ref.arrayDimensions; i++) {
            type = TypeInfos.listOf(type);
        }
        return type;
    }

    /**
     * The type a dotted name denotes from context: an inner type of context or of a type enclosing
     * it, a top-level type (also in context's namespace), or a built-in; null if none.
     */
    TypeInfo findType(String dotted, TypeInfo context) {
        String[] parts = dotted.split("\\.");
        for (TypeInfo t = context; t != null; t = t.getEnclosingType()) {
            TypeInfo inner = findInner(t, parts, 0);
            if (inner != null) {
                return inner;
            }
            if (t.getEnclosingType() == null && parts[0].equalsIgnoreCase(simpleName(t))) {
                inner = findInner(t, parts, 1);
                if (inner != null) {
                    return inner;
                }
            }
        }
        String key = dotted.toLowerCase(Locale.ROOT);
        TypeInfo type = types.get(key);
        if (type == null && context != null && context.getNamespace() != null && !context.getNamespace().isEmpty()) {
            type = types.get(context.getNamespace().getName().toLowerCase(Locale.ROOT) + "." + key);
        }
        if (type != null) {
            return type;
        }
        return TypeInfos.getBuiltIn(key.startsWith("system.") ? dotted.substring(7) : dotted).orElse(null);
    }

    private static TypeInfo findInner(TypeInfo type, String[] parts, int i) {
        if (i == parts.length) {
            return type;
        }
        for (TypeInfo inner : type.getInnerTypes()) {
            if (simpleName(inner).equalsIgnoreCase(parts[i])) {
                return findInner(inner, parts, i + 1);
            }
        }
        return null;
    }

    static String simpleName(TypeInfo type) {
        return type.getApexName().substring(type.getApexName().lastIndexOf('.') + 1);
    }
}
