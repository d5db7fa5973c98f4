package apex.jorje.lsp.api.apexoas;

import org.eclipse.lsp4j.DocumentSymbol;

public class SymbolEligibility {
  public Boolean isEligible;
  public Boolean isApexOasEligible;

  // The range of the method so we know what to grab when generate docs
  public DocumentSymbol docSymbol;

  public SymbolEligibility() {
    // NO-OP
  }

  public SymbolEligibility(Boolean isApexOasEligible, Boolean isEligible, DocumentSymbol docSymbol) {
    this.isEligible = isEligible;
    this.isApexOasEligible = isApexOasEligible;
    this.docSymbol = docSymbol;
  }
}
