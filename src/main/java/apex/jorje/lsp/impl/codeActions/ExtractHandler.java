package apex.jorje.lsp.impl.codeActions;

import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;

/**
 * Builds one extract refactoring for the expression it was made for, or none when it does not
 * apply.
 */
public interface ExtractHandler {
    Optional<CodeAction> getCodeAction();
}
