// Part of the stand-in Apex compiler (see README): data AST, ForControl.
package apex.jorje.data.ast;

import java.util.List;
import java.util.Optional;

/**
 * The part of a {@code for} loop between its parentheses.
 */
public abstract class ForControl {
    private ForControl() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(CStyleForControl x);
        T _case(EnhancedForControl x);
    }

    public static ForControl _CStyleForControl(Optional<VariableDecls> inits, List<Expr> initExprs, Optional<Expr> condition, List<Expr> updates) {
        return new CStyleForControl(inits, initExprs, condition, updates);
    }

    public static ForControl _EnhancedForControl(TypeRef type, Identifier name, Expr init) {
        return new EnhancedForControl(type, name, init);
    }

    public static final class CStyleForControl extends ForControl {
        public final Optional<VariableDecls> inits;
        public final List<Expr> initExprs;
        public final Optional<Expr> condition;
        public final List<Expr> updates;

        CStyleForControl(Optional<VariableDecls> inits, List<Expr> initExprs, Optional<Expr> condition, List<Expr> updates) {
            this.inits = inits;
            this.initExprs = initExprs;
            this.condition = condition;
            this.updates = updates;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class EnhancedForControl extends ForControl {
        public final TypeRef type;
        public final Identifier name;
        public final Expr init;

        EnhancedForControl(TypeRef type, Identifier name, Expr init) {
            this.type = type;
            this.name = name;
            this.init = init;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
