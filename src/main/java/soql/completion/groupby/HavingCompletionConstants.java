/*
 * The clauses that may follow HAVING. getConditionCompletionKeywords picks this list when the text
 * starts with "having".
 */
package soql.completion.groupby;

import static soql.completion.SoqlCompletionUtils.keywords;

import java.util.List;

import soql.completion.CompletionEntry;

public class HavingCompletionConstants {

    /** The clauses that may follow a having clause. */
    public static final List<CompletionEntry> HAVING_COMPLETION_CONSTANTS = keywords("ORDER BY", "LIMIT", "OFFSET",
            "FOR VIEW", "FOR REFERENCE", "FOR UPDATE");

    private HavingCompletionConstants() {
    }
}
