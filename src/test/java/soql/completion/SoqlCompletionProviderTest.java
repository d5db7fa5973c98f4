/*
 * Exercises SoqlCompletionProvider, which takes query text, a cursor offset and the known SObject
 * names, then returns completion entries for that position given field names. Most cases put the
 * cursor at the end of the text and compare the label list, so each one reads as "after this
 * prefix, offer these". Together they follow the clauses in the order a query allows them. The
 * last test checks the SOQL parser underneath directly: clause locations, and what remains of a
 * clause cut off midway.
 */
package soql.completion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import apex.jorje.data.soql.GroupByClause;
import apex.jorje.data.soql.LimitClause;
import apex.jorje.data.soql.Query;
import apex.jorje.data.soql.WhereExpr;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SoqlCompletionProviderTest {
    private static final List<String> SOBJECTS = Arrays.asList("Account", "Contact");
    private static final List<String> FIELDS = Arrays.asList("Id", "Name");
    /**
     * Labels are joined by List.toString, so expected values are written in that bracketed form.
     */
    private static final String FIELD_LIST = "[Id, Name]";
    private static final String OPERATORS = "[=, !=, <, <=, >, >=, LIKE, IN, NOT IN, INCLUDES, EXCLUDES]";
    private static final String AFTER_WHERE = "[AND, OR, WITH, GROUP BY, ORDER BY, LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]";

    /** The README example. */
    @Test
    void readmeExample() {
        String query = "SELECT Id FROM Account ORDER BY Name ";
        // The cursor sits after the trailing space, past the field Name.
        SoqlCompletionProvider provider = new SoqlCompletionProvider(query, query.length(), Arrays.asList("Account", "Contact"));
        List<CompletionEntry> completions = provider.provideCompletions(Arrays.asList("Id", "Name"));
        assertEquals(Optional.of("Account"), provider.getSObjectName());
        assertEquals("[ASC, DESC, NULLS FIRST, NULLS LAST, LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]",
                labels(completions));
        assertEquals(CompletionEntry.Kind.KEYWORD, completions.get(0).getKind());
    }

    @Test
    void sObjectName() {
        // The FROM target is found inside brackets and despite an alias. A target missing from the
        // known list, or text that is not a query, gives no name. Non-query text also gives no
        // completions.
        assertEquals(Optional.of("Account"), new SoqlCompletionProvider("[SELECT Id FROM Account a WHERE Name = 'x']", 0, SOBJECTS).getSObjectName());
        assertEquals(Optional.empty(), new SoqlCompletionProvider("SELECT Id FROM Opportunity", 0, SOBJECTS).getSObjectName());
        assertEquals(Optional.empty(), new SoqlCompletionProvider("not a query", 0, SOBJECTS).getSObjectName());
        assertEquals("[]", complete("not a query"));
    }

    @Test
    void selectAndFrom() {
        assertEquals(FIELD_LIST, complete("SELECT "));
        // A partial word at the cursor still gets every field; the list is not narrowed by the
        // prefix.
        assertEquals(FIELD_LIST, complete("SELECT Id, Na"));
        assertEquals("[FROM]", complete("SELECT Id "));
        assertEquals("[Account, Contact]", complete("SELECT Id FROM "));
        // The FROM inside the subquery does not count, so the outer FROM's target is what gets
        // completed.
        assertEquals("[Account, Contact]", complete("SELECT Id, (SELECT Id FROM Contacts) FROM Acc"));
        // SObject name entries come back with kind FIELD.
        assertEquals(CompletionEntry.Kind.FIELD, provider("SELECT Id FROM ").provideCompletions(FIELDS).get(0).getKind());
        assertEquals("[WHERE, WITH, GROUP BY, ORDER BY, LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]",
                complete("SELECT Id FROM Account "));
    }

    @Test
    void where() {
        assertEquals(FIELD_LIST, complete("SELECT Id FROM Account WHERE "));
        assertEquals(OPERATORS, complete("SELECT Id FROM Account WHERE Name "));
        // Checks only that the first value offered after an operator is NULL.
        assertEquals("NULL", complete("SELECT Id FROM Account WHERE Name = ").substring(1, 5));
        assertEquals(AFTER_WHERE, complete("SELECT Id FROM Account WHERE Name = 'a' "));
        assertEquals(FIELD_LIST, complete("SELECT Id FROM Account WHERE Name = 'a' AND "));
        assertEquals(FIELD_LIST, complete("SELECT Id FROM Account WHERE Name = 'a' AND (Id = :ids OR NOT "));
        // The colon in LAST_N_DAYS:3 belongs to the date literal and does not stop Name from being
        // read as the next field.
        assertEquals(OPERATORS, complete("SELECT Id FROM Account WHERE (CreatedDate > LAST_N_DAYS:3 OR Name "));
        assertEquals(AFTER_WHERE, complete("SELECT Id FROM Account WHERE (Id = :ids) "));
        assertEquals("NULL", complete("SELECT Id FROM Account WHERE Name IN ('a', ").substring(1, 5));
        assertEquals(AFTER_WHERE, complete("SELECT Id FROM Account WHERE Name IN ('a', 'b') "));
    }

    @Test
    void groupByAndHaving() {
        // ROLLUP and CUBE are offered only directly after GROUP BY; after a comma, only fields are
        // offered.
        assertEquals("[Id, Name, ROLLUP, CUBE]", complete("SELECT Id FROM Account GROUP BY "));
        assertEquals(FIELD_LIST, complete("SELECT Id FROM Account GROUP BY Name, "));
        assertEquals("[HAVING, ORDER BY, LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]", complete("SELECT Id FROM Account GROUP BY ROLLUP(Name) "));
        assertEquals(FIELD_LIST, complete("SELECT Name FROM Account GROUP BY Name HAVING "));
        assertEquals("[AND, OR, ORDER BY, LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]",
                complete("SELECT Name FROM Account GROUP BY Name HAVING COUNT(Id) > 1 "));
    }

    @Test
    void orderByLimitOffset() {
        assertEquals(FIELD_LIST, complete("SELECT Id FROM Account ORDER BY "));
        assertEquals("[NULLS FIRST, NULLS LAST, LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]", complete("SELECT Id FROM Account ORDER BY Name DESC "));
        assertEquals("[LIMIT, OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]", complete("SELECT Id FROM Account ORDER BY Name ASC NULLS LAST "));
        // A LIMIT value has no completions.
        assertEquals("[]", complete("SELECT Id FROM Account LIMIT "));
        assertEquals("[OFFSET, FOR VIEW, FOR REFERENCE, FOR UPDATE]", complete("SELECT Id FROM Account LIMIT 5 "));
        assertEquals("[FOR VIEW, FOR REFERENCE, FOR UPDATE]", complete("SELECT Id FROM Account LIMIT 5 OFFSET :skip "));
    }

    @Test
    void offsetInTheMiddle() {
        String query = "SELECT Id FROM Account WHERE Name = 'x' ORDER BY Name";
        // The results match those for the text before the offset alone. At Name the cursor follows
        // WHERE, and at = it follows a field.
        assertEquals(FIELD_LIST, labels(new SoqlCompletionProvider(query, query.indexOf("Name"), SOBJECTS).provideCompletions(FIELDS)));
        assertEquals(OPERATORS, labels(new SoqlCompletionProvider(query, query.indexOf("="), SOBJECTS).provideCompletions(FIELDS)));
    }

    /** Clause locations are their keywords' (LIMIT: through the value); a partial clause keeps what parsed. */
    @Test
    void partialClauses() throws Exception {
        GroupByClause groupBy = ParseUtil.getParser("GROUP BY ").soqlGroupByClause();
        // "GROUP BY " is nine characters, but the clause ends at index 8, right after BY and not
        // after the space.
        assertEquals(8, groupBy.loc.getEndIndex());
        assertEquals(0, groupBy.exprs.size());
        // Without BY, no clause is returned.
        assertNull(ParseUtil.getParser("GROUP").soqlGroupByClause());
        LimitClause limit = ParseUtil.getParser("LIMIT 10").soqlLimitClause();
        // The limit clause's location reaches 8, the end of "LIMIT 10", so it covers the value.
        assertEquals(8, SoqlLocations.getLoc(limit).getEndIndex());
        Query query = ParseUtil.getParser("SELECT Id FROM Account WHERE Name = 'a' AND").soqlQuery();
        // "SELECT Id FROM Account " is 23 characters, so WHERE starts at 23 and the expression
        // after "WHERE " starts at 29.
        assertEquals(23, query.where.get().loc.getStartIndex());
        assertEquals(29, SoqlLocations.getLoc(query.where.get().expr).getStartIndex());
        // The operand after the dangling AND is kept as a null slot in the compound expression.
        assertNull(((WhereExpr.WhereCompoundExpr) query.where.get().expr).expr.get(1));
    }

    private static SoqlCompletionProvider provider(String query) {
        // Every helper places the cursor at the end of the query text.
        return new SoqlCompletionProvider(query, query.length(), SOBJECTS);
    }

    private static String complete(String query) {
        return labels(provider(query).provideCompletions(FIELDS));
    }

    private static String labels(List<CompletionEntry> entries) {
        return entries.stream().map(CompletionEntry::getLabel).collect(Collectors.toList()).toString();
    }
}
