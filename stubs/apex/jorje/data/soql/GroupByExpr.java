// Part of the stand-in Apex compiler (see README): SOQL data AST, GroupByExpr.
package apex.jorje.data.soql;

/**
 * A group-by item (field null after a comma with nothing after it).
 */
public final class GroupByExpr {
    public final Field field;

    public GroupByExpr(Field field) {
        this.field = field;
    }
}
