/*
 * Declares the two apexoas JSON-RPC requests: isEligible answers a batch with a list of responses,
 * and gatherContext collects class context for a single resource URI.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.jsonrpc.services.JsonRequest;
import org.eclipse.lsp4j.jsonrpc.services.JsonSegment;

@JsonSegment("apexoas")
public interface OASService {
  @JsonRequest
  CompletableFuture<List<ApexClassOASEligibleResponse>> isEligible(ApexOASEligiblePayload request);

  @JsonRequest
  CompletableFuture<ApexClassOASGatherContextResponse> gatherContext(String resourceUri);
}
