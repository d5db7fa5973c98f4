/*
 * Holds one method's signature data for the gatherContext reply, with types kept as reference
 * strings rather than resolved symbols. Unlike most payload types here, it has only the all-field
 * constructor.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.List;

public class ApexOASMethodDetail {
  // Symbol Name
  public String name;

  // Return type reference
  public String returnType;

  // Parameter type references
  public List<String> parameterTypes;

  // Method modifiers
  public List<String> modifiers;

  // Method annotations
  public List<String> annotations;

  public ApexOASMethodDetail(
      String name,
      String returnType,
      List<String> parameterTypes,
      List<String> modifiers,
      List<String> annotations) {
    this.name = name;
    this.returnType = returnType;
    this.parameterTypes = parameterTypes;
    this.modifiers = modifiers;
    this.annotations = annotations;
  }
}
