// Part of the stand-in Apex compiler (see README): a name with its location.
package apex.jorje.data;

/**
 * A name as written in source. The parser's identifiers are {@link apex.jorje.data.ast.Identifier},
 * which implements this.
 */
public interface Identifier {
    Location getLoc();

    String getValue();
}
