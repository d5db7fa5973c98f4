// Part of the stand-in Apex compiler (see README): the scope of a visitor pass run after a compile.
package apex.jorje.semantic.ast.visitor;

public class AdditionalPassScope implements Scope {
}
