// Part of the stand-in Apex compiler (see README): data AST, a catch clause.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * {@code catch (Type name) { ... }}, located from the keyword to the end of its block.
 */
public final class CatchBlock {
    public final Location loc;
    public final FormalParameter parameter;
    public final Stmnt stmnt;

    public CatchBlock(Location loc, FormalParameter parameter, Stmnt stmnt) {
        this.loc = loc;
        this.parameter = parameter;
        this.stmnt = stmnt;
    }
}
