package apex.jorje.lsp.api.apexoas;

import java.util.List;
import java.util.Map;

/**
 * Represents a serialized JSON response to return to client from apexoas/gatherContext
 *
 * This is used to return all context needed to pick out custom properties and methods
 * along with any related classes
 */
public class ApexClassOASGatherContextResponse {
  public ApexOASClassDetail classDetail;

  // Property name and definition type pairs
  public List<ApexOASPropertyDetail> properties;

  // List of methods that are top user methods
  public List<ApexOASMethodDetail> methods;

  // Symbol named relationship to its related symbol
  // i.e. <"Property", <"typeRef, [resource#ctorName]">>
  //      <"Method", <"typeRef", [resourceUri#ctorName],
  //                  "param","some-guid#MyObject">>
  public Map<String, Map<String, List<String>>> relationships;

  // Any revelant JavaDoc or apexDoc comments
  public Map<String, List<String>> documentations;

  public ApexClassOASGatherContextResponse() {
    // NO-OP
  }

  public ApexClassOASGatherContextResponse(
      ApexOASClassDetail classDetail,
      List<ApexOASPropertyDetail> properties,
      List<ApexOASMethodDetail> methods,
      Map<String, Map<String, List<String>>> relationships,
      Map<String, List<String>> documentations) {
    this.classDetail = classDetail;
    this.properties = properties;
    this.methods = methods;
    this.relationships = relationships;
    this.documentations = documentations;
  }
}
