package soql.completion;

import java.util.List;

/**
 * Completion within one clause: the text given starts at the clause and ends where completion is asked.
 */
public interface SoqlClauseCompletionProvider {

    List<CompletionEntry> provideCompletions();
}
