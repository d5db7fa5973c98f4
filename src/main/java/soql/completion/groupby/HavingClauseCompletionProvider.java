/*
 * Parses the text as a having clause. A clause ending at the text's end gets the clauses that may
 * follow a group-by. Otherwise its condition goes to the shared where-condition logic. That logic
 * sees text starting with "having", so completed conditions get the follow-ups of HAVING rather
 * than WHERE. A parse failure is logged and falls back to the fields.
 */
package soql.completion.groupby;

import apex.jorje.data.soql.HavingClause;

import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import soql.completion.CompletionEntry;
import soql.completion.ParseUtil;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionUtils;
import soql.completion.where.WhereClauseCompletionProvider;

/**
 * After HAVING: its condition completes like a where condition.
 */
public class HavingClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(HavingClauseCompletionProvider.class);
    private final String query;
    private final List<String> fieldNames;

    public HavingClauseCompletionProvider(String query, List<String> fieldNames) {
        this.query = query;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final HavingClause havingClause = ParseUtil.getParser(query).soqlHavingClause();
            if (havingClause == null || havingClause.loc.getEndIndex() == query.length()) {
                // Covers both a missing clause and one ending at the text's end.
                return GroupByCompletionConstants.GROUP_BY_CLAUSE_COMPLETION_KEYWORDS;
            }
            // The raw query text is passed on, so getConditionCompletionKeywords can tell HAVING
            // from WHERE by its first word.
            return WhereClauseCompletionProvider.provideCompletions(query, havingClause.expr, fieldNames);
        } catch (RecognitionException e) {
            logger.error("Exception when parsing HavingClause", e);
        }
        return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
    }
}
