// Part of the stand-in Apex compiler (see README): data AST, BlockMember.
package apex.jorje.data.ast;


/**
 * A member of a class or interface body.
 */
public abstract class BlockMember {
    private BlockMember() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(FieldMember x);
        T _case(PropertyMember x);
        T _case(MethodMember x);
        T _case(StmntBlockMember x);
        T _case(StaticStmntBlockMember x);
        T _case(InnerClassMember x);
        T _case(InnerInterfaceMember x);
        T _case(InnerEnumMember x);
    }

    public static BlockMember _FieldMember(VariableDecls variableDecls) {
        return new FieldMember(variableDecls);
    }

    public static BlockMember _PropertyMember(PropertyDecl propertyDecl) {
        return new PropertyMember(propertyDecl);
    }

    public static BlockMember _MethodMember(MethodDecl methodDecl) {
        return new MethodMember(methodDecl);
    }

    public static BlockMember _StmntBlockMember(Stmnt stmnt) {
        return new StmntBlockMember(stmnt);
    }

    public static BlockMember _StaticStmntBlockMember(Stmnt stmnt) {
        return new StaticStmntBlockMember(stmnt);
    }

    public static BlockMember _InnerClassMember(ClassDecl body) {
        return new InnerClassMember(body);
    }

    public static BlockMember _InnerInterfaceMember(InterfaceDecl body) {
        return new InnerInterfaceMember(body);
    }

    public static BlockMember _InnerEnumMember(EnumDecl body) {
        return new InnerEnumMember(body);
    }

    public static final class FieldMember extends BlockMember {
        public final VariableDecls variableDecls;

        FieldMember(VariableDecls variableDecls) {
            this.variableDecls = variableDecls;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class PropertyMember extends BlockMember {
        public final PropertyDecl propertyDecl;

        PropertyMember(PropertyDecl propertyDecl) {
            this.propertyDecl = propertyDecl;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class MethodMember extends BlockMember {
        public final MethodDecl methodDecl;

        MethodMember(MethodDecl methodDecl) {
            this.methodDecl = methodDecl;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class StmntBlockMember extends BlockMember {
        public final Stmnt stmnt;

        StmntBlockMember(Stmnt stmnt) {
            this.stmnt = stmnt;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class StaticStmntBlockMember extends BlockMember {
        public final Stmnt stmnt;

        StaticStmntBlockMember(Stmnt stmnt) {
            this.stmnt = stmnt;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InnerClassMember extends BlockMember {
        public final ClassDecl body;

        InnerClassMember(ClassDecl body) {
            this.body = body;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InnerInterfaceMember extends BlockMember {
        public final InterfaceDecl body;

        InnerInterfaceMember(InterfaceDecl body) {
            this.body = body;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InnerEnumMember extends BlockMember {
        public final EnumDecl body;

        InnerEnumMember(EnumDecl body) {
            this.body = body;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
