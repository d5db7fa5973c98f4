/*
 * Completes after conditions joined by AND or OR by handing the last joined condition to the
 * shared where-condition logic. When no condition follows the operator yet, the result depends on
 * the text's last character. A trailing space means a field comes next, and anything else gives
 * the AND/OR and follow-up list.
 */
package soql.completion.where;

import apex.jorje.data.soql.WhereExpr;

import com.google.common.collect.Iterables;

import java.util.List;

import soql.completion.CompletionEntry;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionUtils;

/**
 * Conditions joined by AND or OR: after the operator the fields (AND, OR while it is typed), else
 * what the last condition needs next.
 */
public class WhereCompoundExprCompletionProvider implements SoqlClauseCompletionProvider {
    private final String query;
    private final WhereExpr.WhereCompoundExpr whereCompoundExpr;
    private final List<String> fieldNames;

    public WhereCompoundExprCompletionProvider(String query, WhereExpr.WhereCompoundExpr whereCompoundExpr,
            List<String> fieldNames) {
        this.query = query;
        this.whereCompoundExpr = whereCompoundExpr;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        // Null when the compound holds no conditions yet.
        final WhereExpr last = Iterables.getLast(whereCompoundExpr.expr, null);
        // For example, "WHERE A = 1 AN" is still typing the operator, so AND, OR and the later
        // clauses are offered.
        if (last == null && !SoqlCompletionUtils.endsWithWhitespace(query)) {
            return SoqlCompletionUtils.getConditionCompletionKeywords(query);
        }
        // With a trailing space and no condition, a null last condition makes the shared logic
        // return the fields.
        return WhereClauseCompletionProvider.provideCompletions(query, last, fieldNames);
    }
}
