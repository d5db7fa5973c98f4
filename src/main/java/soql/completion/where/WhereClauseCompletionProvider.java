package soql.completion.where;

import apex.jorje.data.soql.WhereClause;
import apex.jorje.data.soql.WhereExpr;

import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import soql.completion.ClauseCompletionProviderUtils;
import soql.completion.CompletionEntry;
import soql.completion.ParseUtil;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionConstants;
import soql.completion.SoqlCompletionUtils;

/**
 * After WHERE: the fields, then what the last condition needs next (see the Where*CompletionProviders).
 */
public class WhereClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(WhereClauseCompletionProvider.class);
    private final String query;
    private final List<String> fieldNames;

    public WhereClauseCompletionProvider(String query, List<String> fieldNames) {
        this.query = query;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final WhereClause whereClause = ParseUtil.getParser(query).soqlWhereClause();
            if (whereClause == null || whereClause.loc.getEndIndex() == query.length()) {
                return SoqlCompletionConstants.FROM_CLAUSE_COMPLETION_KEYWORDS;
            }
            return provideCompletions(query, whereClause.expr, fieldNames);
        } catch (RecognitionException e) {
            logger.error("Exception when parsing WhereClause", e);
        }
        return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
    }

    /**
     * Completion after a condition of a where or having clause (query): the fields where one is
     * missing, else what its kind of condition needs next. A parenthesis still open completes for the
     * condition within it.
     */
    public static List<CompletionEntry> provideCompletions(String query, WhereExpr whereExpr, List<String> fieldNames) {
        if (whereExpr == null) {
            return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
        }
        final SoqlClauseCompletionProvider provider = ClauseCompletionProviderUtils.getProvider(query, whereExpr, fieldNames);
        if (provider != null) {
            return provider.provideCompletions();
        }
        final WhereExpr.WhereInnerExpr innerExpr = (WhereExpr.WhereInnerExpr) whereExpr;
        return SoqlCompletionUtils.isClosed(query, innerExpr.loc.getStartIndex())
                ? SoqlCompletionUtils.getConditionCompletionKeywords(query)
                : provideCompletions(query, innerExpr.expr, fieldNames);
    }
}
