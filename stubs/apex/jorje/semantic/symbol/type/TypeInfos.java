// Part of the stand-in Apex compiler (see README): the built-in types and type factories.
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider.NonSourceCodeUnitDetails;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

public final class TypeInfos {
    private static final Map<String, TypeInfo> BUILT_INS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public static final TypeInfo VOID = builtIn("void");
    /** The type of the null literal. */
    public static final TypeInfo NULL = builtIn("null");
    public static final TypeInfo OBJECT = builtIn("Object");
    public static final TypeInfo INTEGER = builtIn("Integer");
    public static final TypeInfo LONG = builtIn("Long");
    public static final TypeInfo DOUBLE = builtIn("Double");
    public static final TypeInfo DECIMAL = builtIn("Decimal");
    public static final TypeInfo STRING = builtIn("String");
    public static final TypeInfo BOOLEAN = builtIn("Boolean");
    public static final TypeInfo ID = builtIn("Id");
    public static final TypeInfo DATE = builtIn("Date");
    public static final TypeInfo DATETIME = builtIn("Datetime");
    public static final TypeInfo TIME = builtIn("Time");
    public static final TypeInfo BLOB = builtIn("Blob");
    public static final TypeInfo SOBJECT = builtIn("SObject");

    private TypeInfos() {
    }

    private static TypeInfo builtIn(String name) {
        TypeInfo type = nonSource(name, UnitType.CLASS, true, List.of());
        BUILT_INS.put(name, type);
        return type;
    }

    private static TypeInfo nonSource(String name, UnitType unitType, boolean resolved, List<TypeInfo> args) {
        return new TypeInfo(name, name, unitType, resolved, new NonSourceCodeUnitDetails(name), args);
    }

    /** The built-in type of that name (any case), if there is one; "null" is not a name. */
    public static Optional<TypeInfo> getBuiltIn(String name) {
        return "null".equalsIgnoreCase(name) ? Optional.empty() : Optional.ofNullable(BUILT_INS.get(name));
    }

    public static TypeInfo listOf(TypeInfo element) {
        return generic("List", List.of(element));
    }

    public static TypeInfo setOf(TypeInfo element) {
        return generic("Set", List.of(element));
    }

    public static TypeInfo mapOf(TypeInfo key, TypeInfo value) {
        return generic("Map", List.of(key, value));
    }

    private static TypeInfo generic(String name, List<TypeInfo> args) {
        String full = name + args.stream().map(TypeInfo::getApexName).collect(Collectors.joining(", ", "<", ">"));
        return nonSource(full, UnitType.CLASS, args.stream().allMatch(TypeInfo::isResolved), args);
    }

    /** A name that resolved to no type. */
    public static TypeInfo unresolved(String name) {
        return nonSource(name, UnitType.CLASS, false, List.of());
    }

    /** The SObject type a query names, e.g. Account in "SELECT Id FROM Account". */
    public static TypeInfo sObject(String name) {
        TypeInfo type = nonSource(name, UnitType.CLASS, true, List.of());
        type.setParentType(SOBJECT);
        return type;
    }

    /** A modifier keyword or an annotation, as a type (see ModifierTypeInfos). */
    static TypeInfo modifier(String name, UnitType unitType) {
        return nonSource(name, unitType, true, List.of());
    }

    /** The collection kind of a type: "list", "set", "map" or "" for none. */
    public static String collectionKind(TypeInfo type) {
        String name = type.getApexName().toLowerCase(Locale.ROOT);
        int lt = name.indexOf('<');
        String base = lt < 0 ? name : name.substring(0, lt);
        return type.getTypeArguments().isEmpty() || !(base.equals("list") || base.equals("set") || base.equals("map"))
                ? "" : base;
    }
}
