// Part of the stand-in Apex compiler (see README): modifier keywords and annotations as types.
package apex.jorje.semantic.symbol.type;

import java.util.Map;
import java.util.TreeMap;

/**
 * The modifier keywords, and the annotations a source may name (matched ignoring case; an
 * annotation the table lacks becomes a type of the name as written).
 */
public final class ModifierTypeInfos {
    private static final Map<String, TypeInfo> ALL = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public static final TypeInfo PUBLIC = keyword("public");
    public static final TypeInfo PRIVATE = keyword("private");
    public static final TypeInfo PROTECTED = keyword("protected");
    public static final TypeInfo GLOBAL = keyword("global");
    public static final TypeInfo STATIC = keyword("static");
    public static final TypeInfo FINAL = keyword("final");
    public static final TypeInfo ABSTRACT = keyword("abstract");
    public static final TypeInfo VIRTUAL = keyword("virtual");
    public static final TypeInfo OVERRIDE = keyword("override");
    public static final TypeInfo TRANSIENT = keyword("transient");
    public static final TypeInfo TEST_METHOD = keyword("testMethod");
    public static final TypeInfo WEB_SERVICE = keyword("webService");
    public static final TypeInfo WITH_SHARING = keyword("with sharing");
    public static final TypeInfo WITHOUT_SHARING = keyword("without sharing");
    public static final TypeInfo INHERITED_SHARING = keyword("inherited sharing");

    public static final TypeInfo IS_TEST = annotation("IsTest");
    public static final TypeInfo TEST_SETUP = annotation("TestSetup");
    public static final TypeInfo TEST_VISIBLE = annotation("TestVisible");
    public static final TypeInfo AURA_ENABLED = annotation("AuraEnabled");
    public static final TypeInfo DEPRECATED = annotation("Deprecated");
    public static final TypeInfo FUTURE = annotation("Future");
    public static final TypeInfo INVOCABLE_METHOD = annotation("InvocableMethod");
    public static final TypeInfo INVOCABLE_VARIABLE = annotation("InvocableVariable");
    public static final TypeInfo JSON_ACCESS = annotation("JsonAccess");
    public static final TypeInfo NAMESPACE_ACCESSIBLE = annotation("NamespaceAccessible");
    public static final TypeInfo READ_ONLY = annotation("ReadOnly");
    public static final TypeInfo REMOTE_ACTION = annotation("RemoteAction");
    public static final TypeInfo SUPPRESS_WARNINGS = annotation("SuppressWarnings");
    public static final TypeInfo REST_RESOURCE = annotation("RestResource");
    public static final TypeInfo HTTP_DELETE = annotation("HttpDelete");
    public static final TypeInfo HTTP_GET = annotation("HttpGet");
    public static final TypeInfo HTTP_PATCH = annotation("HttpPatch");
    public static final TypeInfo HTTP_POST = annotation("HttpPost");
    public static final TypeInfo HTTP_PUT = annotation("HttpPut");

    private ModifierTypeInfos() {
    }

    private static TypeInfo keyword(String name) {
        TypeInfo type = TypeInfos.modifier(name, UnitType.MODIFIER);
        ALL.put(name, type);
        return type;
    }

    private static TypeInfo annotation(String name) {
        TypeInfo type = TypeInfos.modifier(name, UnitType.ANNOTATION);
        ALL.put(name, type);
        return type;
    }

    /** The annotation type named (any case) in source. */
    public static TypeInfo annotationNamed(String name) {
        TypeInfo known = ALL.get(name);
        return known != null && known.getUnitType() == UnitType.ANNOTATION
                ? known : TypeInfos.modifier(name, UnitType.ANNOTATION);
    }
}
