// Part of the stand-in Apex compiler (see README): data AST, CompilationUnit.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * What a source file declares; {@code InvalidDeclUnit} when no type declaration was found.
 */
public abstract class CompilationUnit {
    private CompilationUnit() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(ClassDeclUnit x);
        T _case(InterfaceDeclUnit x);
        T _case(EnumDeclUnit x);
        T _case(InvalidDeclUnit x);
    }

    public static CompilationUnit _ClassDeclUnit(ClassDecl body) {
        return new ClassDeclUnit(body);
    }

    public static CompilationUnit _InterfaceDeclUnit(InterfaceDecl body) {
        return new InterfaceDeclUnit(body);
    }

    public static CompilationUnit _EnumDeclUnit(EnumDecl body) {
        return new EnumDeclUnit(body);
    }

    public static CompilationUnit _InvalidDeclUnit(Location loc) {
        return new InvalidDeclUnit(loc);
    }

    public static final class ClassDeclUnit extends CompilationUnit {
        public final ClassDecl body;

        ClassDeclUnit(ClassDecl body) {
            this.body = body;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InterfaceDeclUnit extends CompilationUnit {
        public final InterfaceDecl body;

        InterfaceDeclUnit(InterfaceDecl body) {
            this.body = body;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class EnumDeclUnit extends CompilationUnit {
        public final EnumDecl body;

        EnumDeclUnit(EnumDecl body) {
            this.body = body;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InvalidDeclUnit extends CompilationUnit {
        public final Location loc;

        InvalidDeclUnit(Location loc) {
            this.loc = loc;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
