/*
 * Suggests completions for a SOQL GROUP BY clause by parsing the query text and checking, in a
 * fixed order, which parsed part of the clause ends exactly at the end of the text. The first
 * matching check decides the result. No clause falls back to a word count, and a clause ending at
 * the text end offers WITH keywords. Expressions offer fields, a trailing type offers clause
 * keywords, and a HAVING part goes to HavingClauseCompletionProvider. Parse errors are logged and,
 * like an unmatched case, yield field completions.
 */
package soql.completion.groupby;

import apex.jorje.data.soql.GroupByClause;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import soql.completion.CompletionEntry;
import soql.completion.ParseUtil;
import soql.completion.SoqlClauseCompletionProvider;
import soql.completion.SoqlCompletionConstants;
import soql.completion.SoqlCompletionUtils;
import soql.completion.SoqlLocations;

public class GroupByClauseCompletionProvider implements SoqlClauseCompletionProvider {
    private static final Logger logger = LoggerFactory.getLogger(GroupByClauseCompletionProvider.class);
    private final String query;
    private final List<String> fieldNames;

    public GroupByClauseCompletionProvider(String query, List<String> fieldNames) {
        this.query = query;
        this.fieldNames = fieldNames;
    }

    @Override
    public List<CompletionEntry> provideCompletions() {
        try {
            // A null result is handled by counting words instead of comparing locations.
            final GroupByClause groupByClause = ParseUtil.getParser(query).soqlGroupByClause();
            if (groupByClause == null) {
                return getCompletionForNullClause(query, fieldNames);
            } else if (groupByClause.loc.getEndIndex() == query.length()) {
                return SoqlCompletionConstants.WITH_CLAUSE_COMPLETION_KEYWORDS;
            } else if (groupByClause.exprs == null || groupByClause.exprs.isEmpty()
                    || SoqlLocations.getLoc(groupByClause.exprs.get(0)).getEndIndex() == query.length()) {
                // Reached when there are no expressions yet, or when the first one ends at the end
                // of the text: offer fields plus the GROUP BY continuation keywords.
                return Stream.concat(
                        SoqlCompletionUtils.getFieldCompletionItems(fieldNames).stream(),
                        GroupByCompletionConstants.GROUP_BY_CLAUSE_CONTINUATION_KEYWORDS.stream())
                        .collect(Collectors.toList());
            } else if (SoqlLocations.getLocGroupByExprs(groupByClause.exprs).getEndIndex() == query.length()) {
                // Checked after the first-expression case, so this applies when the span of all
                // expressions ends at the end of the text but the first expression does not.
                return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
            } else if (groupByClause.type.isPresent()
                    && SoqlLocations.getLoc(groupByClause.type.get()).getEndIndex() == query.length()) {
                return GroupByCompletionConstants.GROUP_BY_CLAUSE_COMPLETION_KEYWORDS;
            } else if (groupByClause.having.isPresent()) {
                // The HAVING provider gets the text from the HAVING start index onward, so its own
                // end-of-text checks still line up with this query's end.
                final HavingClauseCompletionProvider havingClauseCompletionProvider = new HavingClauseCompletionProvider(
                        query.substring(groupByClause.having.get().loc.getStartIndex()), fieldNames);
                return havingClauseCompletionProvider.provideCompletions();
            } else if (isClauseComplete(groupByClause)) {
                return GroupByCompletionConstants.GROUP_BY_CLAUSE_COMPLETION_KEYWORDS;
            }
        } catch (RecognitionException e) {
            logger.error("Exception when parsing GroupByClause", e);
        }
        return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
    }

    private List<CompletionEntry> getCompletionForNullClause(String query, List<String> fieldNames) {
        // One or two words give WITH keywords, three give fields plus continuation keywords, four
        // give fields only, and any other count gives an empty mutable list.
        switch (SoqlCompletionUtils.getWordCount(query)) {
            case 1:
            case 2: return SoqlCompletionConstants.WITH_CLAUSE_COMPLETION_KEYWORDS;
            case 3: return Stream.concat(
                    SoqlCompletionUtils.getFieldCompletionItems(fieldNames).stream(),
                    GroupByCompletionConstants.GROUP_BY_CLAUSE_CONTINUATION_KEYWORDS.stream())
                    .collect(Collectors.toList());
            case 4: return SoqlCompletionUtils.getFieldCompletionItems(fieldNames);
            default: return new ArrayList<>();
        }
    }

    /**
     * True only when there is at least one expression, the last one has a non-null field, and the
     * span of all expressions ends at or before the end of the text. provideCompletions has
     * already returned on an exact end, so a true result there means the expressions end before
     * the text does.
     */
    private boolean isClauseComplete(GroupByClause groupByClause) {
        if (groupByClause == null) {
            return  false;
        } else if (groupByClause.exprs == null || groupByClause.exprs.isEmpty()
                || Iterables.getLast(groupByClause.exprs).field == null) {
            return false;
        } else {
            return SoqlLocations.getLocGroupByExprs(groupByClause.exprs).getEndIndex() <= query.length();
        }
    }
}
