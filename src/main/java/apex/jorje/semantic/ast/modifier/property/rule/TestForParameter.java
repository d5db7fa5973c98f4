/*
 * Pairs the name left after a testFor prefix with the unit kind, class or trigger, that the prefix
 * selected.
 */
package apex.jorje.semantic.ast.modifier.property.rule;

import apex.jorje.semantic.symbol.type.UnitType;

class TestForParameter {

  String typeName;
  UnitType unitType;

  public TestForParameter(String typeName, UnitType unitType) {
    this.typeName = typeName;
    this.unitType = unitType;
  }
}
