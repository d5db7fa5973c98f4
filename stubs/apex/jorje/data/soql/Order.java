// Part of the stand-in Apex compiler (see README): SOQL data AST, Order.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * ASC or DESC of an order-by item.
 */
public abstract class Order {
    public final Location loc;

    private Order(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(OrderAsc x);
        T _case(OrderDesc x);
    }

    public static Order _OrderAsc(Location loc) {
        return new OrderAsc(loc);
    }

    public static Order _OrderDesc(Location loc) {
        return new OrderDesc(loc);
    }

    public static final class OrderAsc extends Order {
        OrderAsc(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class OrderDesc extends Order {
        OrderDesc(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
