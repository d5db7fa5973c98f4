/*
 * Describes one interface a class implements for the gatherContext reply: its name, its source
 * URI, and the method and constant symbols declared in it.
 */
package apex.jorje.lsp.api.apexoas;

import java.util.List;

import org.eclipse.lsp4j.DocumentSymbol;

public class ApexOASInterface {
  public String name;
  public String uri;
  public List<DocumentSymbol> methods;
  public List<DocumentSymbol> constants; // Variables that are in the interface

  public ApexOASInterface() {}

  public ApexOASInterface(
      String name, String uri, List<DocumentSymbol> methods, List<DocumentSymbol> constants) {
    this.name = name;
    this.uri = uri;
    this.methods = methods;
    this.constants = constants;
  }
}
