// Part of the stand-in Apex compiler (see README): data AST, Expr.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * Expressions. Locations run from the first character of the expression; a call, a
 * {@code new} and a type reference end where their name or type ends, before any bracket.
 */
public abstract class Expr {
    public final Location loc;

    private Expr(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(LiteralExpr x);
        T _case(VariableExpr x);
        T _case(ThisVariableExpr x);
        T _case(SuperVariableExpr x);
        T _case(MethodCallExpr x);
        T _case(ThisMethodCallExpr x);
        T _case(SuperMethodCallExpr x);
        T _case(ArrayExpr x);
        T _case(NewObjectExpr x);
        T _case(NewKeyValueObjectExpr x);
        T _case(NewListInitExpr x);
        T _case(NewListLiteralExpr x);
        T _case(NewSetInitExpr x);
        T _case(NewSetLiteralExpr x);
        T _case(NewMapInitExpr x);
        T _case(NewMapLiteralExpr x);
        T _case(BinaryExpr x);
        T _case(BooleanExpr x);
        T _case(AssignmentExpr x);
        T _case(PrefixExpr x);
        T _case(PostfixExpr x);
        T _case(TernaryExpr x);
        T _case(CastExpr x);
        T _case(InstanceOfExpr x);
        T _case(ClassRefExpr x);
        T _case(TriggerVariableExpr x);
        T _case(SoqlExpr x);
        T _case(SoslExpr x);
    }

    public static Expr _LiteralExpr(Location loc, LiteralType type, Object literal) {
        return new LiteralExpr(loc, type, literal);
    }

    public static Expr _VariableExpr(Location loc, Optional<Expr> dottedExpr, List<Identifier> names) {
        return new VariableExpr(loc, dottedExpr, names);
    }

    public static Expr _ThisVariableExpr(Location loc) {
        return new ThisVariableExpr(loc);
    }

    public static Expr _SuperVariableExpr(Location loc) {
        return new SuperVariableExpr(loc);
    }

    public static Expr _MethodCallExpr(Location loc, Optional<Expr> dottedExpr, List<Identifier> names, List<Expr> inputParameters) {
        return new MethodCallExpr(loc, dottedExpr, names, inputParameters);
    }

    public static Expr _ThisMethodCallExpr(Location loc, List<Expr> inputParameters) {
        return new ThisMethodCallExpr(loc, inputParameters);
    }

    public static Expr _SuperMethodCallExpr(Location loc, List<Expr> inputParameters) {
        return new SuperMethodCallExpr(loc, inputParameters);
    }

    public static Expr _ArrayExpr(Location loc, Expr expr, Expr index) {
        return new ArrayExpr(loc, expr, index);
    }

    public static Expr _NewObjectExpr(Location loc, TypeRef type, List<Expr> inputParameters) {
        return new NewObjectExpr(loc, type, inputParameters);
    }

    public static Expr _NewKeyValueObjectExpr(Location loc, TypeRef type, List<NameValueParameter> keyValues) {
        return new NewKeyValueObjectExpr(loc, type, keyValues);
    }

    public static Expr _NewListInitExpr(Location loc, TypeRef type, Optional<Expr> expr) {
        return new NewListInitExpr(loc, type, expr);
    }

    public static Expr _NewListLiteralExpr(Location loc, TypeRef type, List<Expr> values) {
        return new NewListLiteralExpr(loc, type, values);
    }

    public static Expr _NewSetInitExpr(Location loc, TypeRef type, Optional<Expr> expr) {
        return new NewSetInitExpr(loc, type, expr);
    }

    public static Expr _NewSetLiteralExpr(Location loc, TypeRef type, List<Expr> values) {
        return new NewSetLiteralExpr(loc, type, values);
    }

    public static Expr _NewMapInitExpr(Location loc, TypeRef type, Optional<Expr> expr) {
        return new NewMapInitExpr(loc, type, expr);
    }

    public static Expr _NewMapLiteralExpr(Location loc, TypeRef type, List<MapLiteralKeyValue> pairs) {
        return new NewMapLiteralExpr(loc, type, pairs);
    }

    public static Expr _BinaryExpr(Location loc, Expr left, BinaryOp op, Expr right) {
        return new BinaryExpr(loc, left, op, right);
    }

    public static Expr _BooleanExpr(Location loc, Expr left, BooleanOp op, Expr right) {
        return new BooleanExpr(loc, left, op, right);
    }

    public static Expr _AssignmentExpr(Location loc, Expr left, AssignmentOp op, Expr right) {
        return new AssignmentExpr(loc, left, op, right);
    }

    public static Expr _PrefixExpr(Location loc, PrefixOp op, Expr expr) {
        return new PrefixExpr(loc, op, expr);
    }

    public static Expr _PostfixExpr(Location loc, Expr expr, PostfixOp op) {
        return new PostfixExpr(loc, expr, op);
    }

    public static Expr _TernaryExpr(Location loc, Expr condition, Expr trueExpr, Expr falseExpr) {
        return new TernaryExpr(loc, condition, trueExpr, falseExpr);
    }

    public static Expr _CastExpr(Location loc, TypeRef type, Expr expr) {
        return new CastExpr(loc, type, expr);
    }

    public static Expr _InstanceOfExpr(Location loc, Expr expr, TypeRef type) {
        return new InstanceOfExpr(loc, expr, type);
    }

    public static Expr _ClassRefExpr(Location loc, TypeRef type) {
        return new ClassRefExpr(loc, type);
    }

    public static Expr _TriggerVariableExpr(Location loc, Identifier variable) {
        return new TriggerVariableExpr(loc, variable);
    }

    public static Expr _SoqlExpr(Location loc, String rawQuery, List<Expr> bindExprs) {
        return new SoqlExpr(loc, rawQuery, bindExprs);
    }

    public static Expr _SoslExpr(Location loc, String rawQuery, List<Expr> bindExprs) {
        return new SoslExpr(loc, rawQuery, bindExprs);
    }

    public static final class LiteralExpr extends Expr {
        public final LiteralType type;
        public final Object literal;

        LiteralExpr(Location loc, LiteralType type, Object literal) {
            super(loc);
            this.type = type;
            this.literal = literal;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class VariableExpr extends Expr {
        public final Optional<Expr> dottedExpr;
        public final List<Identifier> names;

        VariableExpr(Location loc, Optional<Expr> dottedExpr, List<Identifier> names) {
            super(loc);
            this.dottedExpr = dottedExpr;
            this.names = names;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ThisVariableExpr extends Expr {
        ThisVariableExpr(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class SuperVariableExpr extends Expr {
        SuperVariableExpr(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class MethodCallExpr extends Expr {
        public final Optional<Expr> dottedExpr;
        public final List<Identifier> names;
        public final List<Expr> inputParameters;

        MethodCallExpr(Location loc, Optional<Expr> dottedExpr, List<Identifier> names, List<Expr> inputParameters) {
            super(loc);
            this.dottedExpr = dottedExpr;
            this.names = names;
            this.inputParameters = inputParameters;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ThisMethodCallExpr extends Expr {
        public final List<Expr> inputParameters;

        ThisMethodCallExpr(Location loc, List<Expr> inputParameters) {
            super(loc);
            this.inputParameters = inputParameters;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class SuperMethodCallExpr extends Expr {
        public final List<Expr> inputParameters;

        SuperMethodCallExpr(Location loc, List<Expr> inputParameters) {
            super(loc);
            this.inputParameters = inputParameters;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ArrayExpr extends Expr {
        public final Expr expr;
        public final Expr index;

        ArrayExpr(Location loc, Expr expr, Expr index) {
            super(loc);
            this.expr = expr;
            this.index = index;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewObjectExpr extends Expr {
        public final TypeRef type;
        public final List<Expr> inputParameters;

        NewObjectExpr(Location loc, TypeRef type, List<Expr> inputParameters) {
            super(loc);
            this.type = type;
            this.inputParameters = inputParameters;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewKeyValueObjectExpr extends Expr {
        public final TypeRef type;
        public final List<NameValueParameter> keyValues;

        NewKeyValueObjectExpr(Location loc, TypeRef type, List<NameValueParameter> keyValues) {
            super(loc);
            this.type = type;
            this.keyValues = keyValues;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewListInitExpr extends Expr {
        public final TypeRef type;
        public final Optional<Expr> expr;

        NewListInitExpr(Location loc, TypeRef type, Optional<Expr> expr) {
            super(loc);
            this.type = type;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewListLiteralExpr extends Expr {
        public final TypeRef type;
        public final List<Expr> values;

        NewListLiteralExpr(Location loc, TypeRef type, List<Expr> values) {
            super(loc);
            this.type = type;
            this.values = values;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewSetInitExpr extends Expr {
        public final TypeRef type;
        public final Optional<Expr> expr;

        NewSetInitExpr(Location loc, TypeRef type, Optional<Expr> expr) {
            super(loc);
            this.type = type;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewSetLiteralExpr extends Expr {
        public final TypeRef type;
        public final List<Expr> values;

        NewSetLiteralExpr(Location loc, TypeRef type, List<Expr> values) {
            super(loc);
            this.type = type;
            this.values = values;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewMapInitExpr extends Expr {
        public final TypeRef type;
        public final Optional<Expr> expr;

        NewMapInitExpr(Location loc, TypeRef type, Optional<Expr> expr) {
            super(loc);
            this.type = type;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class NewMapLiteralExpr extends Expr {
        public final TypeRef type;
        public final List<MapLiteralKeyValue> pairs;

        NewMapLiteralExpr(Location loc, TypeRef type, List<MapLiteralKeyValue> pairs) {
            super(loc);
            this.type = type;
            this.pairs = pairs;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class BinaryExpr extends Expr {
        public final Expr left;
        public final BinaryOp op;
        public final Expr right;

        BinaryExpr(Location loc, Expr left, BinaryOp op, Expr right) {
            super(loc);
            this.left = left;
            this.op = op;
            this.right = right;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class BooleanExpr extends Expr {
        public final Expr left;
        public final BooleanOp op;
        public final Expr right;

        BooleanExpr(Location loc, Expr left, BooleanOp op, Expr right) {
            super(loc);
            this.left = left;
            this.op = op;
            this.right = right;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class AssignmentExpr extends Expr {
        public final Expr left;
        public final AssignmentOp op;
        public final Expr right;

        AssignmentExpr(Location loc, Expr left, AssignmentOp op, Expr right) {
            super(loc);
            this.left = left;
            this.op = op;
            this.right = right;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class PrefixExpr extends Expr {
        public final PrefixOp op;
        public final Expr expr;

        PrefixExpr(Location loc, PrefixOp op, Expr expr) {
            super(loc);
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class PostfixExpr extends Expr {
        public final Expr expr;
        public final PostfixOp op;

        PostfixExpr(Location loc, Expr expr, PostfixOp op) {
            super(loc);
            this.expr = expr;
            this.op = op;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class TernaryExpr extends Expr {
        public final Expr condition;
        public final Expr trueExpr;
        public final Expr falseExpr;

        TernaryExpr(Location loc, Expr condition, Expr trueExpr, Expr falseExpr) {
            super(loc);
            this.condition = condition;
            this.trueExpr = trueExpr;
            this.falseExpr = falseExpr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class CastExpr extends Expr {
        public final TypeRef type;
        public final Expr expr;

        CastExpr(Location loc, TypeRef type, Expr expr) {
            super(loc);
            this.type = type;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InstanceOfExpr extends Expr {
        public final Expr expr;
        public final TypeRef type;

        InstanceOfExpr(Location loc, Expr expr, TypeRef type) {
            super(loc);
            this.expr = expr;
            this.type = type;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ClassRefExpr extends Expr {
        public final TypeRef type;

        ClassRefExpr(Location loc, TypeRef type) {
            super(loc);
            this.type = type;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class TriggerVariableExpr extends Expr {
        public final Identifier variable;

        TriggerVariableExpr(Location loc, Identifier variable) {
            super(loc);
            this.variable = variable;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class SoqlExpr extends Expr {
        public final String rawQuery;
        public final List<Expr> bindExprs;

        SoqlExpr(Location loc, String rawQuery, List<Expr> bindExprs) {
            super(loc);
            this.rawQuery = rawQuery;
            this.bindExprs = bindExprs;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class SoslExpr extends Expr {
        public final String rawQuery;
        public final List<Expr> bindExprs;

        SoslExpr(Location loc, String rawQuery, List<Expr> bindExprs) {
            super(loc);
            this.rawQuery = rawQuery;
            this.bindExprs = bindExprs;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
