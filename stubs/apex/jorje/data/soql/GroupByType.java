// Part of the stand-in Apex compiler (see README): SOQL data AST, GroupByType.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * ROLLUP(...) or CUBE(...) around the group-by fields; the location runs to the closing
 * parenthesis.
 */
public abstract class GroupByType {
    public final Location loc;

    private GroupByType(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(GroupByRollUp x);
        T _case(GroupByCube x);
    }

    public static GroupByType _GroupByRollUp(Location loc) {
        return new GroupByRollUp(loc);
    }

    public static GroupByType _GroupByCube(Location loc) {
        return new GroupByCube(loc);
    }

    public static final class GroupByRollUp extends GroupByType {
        GroupByRollUp(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class GroupByCube extends GroupByType {
        GroupByCube(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
