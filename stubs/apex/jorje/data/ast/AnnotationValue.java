// Part of the stand-in Apex compiler (see README): data AST, AnnotationValue.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * The value of an annotation key; a string value is kept without its quotes.
 */
public abstract class AnnotationValue {
    public final Location loc;

    private AnnotationValue(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(TrueAnnotationValue x);
        T _case(FalseAnnotationValue x);
        T _case(StringAnnotationValue x);
    }

    public static AnnotationValue _TrueAnnotationValue(Location loc) {
        return new TrueAnnotationValue(loc);
    }

    public static AnnotationValue _FalseAnnotationValue(Location loc) {
        return new FalseAnnotationValue(loc);
    }

    public static AnnotationValue _StringAnnotationValue(Location loc, String value) {
        return new StringAnnotationValue(loc, value);
    }

    public static final class TrueAnnotationValue extends AnnotationValue {
        TrueAnnotationValue(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class FalseAnnotationValue extends AnnotationValue {
        FalseAnnotationValue(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class StringAnnotationValue extends AnnotationValue {
        public final String value;

        StringAnnotationValue(Location loc, String value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
