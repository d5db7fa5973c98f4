/*
 * Completes after NOT by handing the negated condition to the shared where-condition logic, which
 * returns the fields while that condition is missing.
 */
package soql.completion.where;

import apex.jorje.data.soql.WhereExpr;

import java.util.List;

import soql.completion.CompletionEntry;
import soql.completion.SoqlClauseCompletionProvider;

/**
 * NOT and a condition: completes for the condition (the fields while it is missing).
 */
public class WhereUnaryExprCompletionProvider implements SoqlClauseCompletionProvider {
    private final String query;
    private final WhereExpr.WhereUnaryExpr whereUnaryExpr;
    private final List<String> fieldNames;

    public WhereUnaryExprCompletionProvider(String query, WhereExpr.WhereUnaryExpr whereUnaryExpr,
            List<String> fieldNames) {
        this.query = query;
        this.whereUnaryExpr = whereUnaryExpr;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        return WhereClauseCompletionProvider.provideCompletions(query, whereUnaryExpr.expr, fieldNames);
    }
}
