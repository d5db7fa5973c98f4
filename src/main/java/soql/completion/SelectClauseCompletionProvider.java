package soql.completion;

import apex.jorje.data.Location;
import apex.jorje.data.soql.SelectClause;
import apex.jorje.data.soql.SelectExpr;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * After SELECT: the fields while an item is typed or after a comma, FROM after a complete item.
 */
public class SelectClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(SelectClauseCompletionProvider.class);
    private final String query;
    private final List<String> fieldNames;

    public SelectClauseCompletionProvider(String query, int offset, List<String> fieldNames) {
        // Only the text before the cursor is kept, so each "ends at query.length()" test below
        // means "ends at the cursor". An offset past the text's length makes substring throw.
        this.query = query.substring(0, offset);
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            final SelectClause selectClause = ParseUtil.getParser(query).soqlSelectClause();
            // A missing clause, or one ending at the cursor, yields an empty list.
            if (selectClause == null || selectClause.loc.getEndIndex() == query.length()) {
                return new ArrayList<>();
            } else if (selectClause.exprs.isEmpty() || Iterables.getLast(selectClause.exprs) == null
                    || getLoc(Iterables.getLast(selectClause.exprs)).getEndIndex() == query.length()) {
                // With no item yet, a null last item, or a last item reaching the cursor, the item
                // is still being typed, so the fields are offered.
                return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
            }
            // A complete item followed by more text, as in "SELECT Id " where the trailing space
            // leaves Id ending before the text does, gets FROM.
            return SoqlCompletionConstants.SELECT_CLAUSE_COMPLETION_KEYWORDS;
        } catch (RecognitionException e) {
            logger.error("Exception when parsing SelectClause", e);
        }
        return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
    }

    /**
     * The end of a select item, for the tests above. An aliased column ends at its alias, a plain
     * column at its field, and a count or inner query at its own location.
     */
    private static Location getLoc(SelectExpr selectExpr) {
        return selectExpr.match(new SelectExpr.MatchBlock<Location>() {
            @Override
            public Location _case(SelectExpr.SelectColumnExpr x) {
                return x.alias.isPresent() ? x.alias.get().getLoc() : SoqlLocations.getLoc(x.field);
            }

            @Override
            public Location _case(SelectExpr.SelectCountExpr x) {
                return x.loc;
            }

            @Override
            public Location _case(SelectExpr.SelectInnerQuery x) {
                return x.loc;
            }
        });
    }
}
