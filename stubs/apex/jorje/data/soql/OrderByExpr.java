// Part of the stand-in Apex compiler (see README): SOQL data AST, OrderByExpr.
package apex.jorje.data.soql;

/**
 * An order-by item; order and nullOrder are null when absent.
 */
public abstract class OrderByExpr {
    private OrderByExpr() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(OrderByDistance x);
        T _case(OrderByValue x);
    }

    public static OrderByExpr _OrderByDistance(DistanceFunctionExpr distance, Order order, OrderNull nullOrder) {
        return new OrderByDistance(distance, order, nullOrder);
    }

    public static OrderByExpr _OrderByValue(Field field, Order order, OrderNull nullOrder) {
        return new OrderByValue(field, order, nullOrder);
    }

    public static final class OrderByDistance extends OrderByExpr {
        public final DistanceFunctionExpr distance;
        public final Order order;
        public final OrderNull nullOrder;

        OrderByDistance(DistanceFunctionExpr distance, Order order, OrderNull nullOrder) {
            this.distance = distance;
            this.order = order;
            this.nullOrder = nullOrder;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class OrderByValue extends OrderByExpr {
        public final Field field;
        public final Order order;
        public final OrderNull nullOrder;

        OrderByValue(Field field, Order order, OrderNull nullOrder) {
            this.field = field;
            this.order = order;
            this.nullOrder = nullOrder;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
