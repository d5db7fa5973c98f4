/*
 * Suggests completions for a SOQL ORDER BY clause by parsing the query text and testing which part
 * of the clause, or of its last expression, ends exactly at the end of the text. The last
 * expression may be a distance ordering or a value ordering. Match blocks pick its location, order
 * part and null-order part for either kind, and getOrder and getOrderNull map absent parts to
 * null. Which of those two parts exist then selects a mix of continuation, nulls, ORDER and clause
 * keywords. Parse errors are logged and end in the clause keywords.
 */
package soql.completion.orderby;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.soql.Order;
import apex.jorje.data.soql.OrderByClause;
import apex.jorje.data.soql.OrderByExpr;
import apex.jorje.data.soql.OrderNull;

import com.google.common.collect.Iterables;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import soql.completion.CompletionEntry;
import soql.completion.ParseUtil;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionUtils;
import soql.completion.SoqlLocations;
import soql.completion.groupby.HavingCompletionConstants;

public class OrderByClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(OrderByClauseCompletionProvider.class);
    private final String query;
    private List<String> fieldNames;

    public OrderByClauseCompletionProvider(String query, List<String> fieldNames) {
        this.query = query;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final OrderByClause orderByClause = ParseUtil.getParser(query).soqlOrderByClause();
            // A null clause, or a clause ending at the end of the text, offers the HAVING
            // constants imported from the group-by package.
            if (orderByClause == null || orderByClause.loc.getEndIndex() == query.length()) return HavingCompletionConstants.HAVING_COMPLETION_CONSTANTS;
            else if (orderByClause.exprs == null || orderByClause.exprs.isEmpty()
                    || Iterables.getLast(orderByClause.exprs) == null) {
                // With no expression, or with a null last expression, only field names are
                // offered.
                return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
            } else {
                final OrderByExpr orderByExpr = Iterables.getLast(orderByClause.exprs);
                // The last expression's location comes from its distance part for a distance
                // ordering and from its field for a value ordering.
                final Location exprLocation = orderByExpr.match(new OrderByExpr.MatchBlock<Location>() {
                    @Override
                    public Location _case(OrderByExpr.OrderByDistance x) {
                        return x.distance.loc;
                    }

                    @Override
                    public Location _case(OrderByExpr.OrderByValue x) {
                        return SoqlLocations.getLoc(x.field);
                    }
                });
                // Text ending right at that location offers fields again.
                if (exprLocation.getEndIndex() == query.length()) return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
                else {
                    // Both are null when the part is absent or its location is Locations.NONE, so
                    // the checks below treat parsed-but-empty parts as missing.
                    final Order order = getOrder(orderByExpr);
                    final OrderNull orderNull = getOrderNull(orderByExpr);
                    // An order part ending the text offers continuation plus clause keywords. The
                    // null-order part gets the same end-of-text test next.
                    if (SoqlLocations.getLoc(order).getEndIndex() == query.length()) {
                        return Stream.concat(
                                OrderByCompletionConstants.ORDER_BY_CLAUSE_CONTINUATION_KEYWORDS.stream(),
                                OrderByCompletionConstants.ORDER_BY_CLAUSE_COMPLETION_KEYWORDS.stream())
                                .collect(Collectors.toList());
                    } else if (SoqlLocations.getLoc(orderNull).getEndIndex() == query.length()) {
                        return Stream.concat(
                                OrderByCompletionConstants.NULL_COMPLETION_KEYWORDS.stream(),
                                OrderByCompletionConstants.ORDER_BY_CLAUSE_COMPLETION_KEYWORDS.stream())
                                .collect(Collectors.toList());
                    } else if (order == null && orderNull == null){
                        return Stream.concat(
                                OrderByCompletionConstants.ORDER_BY_CLAUSE_CONTINUATION_KEYWORDS.stream(),
                                OrderByCompletionConstants.ORDER_BY_CLAUSE_COMPLETION_KEYWORDS.stream())
                                .collect(Collectors.toList());
                    } else if (orderNull == null) {
                        return Stream.concat(
                                OrderByCompletionConstants.NULL_COMPLETION_KEYWORDS.stream(),
                                OrderByCompletionConstants.ORDER_BY_CLAUSE_COMPLETION_KEYWORDS.stream())
                                .collect(Collectors.toList());
                    } else if (order == null) {
                        return OrderByCompletionConstants.ORDER_COMPLETION_KEYWORDS;
                    }
                }
            }
        } catch (RecognitionException e) {
            logger.error("Exception when parsing OrderByClause", e);
        }
        // Reached on a parse error, or when both parts are present and neither ends the text.
        return OrderByCompletionConstants.ORDER_BY_CLAUSE_COMPLETION_KEYWORDS;
    }

    /**
     * Returns the order part of either expression kind, or null when it is missing or its location
     * is identical to Locations.NONE. getOrderNull below applies the same rule to the null-order
     * part.
     */
    private Order getOrder(OrderByExpr orderByExpr) {
        return orderByExpr.match(new OrderByExpr.MatchBlock<Order>() {
            @Override
            public Order _case(OrderByExpr.OrderByDistance x) {
                return x.order != null
                        && SoqlLocations.getLoc(x.order) != Locations.NONE
                        ? x.order : null;
            }

            @Override
            public Order _case(OrderByExpr.OrderByValue x) {
                return x.order != null
                        && SoqlLocations.getLoc(x.order) != Locations.NONE
                        ? x.order : null;
            }
        });

    }

    private OrderNull getOrderNull(OrderByExpr orderByExpr) {
        return orderByExpr.match(new OrderByExpr.MatchBlock<OrderNull>() {
            @Override
            public OrderNull _case(OrderByExpr.OrderByDistance x) {
                return x.nullOrder != null
                        && SoqlLocations.getLoc(x.nullOrder) != Locations.NONE
                        ? x.nullOrder : null;
            }

            @Override
            public OrderNull _case(OrderByExpr.OrderByValue x) {
                return x.nullOrder != null
                        && SoqlLocations.getLoc(x.nullOrder) != Locations.NONE
                        ? x.nullOrder : null;
            }
        });

    }
}
