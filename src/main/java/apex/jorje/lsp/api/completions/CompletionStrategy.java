/*
 * Contract for parts that supply completion items at a document position.
 */
package apex.jorje.lsp.api.completions;

import java.util.List;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.TextDocumentPositionParams;

public interface CompletionStrategy {
    List<CompletionItem> provideCompletions(TextDocumentPositionParams params);
}
