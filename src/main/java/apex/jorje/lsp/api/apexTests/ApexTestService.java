/*
 * Declares a JSON-RPC request in the apextest segment that asynchronously returns the test methods
 * found in the workspace.
 */
package apex.jorje.lsp.api.apexTests;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.jsonrpc.services.JsonRequest;
import org.eclipse.lsp4j.jsonrpc.services.JsonSegment;

@JsonSegment("apextest")
public interface ApexTestService {
  @JsonRequest
  CompletableFuture<List<TestMethod>> getTestMethods();
}
