/*
 * Keyword lists for the order-by part of a query; each is immutable, and the limit provider also
 * returns the clause list.
 */
package soql.completion.orderby;

import static soql.completion.SoqlCompletionUtils.keywords;

import java.util.List;

import soql.completion.CompletionEntry;

public class OrderByCompletionConstants {

    /** What may follow an order-by field. */
    public static final List<CompletionEntry> ORDER_BY_CLAUSE_CONTINUATION_KEYWORDS = keywords("ASC", "DESC",
            "NULLS FIRST", "NULLS LAST");

    /** The clauses that may follow an order-by clause. */
    public static final List<CompletionEntry> ORDER_BY_CLAUSE_COMPLETION_KEYWORDS = keywords("LIMIT", "OFFSET",
            "FOR VIEW", "FOR REFERENCE", "FOR UPDATE");

    /**
     * Only the null-ordering choices.
     */
    public static final List<CompletionEntry> NULL_COMPLETION_KEYWORDS = keywords("NULLS FIRST", "NULLS LAST");

    /**
     * Only the sort directions.
     */
    public static final List<CompletionEntry> ORDER_COMPLETION_KEYWORDS = keywords("ASC", "DESC");

    private OrderByCompletionConstants() {
    }
}
