// Part of the stand-in Apex compiler (see README): the kind of a type.
package apex.jorje.semantic.symbol.type;

public enum UnitType {
    CLASS, INTERFACE, ENUM, MODIFIER, ANNOTATION
}
