/*
 * Carries the result of one class eligibility check back to the client: overall flags, the class
 * symbol and a per-symbol list of SymbolEligibility entries. The originating request is attached
 * but, being transient, is left out of the JSON.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.eclipse.lsp4j.DocumentSymbol;

public class ApexClassOASEligibleResponse {
  public Boolean isEligible;
  public Boolean isApexOasEligible;
  public String resourceUri;

  @Nullable
  public DocumentSymbol classSymbol;

  @Nullable
  public List<SymbolEligibility> symbols;

  public transient ApexClassOASEligibleRequest request;

  public ApexClassOASEligibleResponse() {
    // NO-OP
  }

  /**
   * Parameter order differs from field order, with the Apex OAS flag first; symbols starts as an
   * empty list here, while the no-argument constructor leaves it null.
   */
  public ApexClassOASEligibleResponse(Boolean isApexOasEligible, Boolean isEligible, String resourceUri) {
    this.isEligible = isEligible;
    this.isApexOasEligible = isApexOasEligible;
    this.resourceUri = resourceUri;
    this.symbols = new java.util.ArrayList<>(); // To be populated in the eligible symbol visitor
  }

  public Boolean getEligible() {
    return isEligible;
  }

  public void setEligible(Boolean eligible) {
    isEligible = eligible;
  }

  public String getResourceUri() {
    return resourceUri;
  }

  public void setResourceUri(String resourceUri) {
    this.resourceUri = resourceUri;
  }

  @Nullable
  public List<SymbolEligibility> getSymbols() {
    return symbols;
  }

  public void setSymbols(@Nullable ArrayList<SymbolEligibility> symbols) {
    this.symbols = symbols;
  }

  public void setRequest(ApexClassOASEligibleRequest request) {
    this.request = request;
  }
}
