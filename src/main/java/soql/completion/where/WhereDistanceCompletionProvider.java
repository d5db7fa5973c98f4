package soql.completion.where;

import java.util.ArrayList;
import java.util.List;

import soql.completion.CompletionEntry;
import soql.completion.SoqlClauseCompletionProvider;

/**
 * A DISTANCE(...) comparison: this provider is given no query text to place the cursor in, so it
 * suggests nothing.
 */
public class WhereDistanceCompletionProvider implements SoqlClauseCompletionProvider {

    @Override
    public List<CompletionEntry> provideCompletions() {
        return new ArrayList<>();
    }
}
