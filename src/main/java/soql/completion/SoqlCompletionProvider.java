/*
 * Serves SOQL completion requests for a query string and a cursor offset. The constructor
 * normalizes the query through SoqlCompletionUtils.modifyQuery and parses it once. From that parse
 * it finds the object named in the FROM clause, and keeps the name only if it is in the known
 * object list. provideCompletions reparses just the text before the cursor and hands off to a
 * clause-specific provider, chosen by the furthest clause present in that prefix.
 */
package soql.completion;

import apex.jorje.data.soql.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import soql.completion.groupby.GroupByClauseCompletionProvider;
import soql.completion.limit.LimitClauseCompletionProvider;
import soql.completion.offset.OffsetClauseCompletionProvider;
import soql.completion.orderby.OrderByClauseCompletionProvider;
import soql.completion.where.WhereClauseCompletionProvider;

public class SoqlCompletionProvider implements SoqlCompletionService {

  private final static Logger logger = LoggerFactory.getLogger(SoqlCompletionProvider.class);

  /**
   * Normalized query text; offset is applied to this string, not the raw input, so it must lie
   * between 0 and its length or substring throws.
   */
  private final String fullQuery;
  private final int offset;
  /**
   * Null when the full query fails to parse, in which case no object name is found.
   */
  private final Query soqlQuery;
  private final Optional<String> sobjectName;

  private final List<String> sobjectNames;

  public SoqlCompletionProvider(String fullQuery, int offset, List<String> sobjectNames) {
    this.fullQuery = SoqlCompletionUtils.modifyQuery(fullQuery);
    this.offset = offset;
    this.sobjectNames = sobjectNames;
    soqlQuery = parseSoqlQuery(this.fullQuery);
    sobjectName = computeSObjectName(soqlQuery);
  }

  @Override
  public Optional<String> getSObjectName() {
    return sobjectName;
  }

  private Optional<String> computeSObjectName(Query soqlQuery) {
    Optional<String> sobjectNameInQuery = (soqlQuery == null || soqlQuery.from == null || (soqlQuery.from.exprs == null) ||
      soqlQuery.from.exprs.isEmpty() || (soqlQuery.from.exprs.get(0).table == null) ||
      (soqlQuery.from.exprs.get(0).table.field == null)) ?
      Optional.empty() :
      Optional.of(soqlQuery.from.exprs.get(0).table.field.getValue());

    // A FROM target that is not in sobjectNames counts as absent; for example FROM Foo with the
    // list [Account] gives empty.
    return (sobjectNameInQuery.isPresent() && sobjectNames.contains(sobjectNameInQuery.get())) ?
      sobjectNameInQuery :
      Optional.empty();
  }

  private Query parseSoqlQuery(String query) {
    try {
      return ParseUtil.getParser(query).soqlQuery();
    } catch (RecognitionException e) {
      logger.error("RecognitionException thrown while parsing soql query", e);
    }
    // Parse errors are logged and swallowed, and callers see null.
    return null;
  }

  @Override
  public List<CompletionEntry> provideCompletions(List<String> fieldNames) {
    // Only the prefix up to the cursor is parsed, so clauses after the cursor never affect the
    // choice. A null provider yields an empty list.
    SoqlClauseCompletionProvider provider = getSoqlCompletionProvider(fullQuery.substring(0, offset), sobjectNames, fieldNames);
    return provider == null ? new ArrayList<>() : provider.provideCompletions();
  }

  private SoqlClauseCompletionProvider getSoqlCompletionProvider(String query, List<String> sobjectNames, List<String> fieldNames) {
    Query soqlQueryForCompletion;
    try {
      soqlQueryForCompletion = ParseUtil.getParser(SoqlCompletionUtils.modifyQuery(query)).soqlQuery();

      // Checks run from the last SOQL clause back toward SELECT, so the cursor is taken to be in
      // the furthest clause the prefix contains. For example, "SELECT Id FROM Account WHERE Name =
      // " has WHERE but no ORDER BY, so the WHERE provider gets the text from WHERE's start index
      // onward.
      if (soqlQueryForCompletion.offset.isPresent()) {
        return new OffsetClauseCompletionProvider(query.substring(SoqlLocations.getLoc(soqlQueryForCompletion.offset.get()).getStartIndex()));
      }
      else if (soqlQueryForCompletion.limit.isPresent()) {
        return new LimitClauseCompletionProvider(query.substring(SoqlLocations.getLoc(soqlQueryForCompletion.limit.get()).getStartIndex()));
      }
      else if (soqlQueryForCompletion.orderBy.isPresent()) {
        return new OrderByClauseCompletionProvider(query.substring(soqlQueryForCompletion.orderBy.get().loc.getStartIndex()), fieldNames);
      }
      else if (soqlQueryForCompletion.groupBy.isPresent()) {
        return new GroupByClauseCompletionProvider(query.substring(soqlQueryForCompletion.groupBy.get().loc.getStartIndex()), fieldNames);
      }
      else if (soqlQueryForCompletion.where.isPresent()) {
        return new WhereClauseCompletionProvider(query.substring(soqlQueryForCompletion.where.get().loc.getStartIndex()), fieldNames);
      }
      else if (soqlQueryForCompletion.from != null) {
        return new FromClauseCompletionProvider(query.substring(soqlQueryForCompletion.from.loc.getStartIndex()), sobjectNames);
      }
      else {
        // With no FROM parsed, the cursor sits in SELECT at the end of the prefix.
        return new SelectClauseCompletionProvider(query, query.length(), fieldNames);
      }
    } catch (RecognitionException e) {
      logger.error("RecognitionException thrown while parsing soql query", e);
    }
    return null;
  }

}
