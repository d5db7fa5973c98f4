/*
 * Holds the state of one code-action search. The document and its source text are captured when
 * the scope is built, together with the selection offsets. A visitor later picks an expression
 * through setNode, which also records that expression's start offset, end offset and column.
 * Actions are gathered in order through addCodeAction.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.impl.utils.IndexUtil;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;

/**
 * The state of one CodeActionVisitor walk: the selection as source offsets (equal for a caret),
 * the expression chosen for it with its span, and the actions collected for that expression.
 */
public class CodeActionScope implements Scope {
    private final Document document;
    private final String source;
    private final int startOffset;
    private final int endOffset;
    private final List<CodeAction> codeActions = new ArrayList<>();
    private Expression node;
    private int nodeStartOffset;
    private int nodeEndOffset;
    private int nodeColumn;

    public CodeActionScope(Document document, int startOffset, int endOffset) {
        this.document = document;
        // The text is captured once, so offsets computed later all refer to the same text even if
        // the document object changes.
        this.source = document.getSource();
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public Document getDocument() {
        return document;
    }

    public String getSource() {
        return source;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public Optional<Expression> getNode() {
        // Empty until setNode is first called.
        return Optional.ofNullable(node);
    }

    /**
     * node must be non-null because its location is read at once; each call replaces the previous
     * node and all three derived values.
     */
    public void setNode(Expression node) {
        this.node = node;
        this.nodeStartOffset = node.getLoc().getStartIndex();
        // The end comes from the source text through IndexUtil, not from the location.
        this.nodeEndOffset = IndexUtil.computeEndOffset(source, node);
        this.nodeColumn = node.getLoc().getColumn();
    }

    public int getNodeStartOffset() {
        return nodeStartOffset;
    }

    public int getNodeEndOffset() {
        return nodeEndOffset;
    }

    public int getNodeColumn() {
        return nodeColumn;
    }

    /**
     * An empty Optional adds nothing, so a builder's result can be passed straight in.
     */
    public void addCodeAction(Optional<CodeAction> codeAction) {
        codeAction.ifPresent(codeActions::add);
    }

    public List<CodeAction> getCodeActions() {
        // The live list is returned, not a copy.
        return codeActions;
    }
}
