package apex.jorje.lsp.api.visitors;

import apex.jorje.lsp.impl.visitors.DocCommentVisitor;
import apex.jorje.lsp.impl.visitors.codeActions.DeclareMissingMethodVisitor;

/**
 * Creates the visitors the services run over a compiled tree (assisted injection builds it).
 */
public interface VisitorFactory {
    DocCommentVisitor createDocCommentVisitor();

    DeclareMissingMethodVisitor createDeclareMissingMethodVisitor();
}
