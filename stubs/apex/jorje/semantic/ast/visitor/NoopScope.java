// Part of the stand-in Apex compiler (see README): a scope that carries nothing.
package apex.jorje.semantic.ast.visitor;

public final class NoopScope implements Scope {
    private static final NoopScope INSTANCE = new NoopScope();

    private NoopScope() {
    }

    public static NoopScope get() {
        return INSTANCE;
    }
}
