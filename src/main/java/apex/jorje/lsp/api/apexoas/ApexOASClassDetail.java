package apex.jorje.lsp.api.apexoas;

import java.util.List;

import org.eclipse.lsp4j.DocumentSymbol;

public class ApexOASClassDetail {
  public String name;
  public List<ApexOASInterface> interfaces;
  public ApexOASClassDetail extendedClass;
  public List<String> annotations;

  // Contains modifiers that are relevant to the class definition
  // i.e. abstract, virtual, with/without sharing, etc.
  public List<String> definitionModifiers;

  // Contains modifiers that are relevant to what inner classes can access the
  // class.
  // i.e. global, public, private
  public List<String> accessModifiers;

  public List<DocumentSymbol> innerClasses;

  public ApexOASClassDetail() {}

  public ApexOASClassDetail(
      String name,
      List<ApexOASInterface> interfaces,
      ApexOASClassDetail extendedClass,
      List<String> annotations,
      List<String> definitionModifiers,
      List<String> accessModifiers,
      List<DocumentSymbol> innerClasses) {
    this.name = name;
    this.interfaces = interfaces;
    this.extendedClass = extendedClass;
    this.annotations = annotations;
    this.definitionModifiers = definitionModifiers;
    this.accessModifiers = accessModifiers;
    this.innerClasses = innerClasses;
  }
}
