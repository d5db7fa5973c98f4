/*
 * Fixed keyword lists that the clause providers return as they are. Each is built once by
 * keywords() as an immutable list of KEYWORD entries in the order given, so callers must not
 * modify what they receive.
 */
package soql.completion;

import static soql.completion.SoqlCompletionUtils.keywords;

import java.util.List;

/**
 * Keywords that may come next: after a clause (the clauses that may follow it), and within conditions.
 */
public class SoqlCompletionConstants {

    /**
     * Only FROM. It is offered after a complete select item, and by the from provider when the
     * text ends at its clause.
     */
    public static final List<CompletionEntry> SELECT_CLAUSE_COMPLETION_KEYWORDS = keywords("FROM");

    /**
     * Each later clause list leaves out the clauses that come before it in a query, so the lists
     * shrink from WHERE through OFFSET.
     */
    public static final List<CompletionEntry> FROM_CLAUSE_COMPLETION_KEYWORDS = keywords("WHERE", "WITH", "GROUP BY",
            "ORDER BY", "LIMIT", "OFFSET", "FOR VIEW", "FOR REFERENCE", "FOR UPDATE");

    public static final List<CompletionEntry> WHERE_CLAUSE_COMPLETION_KEYWORDS = keywords("WITH", "GROUP BY",
            "ORDER BY", "LIMIT", "OFFSET", "FOR VIEW", "FOR REFERENCE", "FOR UPDATE");

    public static final List<CompletionEntry> WITH_CLAUSE_COMPLETION_KEYWORDS = keywords("GROUP BY", "ORDER BY",
            "LIMIT", "OFFSET", "FOR VIEW", "FOR REFERENCE", "FOR UPDATE");

    public static final List<CompletionEntry> LIMIT_CLAUSE_COMPLETION_KEYWORDS = keywords("OFFSET", "FOR VIEW",
            "FOR REFERENCE", "FOR UPDATE");

    public static final List<CompletionEntry> OFFSET_CLAUSE_COMPLETION_KEYWORDS = keywords("FOR VIEW",
            "FOR REFERENCE", "FOR UPDATE");

    /**
     * Joined by getConditionCompletionKeywords with either the WHERE list or the HAVING list.
     */
    public static final List<CompletionEntry> CONDITION_CONTINUATION_KEYWORDS = keywords("AND", "OR");

    /**
     * Offered by the comparison providers once the field is complete and until the operator is.
     */
    public static final List<CompletionEntry> QUERY_OPERATORS = keywords("=", "!=", "<", "<=", ">", ">=", "LIKE",
            "IN", "NOT IN", "INCLUDES", "EXCLUDES");

    /**
     * Offered while the value of a comparison is missing or still being typed.
     */
    public static final List<CompletionEntry> VALUE_KEYWORDS = keywords("NULL", "TRUE", "FALSE", "TODAY",
            "YESTERDAY", "TOMORROW", "LAST_WEEK", "THIS_WEEK", "NEXT_WEEK", "LAST_MONTH", "THIS_MONTH", "NEXT_MONTH",
            "LAST_YEAR", "THIS_YEAR", "NEXT_YEAR");

    private SoqlCompletionConstants() {
    }
}
