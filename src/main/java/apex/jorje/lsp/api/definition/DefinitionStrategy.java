/*
 * Contract for parts that locate definitions at a document position.
 */
package apex.jorje.lsp.api.definition;

import java.util.List;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.TextDocumentPositionParams;

public interface DefinitionStrategy {
    List<? extends Location> provideDefinition(TextDocumentPositionParams params);
}
