/*
 * Builds an ApexOASContextVisitor for one document URI that writes what it finds into the given
 * response.
 */
package apex.jorje.lsp.api.visitors;

import apex.jorje.lsp.api.apexoas.ApexClassOASGatherContextResponse;
import apex.jorje.lsp.impl.visitors.ApexOASContextVisitor;

import java.net.URI;

public interface ApexOASContextVisitorFactory {

    ApexOASContextVisitor createOasContextVisitor(URI document, ApexClassOASGatherContextResponse gatherContextResponse);
}
