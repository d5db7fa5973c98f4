package soql.completion;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import soql.completion.groupby.HavingCompletionConstants;

public class SoqlCompletionUtils {

    private SoqlCompletionUtils() {
    }

    /**
     * A query embedded in Apex comes with its brackets ([SELECT ...]); they become spaces, so offsets
     * into the query stay the same.
     */
    public static String modifyQuery(String query) {
        if (query == null) {
            return "";
        }
        char[] chars = query.toCharArray();
        String trimmed = query.trim();
        int first = query.indexOf(trimmed);
        if (trimmed.startsWith("[")) {
            chars[first] = ' ';
        }
        if (trimmed.length() > 1 && trimmed.endsWith("]")) {
            chars[first + trimmed.length() - 1] = ' ';
        }
        return new String(chars);
    }

    public static List<CompletionEntry> getFieldCompletionItems(List<String> fieldNames) {
        List<CompletionEntry> items = new ArrayList<>();
        if (fieldNames != null) {
            fieldNames.forEach(name -> items.add(new CompletionEntry(name, CompletionEntry.Kind.FIELD)));
        }
        return items;
    }

    /** The number of whitespace-separated words. */
    public static int getWordCount(String query) {
        String trimmed = query == null ? "" : query.trim();
        return trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;
    }

    public static List<CompletionEntry> keywords(String... labels) {
        return Stream.of(labels).map(label -> new CompletionEntry(label, CompletionEntry.Kind.KEYWORD))
                .collect(ImmutableList.toImmutableList());
    }

    /**
     * What may follow a complete condition: AND, OR and the clauses that may follow the clause the
     * query starts with (WHERE or HAVING).
     */
    public static List<CompletionEntry> getConditionCompletionKeywords(String query) {
        boolean having = query.trim().toLowerCase(Locale.ROOT).startsWith("having");
        return Stream.concat(SoqlCompletionConstants.CONDITION_CONTINUATION_KEYWORDS.stream(),
                (having ? HavingCompletionConstants.HAVING_COMPLETION_CONSTANTS
                        : SoqlCompletionConstants.WHERE_CLAUSE_COMPLETION_KEYWORDS).stream())
                .collect(Collectors.toList());
    }

    /** Whether the query from start on opens a parenthesis and closes it again (quoted text skipped). */
    public static boolean isClosed(String query, int start) {
        int depth = 0;
        boolean opened = false;
        boolean quoted = false;
        for (int i = Math.max(start, 0); i < query.length(); i++) {
            char c = query.charAt(i);
            if (quoted) {
                quoted = c != '\'' || query.charAt(i - 1) == '\\';
            } else if (c == '\'') {
                quoted = true;
            } else if (c == '(') {
                depth++;
                opened = true;
            } else if (c == ')') {
                depth--;
            }
        }
        return opened && depth <= 0;
    }

    public static boolean endsWithWhitespace(String query) {
        return !query.isEmpty() && Character.isWhitespace(query.charAt(query.length() - 1));
    }
}
