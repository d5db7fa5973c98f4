/*
 * Completes inside a comparison against a parenthesised list. It checks the field, then the
 * operator, then whether a parenthesis opened after the operator has closed again. Until it
 * closes, the value keywords are offered, and after it closes the condition follow-ups are.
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
 * A comparison with a list (field IN (values)): the fields, the operators, the value keywords
 * while the list is open, then AND, OR and the clauses that may follow.
 */
public class WhereOpExprsCompletionProvider implements SoqlClauseCompletionProvider {
    private final String query;
    private final WhereExpr.WhereOpExprs whereOpExprs;
    private final List<String> fieldNames;

    public WhereOpExprsCompletionProvider(String query, WhereExpr.WhereOpExprs whereOpExprs, List<String> fieldNames) {
        this.query = query;
        this.whereOpExprs = whereOpExprs;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        // The field reaching the text's end is still being typed.
        if (SoqlLocations.getLoc(whereOpExprs.field).getEndIndex() == query.length()) {
            return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
        } else if (whereOpExprs.op == null || SoqlLocations.getLoc(whereOpExprs.op).getEndIndex() == query.length()) {
            return SoqlCompletionConstants.QUERY_OPERATORS;
        } else if (SoqlCompletionUtils.isClosed(query, SoqlLocations.getLoc(whereOpExprs.op).getEndIndex())) {
            return SoqlCompletionUtils.getConditionCompletionKeywords(query);
        }
        // For example, "IN ('a', " is still open, so values are offered.
        return SoqlCompletionConstants.VALUE_KEYWORDS;
    }
}
