// Part of the stand-in Apex compiler (see README): the state a visitor carries through a traversal.
package apex.jorje.semantic.ast.visitor;

public interface Scope {
}
