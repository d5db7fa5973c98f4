// Part of the stand-in Apex compiler (see README): data AST, Stmnt.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * Statements. A statement's location runs from its first character to just after its last
 * (a block includes its braces).
 */
public abstract class Stmnt {
    public final Location loc;

    private Stmnt(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(BlockStmnt x);
        T _case(VariableDeclStmnt x);
        T _case(ExpressionStmnt x);
        T _case(IfElseStmnt x);
        T _case(WhileLoop x);
        T _case(DoLoop x);
        T _case(ForLoop x);
        T _case(ReturnStmnt x);
        T _case(BreakStmnt x);
        T _case(ContinueStmnt x);
        T _case(ThrowStmnt x);
        T _case(TryCatchFinallyBlock x);
        T _case(DmlInsertStmnt x);
        T _case(DmlUpdateStmnt x);
        T _case(DmlUpsertStmnt x);
        T _case(DmlDeleteStmnt x);
        T _case(DmlUndeleteStmnt x);
        T _case(DmlMergeStmnt x);
        T _case(RunAsBlock x);
    }

    public static Stmnt _BlockStmnt(Location loc, List<Stmnt> stmnts) {
        return new BlockStmnt(loc, stmnts);
    }

    public static Stmnt _VariableDeclStmnt(VariableDecls variableDecls) {
        return new VariableDeclStmnt(variableDecls);
    }

    public static Stmnt _ExpressionStmnt(Location loc, Expr expr) {
        return new ExpressionStmnt(loc, expr);
    }

    public static Stmnt _IfElseStmnt(Location loc, Expr condition, Stmnt ifStmnt, Optional<Stmnt> elseStmnt) {
        return new IfElseStmnt(loc, condition, ifStmnt, elseStmnt);
    }

    public static Stmnt _WhileLoop(Location loc, Expr condition, Stmnt stmnt) {
        return new WhileLoop(loc, condition, stmnt);
    }

    public static Stmnt _DoLoop(Location loc, Stmnt stmnt, Expr condition) {
        return new DoLoop(loc, stmnt, condition);
    }

    public static Stmnt _ForLoop(Location loc, ForControl forControl, Stmnt stmnt) {
        return new ForLoop(loc, forControl, stmnt);
    }

    public static Stmnt _ReturnStmnt(Location loc, Optional<Expr> expr) {
        return new ReturnStmnt(loc, expr);
    }

    public static Stmnt _BreakStmnt(Location loc) {
        return new BreakStmnt(loc);
    }

    public static Stmnt _ContinueStmnt(Location loc) {
        return new ContinueStmnt(loc);
    }

    public static Stmnt _ThrowStmnt(Location loc, Expr expr) {
        return new ThrowStmnt(loc, expr);
    }

    public static Stmnt _TryCatchFinallyBlock(Location loc, Stmnt tryBlock, List<CatchBlock> catchBlocks, Optional<Stmnt> finallyBlock) {
        return new TryCatchFinallyBlock(loc, tryBlock, catchBlocks, finallyBlock);
    }

    public static Stmnt _DmlInsertStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
        return new DmlInsertStmnt(loc, runAsMode, expr);
    }

    public static Stmnt _DmlUpdateStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
        return new DmlUpdateStmnt(loc, runAsMode, expr);
    }

    public static Stmnt _DmlUpsertStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr, Optional<Expr> id) {
        return new DmlUpsertStmnt(loc, runAsMode, expr, id);
    }

    public static Stmnt _DmlDeleteStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
        return new DmlDeleteStmnt(loc, runAsMode, expr);
    }

    public static Stmnt _DmlUndeleteStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
        return new DmlUndeleteStmnt(loc, runAsMode, expr);
    }

    public static Stmnt _DmlMergeStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr1, Expr expr2) {
        return new DmlMergeStmnt(loc, runAsMode, expr1, expr2);
    }

    public static Stmnt _RunAsBlock(Location loc, List<Expr> inputParameters, Stmnt stmnt) {
        return new RunAsBlock(loc, inputParameters, stmnt);
    }

    public static final class BlockStmnt extends Stmnt {
        public final List<Stmnt> stmnts;

        BlockStmnt(Location loc, List<Stmnt> stmnts) {
            super(loc);
            this.stmnts = stmnts;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class VariableDeclStmnt extends Stmnt {
        public final VariableDecls variableDecls;

        VariableDeclStmnt(VariableDecls variableDecls) {
            super(variableDecls.loc);
            this.variableDecls = variableDecls;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ExpressionStmnt extends Stmnt {
        public final Expr expr;

        ExpressionStmnt(Location loc, Expr expr) {
            super(loc);
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class IfElseStmnt extends Stmnt {
        public final Expr condition;
        public final Stmnt ifStmnt;
        public final Optional<Stmnt> elseStmnt;

        IfElseStmnt(Location loc, Expr condition, Stmnt ifStmnt, Optional<Stmnt> elseStmnt) {
            super(loc);
            this.condition = condition;
            this.ifStmnt = ifStmnt;
            this.elseStmnt = elseStmnt;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhileLoop extends Stmnt {
        public final Expr condition;
        public final Stmnt stmnt;

        WhileLoop(Location loc, Expr condition, Stmnt stmnt) {
            super(loc);
            this.condition = condition;
            this.stmnt = stmnt;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DoLoop extends Stmnt {
        public final Stmnt stmnt;
        public final Expr condition;

        DoLoop(Location loc, Stmnt stmnt, Expr condition) {
            super(loc);
            this.stmnt = stmnt;
            this.condition = condition;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ForLoop extends Stmnt {
        public final ForControl forControl;
        public final Stmnt stmnt;

        ForLoop(Location loc, ForControl forControl, Stmnt stmnt) {
            super(loc);
            this.forControl = forControl;
            this.stmnt = stmnt;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ReturnStmnt extends Stmnt {
        public final Optional<Expr> expr;

        ReturnStmnt(Location loc, Optional<Expr> expr) {
            super(loc);
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class BreakStmnt extends Stmnt {
        BreakStmnt(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ContinueStmnt extends Stmnt {
        ContinueStmnt(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ThrowStmnt extends Stmnt {
        public final Expr expr;

        ThrowStmnt(Location loc, Expr expr) {
            super(loc);
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class TryCatchFinallyBlock extends Stmnt {
        public final Stmnt tryBlock;
        public final List<CatchBlock> catchBlocks;
        public final Optional<Stmnt> finallyBlock;

        TryCatchFinallyBlock(Location loc, Stmnt tryBlock, List<CatchBlock> catchBlocks, Optional<Stmnt> finallyBlock) {
            super(loc);
            this.tryBlock = tryBlock;
            this.catchBlocks = catchBlocks;
            this.finallyBlock = finallyBlock;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DmlInsertStmnt extends Stmnt {
        public final Optional<Identifier> runAsMode;
        public final Expr expr;

        DmlInsertStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
            super(loc);
            this.runAsMode = runAsMode;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DmlUpdateStmnt extends Stmnt {
        public final Optional<Identifier> runAsMode;
        public final Expr expr;

        DmlUpdateStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
            super(loc);
            this.runAsMode = runAsMode;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DmlUpsertStmnt extends Stmnt {
        public final Optional<Identifier> runAsMode;
        public final Expr expr;
        public final Optional<Expr> id;

        DmlUpsertStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr, Optional<Expr> id) {
            super(loc);
            this.runAsMode = runAsMode;
            this.expr = expr;
            this.id = id;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DmlDeleteStmnt extends Stmnt {
        public final Optional<Identifier> runAsMode;
        public final Expr expr;

        DmlDeleteStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
            super(loc);
            this.runAsMode = runAsMode;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DmlUndeleteStmnt extends Stmnt {
        public final Optional<Identifier> runAsMode;
        public final Expr expr;

        DmlUndeleteStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr) {
            super(loc);
            this.runAsMode = runAsMode;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class DmlMergeStmnt extends Stmnt {
        public final Optional<Identifier> runAsMode;
        public final Expr expr1;
        public final Expr expr2;

        DmlMergeStmnt(Location loc, Optional<Identifier> runAsMode, Expr expr1, Expr expr2) {
            super(loc);
            this.runAsMode = runAsMode;
            this.expr1 = expr1;
            this.expr2 = expr2;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class RunAsBlock extends Stmnt {
        public final List<Expr> inputParameters;
        public final Stmnt stmnt;

        RunAsBlock(Location loc, List<Expr> inputParameters, Stmnt stmnt) {
            super(loc);
            this.inputParameters = inputParameters;
            this.stmnt = stmnt;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
