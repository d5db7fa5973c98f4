/*
 * Parses the text as an offset clause and decides from whether its location ends at the text's end
 * and whether a value was parsed. Text ending at the keyword with no value gets the LIMIT
 * follow-up list, which begins with OFFSET. A value followed by more text gets the FOR clauses.
 * Every other case, and a parse failure, yields an empty list.
 */
package soql.completion.offset;

import apex.jorje.data.Location;
import apex.jorje.data.soql.OffsetClause;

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

/**
 * After OFFSET: while the text ends at the keyword, the clauses that may stand there; nothing while
 * its value is typed; then the clauses that may follow.
 */
public class OffsetClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(OffsetClauseCompletionProvider.class);
    private final String query;

    public OffsetClauseCompletionProvider(String query) {
        this.query = query;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final OffsetClause offsetClause = ParseUtil.getParser(query).soqlOffsetClause();
            if (offsetClause != null) {
                final Location location = SoqlLocations.getLoc(offsetClause);
                // A literal value counts only when the parser filled it in; the expression form
                // always counts.
                final boolean hasValue = offsetClause.match(new OffsetClause.MatchBlock<Boolean>() {
                    @Override
                    public Boolean _case(OffsetClause.OffsetValue x) {
                        return x.value != null;
                    }

                    @Override
                    public Boolean _case(OffsetClause.OffsetExpr x) {
                        return true;
                    }
                });
                // For example, "OFFSET" alone, with no value yet.
                if (location.getEndIndex() == query.length() && !hasValue) {
                    return SoqlCompletionConstants.LIMIT_CLAUSE_COMPLETION_KEYWORDS;
                } else if (location.getEndIndex() < query.length() && hasValue) {
                    return SoqlCompletionConstants.OFFSET_CLAUSE_COMPLETION_KEYWORDS;
                }
            }
        } catch (RecognitionException e) {
            logger.error("Exception when parsing OffsetClause", e);
        }
        // Reached while the value is still being typed, or when there is no value but more text.
        return new ArrayList<>();
    }
}
