/*
 * Parses the text as a limit clause and decides from two facts: whether its location ends at the
 * text's end, and whether a value was parsed. Text that ends at the keyword with no value gets the
 * ORDER BY follow-up list. A value followed by more text gets the clauses after LIMIT. Every other
 * case, and a parse failure, yields an empty list.
 */
package soql.completion.limit;

import apex.jorje.data.Location;
import apex.jorje.data.soql.LimitClause;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import soql.completion.CompletionEntry;
import soql.completion.ParseUtil;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionConstants;
import soql.completion.SoqlLocations;
import soql.completion.orderby.OrderByCompletionConstants;

/**
 * After LIMIT: while the text ends at the keyword, the clauses that may stand there; nothing while
 * its value is typed; then the clauses that may follow.
 */
public class LimitClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(LimitClauseCompletionProvider.class);
    private final String query;

    public LimitClauseCompletionProvider(String query) {
        this.query = query;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final LimitClause limitClause = ParseUtil.getParser(query).soqlLimitClause();
            if (limitClause != null) {
                final Location location = SoqlLocations.getLoc(limitClause);
                // A literal value counts only when the parser filled it in; an expression form
                // always counts as having a value.
                final boolean hasValue = limitClause.match(new LimitClause.MatchBlock<Boolean>() {
                    @Override
                    public Boolean _case(LimitClause.LimitValue x) {
                        return x.value != null;
                    }

                    @Override
                    public Boolean _case(LimitClause.LimitExpr x) {
                        return true;
                    }
                });
                // For example, "LIMIT" alone, with no value, ends at the text's end.
                if (location.getEndIndex() == query.length() && !hasValue) {
                    return OrderByCompletionConstants.ORDER_BY_CLAUSE_COMPLETION_KEYWORDS;
                } else if (location.getEndIndex() < query.length() && hasValue) {
                    return SoqlCompletionConstants.LIMIT_CLAUSE_COMPLETION_KEYWORDS;
                }
            }
        } catch (RecognitionException e) {
            logger.error("Exception when parsing LimitClause", e);
        }
        // Reached while the value is being typed (it ends at the text's end), when there is no
        // value but more text, or when no clause parses.
        return new ArrayList<>();
    }
}
