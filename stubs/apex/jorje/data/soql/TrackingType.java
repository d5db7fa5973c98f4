// Part of the stand-in Apex compiler (see README): SOQL data AST, TrackingType.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * FOR VIEW or FOR REFERENCE.
 */
public abstract class TrackingType {
    public final Location loc;

    private TrackingType(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(ForView x);
        T _case(ForReference x);
    }

    public static TrackingType _ForView(Location loc) {
        return new ForView(loc);
    }

    public static TrackingType _ForReference(Location loc) {
        return new ForReference(loc);
    }

    public static final class ForView extends TrackingType {
        ForView(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ForReference extends TrackingType {
        ForReference(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
