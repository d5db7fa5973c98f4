// Part of the stand-in Apex compiler (see README): a block of statements.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.List;

/** A method without a body has an empty block located at NONE. */
public class BlockStatement extends Statement {
    private final List<Statement> statements;

    public BlockStatement(Location loc, List<Statement> statements) {
        super(loc);
        this.statements = adoptAll(statements);
    }

    public List<Statement> getStatements() {
        return statements;
    }

    /** False for the empty block standing for a missing body. */
    public boolean hasBody() {
        return apex.jorje.data.Locations.isReal(getLoc());
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, statements);
        }
        visitor.visitEnd(this, scope);
    }
}
