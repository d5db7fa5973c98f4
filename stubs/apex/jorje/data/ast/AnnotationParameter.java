// Part of the stand-in Apex compiler (see README): data AST, AnnotationParameter.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * A parameter of an annotation: {@code key=value} or a bare string.
 */
public abstract class AnnotationParameter {
    public final Location loc;

    private AnnotationParameter(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(AnnotationKeyValue x);
        T _case(AnnotationString x);
    }

    public static AnnotationParameter _AnnotationKeyValue(Location loc, Identifier key, AnnotationValue value) {
        return new AnnotationKeyValue(loc, key, value);
    }

    public static AnnotationParameter _AnnotationString(Location loc, String value) {
        return new AnnotationString(loc, value);
    }

    public static final class AnnotationKeyValue extends AnnotationParameter {
        public final Identifier key;
        public final AnnotationValue value;

        AnnotationKeyValue(Location loc, Identifier key, AnnotationValue value) {
            super(loc);
            this.key = key;
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class AnnotationString extends AnnotationParameter {
        public final String value;

        AnnotationString(Location loc, String value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
