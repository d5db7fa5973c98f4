/*
 * Holds one property's name, type string, modifiers and annotations for the gatherContext reply,
 * plus its DocumentSymbol so the client also gets the property's source range.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.List;

import org.eclipse.lsp4j.DocumentSymbol;

public class ApexOASPropertyDetail {
  public String name;
  public String type;
  public DocumentSymbol documentSymbol;
  public List<String> modifiers;
  public List<String> annotations;

  public ApexOASPropertyDetail(
      String name,
      String type,
      DocumentSymbol documentSymbol,
      List<String> modifiers,
      List<String> annotations) {
    this.name = name;
    this.type = type;
    this.documentSymbol = documentSymbol;
    this.modifiers = modifiers;
    this.annotations = annotations;
  }
}
