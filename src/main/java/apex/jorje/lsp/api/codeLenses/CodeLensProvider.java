/*
 * Contract for parts that supply the code lenses of a document.
 */
package apex.jorje.lsp.api.codeLenses;

import java.util.List;

import org.eclipse.lsp4j.CodeLens;
import org.eclipse.lsp4j.CodeLensParams;

public interface CodeLensProvider {
    List<? extends CodeLens> provideCodeLenses(CodeLensParams codeLensParams);
}
