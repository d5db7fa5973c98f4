// Part of the stand-in Apex compiler (see README): data AST, a field assignment in new SObject(Name = value).
package apex.jorje.data.ast;

/**
 * {@code Name = 'x'} in {@code new Account(Name = 'x')}.
 */
public final class NameValueParameter {
    public final Identifier name;
    public final Expr value;

    public NameValueParameter(Identifier name, Expr value) {
        this.name = name;
        this.value = value;
    }
}
