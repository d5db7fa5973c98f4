// Part of the stand-in Apex compiler (see README): data AST, an entry of a map literal.
package apex.jorje.data.ast;

/**
 * {@code key => value} in {@code new Map<K, V>{key => value}}.
 */
public final class MapLiteralKeyValue {
    public final Expr key;
    public final Expr value;

    public MapLiteralKeyValue(Expr key, Expr value) {
        this.key = key;
        this.value = value;
    }
}
