/*
 * Wraps the batch of class eligibility requests sent to apexoas/isEligible, so one call can check
 * several classes.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.List;

public class ApexOASEligiblePayload {
  public List<ApexClassOASEligibleRequest> payload;

  public ApexOASEligiblePayload() {}

  public ApexOASEligiblePayload(List<ApexClassOASEligibleRequest> payload) {
    this.payload = payload;
  }

  public List<ApexClassOASEligibleRequest> getPayload() {
    return payload;
  }

  public void setPayload(List<ApexClassOASEligibleRequest> payload) {
    this.payload = payload;
  }
}
