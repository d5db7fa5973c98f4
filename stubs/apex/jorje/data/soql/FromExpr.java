// Part of the stand-in Apex compiler (see README): SOQL data AST, FromExpr.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;

import java.util.Optional;

/**
 * An sObject of the from list, with its alias.
 */
public final class FromExpr {
    public final FieldIdentifier table;
    public final Optional<Identifier> alias;

    public FromExpr(FieldIdentifier table, Optional<Identifier> alias) {
        this.table = table;
        this.alias = alias;
    }
}
