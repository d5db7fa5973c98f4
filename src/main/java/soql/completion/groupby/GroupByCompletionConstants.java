package soql.completion.groupby;

import static soql.completion.SoqlCompletionUtils.keywords;

import java.util.List;

import soql.completion.CompletionEntry;

public class GroupByCompletionConstants {

    /** What may open the group-by list besides a field. */
    public static final List<CompletionEntry> GROUP_BY_CLAUSE_CONTINUATION_KEYWORDS = keywords("ROLLUP", "CUBE");

    /** The clauses that may follow a group-by clause. */
    public static final List<CompletionEntry> GROUP_BY_CLAUSE_COMPLETION_KEYWORDS = keywords("HAVING", "ORDER BY",
            "LIMIT", "OFFSET", "FOR VIEW", "FOR REFERENCE", "FOR UPDATE");

    private GroupByCompletionConstants() {
    }
}
