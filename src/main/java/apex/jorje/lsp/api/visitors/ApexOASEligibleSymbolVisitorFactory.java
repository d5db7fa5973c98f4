package apex.jorje.lsp.api.visitors;

import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleResponse;
import apex.jorje.lsp.impl.visitors.ApexOASEligibleSymbolVisitor;

import java.net.URI;

/**
 * Passes in necessary instances for the oas eligible visitor.
 */
public interface ApexOASEligibleSymbolVisitorFactory {
  ApexOASEligibleSymbolVisitor createOasEligibilityVisitor(URI sourceUri,
                                                    ApexClassOASEligibleResponse eligibilityResponse);
}
