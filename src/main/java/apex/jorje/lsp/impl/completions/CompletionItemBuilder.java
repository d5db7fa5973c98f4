/*
 * Builds an LSP completion item fluently: the label is fixed at construction, each setter changes
 * the one held item and returns the builder for chaining, and build hands back that same item, so
 * later setter calls still change it.
 */
package apex.jorje.lsp.impl.completions;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;

public class CompletionItemBuilder {
    private final CompletionItem item;

    public CompletionItemBuilder(String label) {
        item = new CompletionItem(label);
    }

    public CompletionItemBuilder kind(CompletionItemKind kind) {
        item.setKind(kind);
        return this;
    }

    public CompletionItemBuilder detail(String detail) {
        item.setDetail(detail);
        return this;
    }

    public CompletionItemBuilder data(Object data) {
        item.setData(data);
        return this;
    }

    public CompletionItem build() {
        return item;
    }
}
