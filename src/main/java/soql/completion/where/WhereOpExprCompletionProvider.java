/*
 * Completes inside one comparison by checking, in order, whether the field, the operator or the
 * value ends at the text's end or is missing. The first part that does decides the list, and a
 * complete comparison followed by more text gets AND, OR and the clauses that may follow.
 */
package soql.completion.where;

import apex.jorje.data.soql.WhereExpr;

import java.util.List;

import soql.completion.CompletionEntry;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionConstants;
import soql.completion.SoqlCompletionUtils;
import soql.completion.SoqlLocations;

/**
 * A comparison (field op value): the fields while the field is typed, then the operators, then
 * the value keywords, then AND, OR and the clauses that may follow.
 */
public class WhereOpExprCompletionProvider implements SoqlClauseCompletionProvider {
    private final String query;
    private final WhereExpr.WhereOpExpr whereOpExpr;
    private final List<String> fieldNames;

    public WhereOpExprCompletionProvider(String query, WhereExpr.WhereOpExpr whereOpExpr, List<String> fieldNames) {
        this.query = query;
        this.whereOpExpr = whereOpExpr;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        // The field reaching the text's end means it is still being typed.
        if (SoqlLocations.getLoc(whereOpExpr.field).getEndIndex() == query.length()) {
            return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
        } else if (whereOpExpr.op == null || SoqlLocations.getLoc(whereOpExpr.op).getEndIndex() == query.length()) {
            return SoqlCompletionConstants.QUERY_OPERATORS;
        } else if (whereOpExpr.expr == null || SoqlLocations.getLoc(whereOpExpr.expr).getEndIndex() == query.length()) {
            return SoqlCompletionConstants.VALUE_KEYWORDS;
        }
        // For example, "Name = 'a' " ends after the value, so AND, OR and the next clauses follow.
        return SoqlCompletionUtils.getConditionCompletionKeywords(query);
    }
}
