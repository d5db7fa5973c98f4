package apex.jorje.lsp.api.codeActions;

import java.util.List;

import org.eclipse.lsp4j.CodeActionParams;

/**
 * Answers textDocument/codeAction. An element is either a Command or an
 * Either&lt;Command, CodeAction&gt;.
 */
public interface CodeActionsProvider {
    List<?> provideCodeActions(CodeActionParams codeActionParams);
}
