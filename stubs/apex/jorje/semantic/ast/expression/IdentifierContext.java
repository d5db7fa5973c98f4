// Part of the stand-in Apex compiler (see README): how a name's receiver is reached.
package apex.jorje.semantic.ast.expression;

/**
 * NONE: an unqualified name in an instance context; STATIC: through a type name, or unqualified in
 * a static context; OBJECT: through a value (a variable, {@code this}, a call ...).
 */
public enum IdentifierContext {
    NONE, STATIC, OBJECT
}
