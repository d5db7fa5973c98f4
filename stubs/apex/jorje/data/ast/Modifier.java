// Part of the stand-in Apex compiler (see README): data AST, Modifier.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;

/**
 * Modifiers and annotations, as written before a declaration.
 */
public abstract class Modifier {
    public final Location loc;

    private Modifier(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(PublicModifier x);
        T _case(PrivateModifier x);
        T _case(ProtectedModifier x);
        T _case(GlobalModifier x);
        T _case(StaticModifier x);
        T _case(FinalModifier x);
        T _case(AbstractModifier x);
        T _case(VirtualModifier x);
        T _case(OverrideModifier x);
        T _case(TransientModifier x);
        T _case(TestMethodModifier x);
        T _case(WebServiceModifier x);
        T _case(WithSharingModifier x);
        T _case(WithoutSharingModifier x);
        T _case(InheritedSharingModifier x);
        T _case(Annotation x);
    }

    public static Modifier _PublicModifier(Location loc) {
        return new PublicModifier(loc);
    }

    public static Modifier _PrivateModifier(Location loc) {
        return new PrivateModifier(loc);
    }

    public static Modifier _ProtectedModifier(Location loc) {
        return new ProtectedModifier(loc);
    }

    public static Modifier _GlobalModifier(Location loc) {
        return new GlobalModifier(loc);
    }

    public static Modifier _StaticModifier(Location loc) {
        return new StaticModifier(loc);
    }

    public static Modifier _FinalModifier(Location loc) {
        return new FinalModifier(loc);
    }

    public static Modifier _AbstractModifier(Location loc) {
        return new AbstractModifier(loc);
    }

    public static Modifier _VirtualModifier(Location loc) {
        return new VirtualModifier(loc);
    }

    public static Modifier _OverrideModifier(Location loc) {
        return new OverrideModifier(loc);
    }

    public static Modifier _TransientModifier(Location loc) {
        return new TransientModifier(loc);
    }

    public static Modifier _TestMethodModifier(Location loc) {
        return new TestMethodModifier(loc);
    }

    public static Modifier _WebServiceModifier(Location loc) {
        return new WebServiceModifier(loc);
    }

    public static Modifier _WithSharingModifier(Location loc) {
        return new WithSharingModifier(loc);
    }

    public static Modifier _WithoutSharingModifier(Location loc) {
        return new WithoutSharingModifier(loc);
    }

    public static Modifier _InheritedSharingModifier(Location loc) {
        return new InheritedSharingModifier(loc);
    }

    public static Modifier _Annotation(Location loc, Identifier name, List<AnnotationParameter> parameters) {
        return new Annotation(loc, name, parameters);
    }

    public static final class PublicModifier extends Modifier {
        PublicModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class PrivateModifier extends Modifier {
        PrivateModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ProtectedModifier extends Modifier {
        ProtectedModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class GlobalModifier extends Modifier {
        GlobalModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class StaticModifier extends Modifier {
        StaticModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class FinalModifier extends Modifier {
        FinalModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class AbstractModifier extends Modifier {
        AbstractModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class VirtualModifier extends Modifier {
        VirtualModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class OverrideModifier extends Modifier {
        OverrideModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class TransientModifier extends Modifier {
        TransientModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class TestMethodModifier extends Modifier {
        TestMethodModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WebServiceModifier extends Modifier {
        WebServiceModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WithSharingModifier extends Modifier {
        WithSharingModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WithoutSharingModifier extends Modifier {
        WithoutSharingModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class InheritedSharingModifier extends Modifier {
        InheritedSharingModifier(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class Annotation extends Modifier {
        public final Identifier name;
        public final List<AnnotationParameter> parameters;

        Annotation(Location loc, Identifier name, List<AnnotationParameter> parameters) {
            super(loc);
            this.name = name;
            this.parameters = parameters;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
