/*
 * Parses the text as a from clause and picks suggestions by whether the parsed clause, or its last
 * table, ends exactly at the end of the text. A clause ending there gets the FROM list, a table
 * name still being typed gets the sObject names, and anything after the last table gets the
 * clauses that may follow. A parse failure is logged and falls back to the sObject names.
 */
package soql.completion;

import apex.jorje.data.soql.FromClause;

import com.google.common.collect.Iterables;

import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * After FROM: the sObject names while one is typed, then the clauses that may follow.
 */
public class FromClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(FromClauseCompletionProvider.class);
    private final String query;
    private final List<String> sobjectNames;

    public FromClauseCompletionProvider(String query, List<String> sobjectNames) {
        this.query = query;
        this.sobjectNames = sobjectNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final FromClause fromClause = ParseUtil.getParser(query).soqlFromClause();
            // A missing clause, or one reaching the text's end, returns the one-entry list holding
            // FROM.
            if (fromClause == null || fromClause.loc.getEndIndex() == query.length()) {
                return SoqlCompletionConstants.SELECT_CLAUSE_COMPLETION_KEYWORDS;
            } else if (fromClause.exprs.isEmpty() || Iterables.getLast(fromClause.exprs) == null
                    || SoqlLocations.getLoc(Iterables.getLast(fromClause.exprs).table).getEndIndex() == query.length()) {
                // No table yet, a null last table, or a last table name ending at the text's end
                // means the name is still being typed.
                return SoqlCompletionUtils.getFieldCompletionItems(sobjectNames);
            }
            // The last table is followed by more text, such as a space, so the next clause is
            // offered.
            return SoqlCompletionConstants.FROM_CLAUSE_COMPLETION_KEYWORDS;
        } catch (RecognitionException e) {
            logger.error("Exception when parsing FromClause", e);
        }
        return SoqlCompletionUtils.getFieldCompletionItems(sobjectNames);
    }
}
