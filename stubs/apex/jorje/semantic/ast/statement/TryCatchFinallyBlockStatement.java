// Part of the stand-in Apex compiler (see README): try / catch / finally.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.List;

public class TryCatchFinallyBlockStatement extends Statement {
    private final Statement tryBlock;
    private final List<CatchBlockStatement> catchBlocks;
    private final Statement finallyBlock;

    public TryCatchFinallyBlockStatement(Location loc, Statement tryBlock, List<CatchBlockStatement> catchBlocks, Statement finallyBlock) {
        super(loc);
        this.tryBlock = adopt(tryBlock);
        this.catchBlocks = adoptAll(catchBlocks);
        this.finallyBlock = adopt(finallyBlock);
    }

    public Statement getTryBlock() {
        return tryBlock;
    }

    public List<CatchBlockStatement> getCatchBlocks() {
        return catchBlocks;
    }

    /** The finally block, or null. */
    public Statement getFinallyBlock() {
        return finallyBlock;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, tryBlock, catchBlocks, finallyBlock);
        }
        visitor.visitEnd(this, scope);
    }
}
