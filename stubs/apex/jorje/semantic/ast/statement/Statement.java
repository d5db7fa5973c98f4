// Part of the stand-in Apex compiler (see README): the base of the statement nodes.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;

public abstract class Statement extends AstNode {
    protected Statement(Location loc) {
        super(loc);
    }
}
