// Part of the stand-in Apex compiler (see README): SOQL data AST, OrderNull.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * NULLS FIRST or NULLS LAST of an order-by item.
 */
public abstract class OrderNull {
    public final Location loc;

    private OrderNull(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(OrderNullFirst x);
        T _case(OrderNullLast x);
    }

    public static OrderNull _OrderNullFirst(Location loc) {
        return new OrderNullFirst(loc);
    }

    public static OrderNull _OrderNullLast(Location loc) {
        return new OrderNullLast(loc);
    }

    public static final class OrderNullFirst extends OrderNull {
        OrderNullFirst(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class OrderNullLast extends OrderNull {
        OrderNullLast(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
