// Part of the stand-in Apex compiler (see README): the receiver of an unqualified name or call.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/** No names, no location; its type is the enclosing class. Not traversed. */
public class EmptyReferenceExpression extends ReferenceExpression {
    public EmptyReferenceExpression(TypeInfo type, IdentifierContext context) {
        super(Locations.NONE, type, context, List.of(), List.of(), Expression.NOOP);
    }

    public static boolean isEmptyReference(ReferenceExpression reference) {
        return reference instanceof EmptyReferenceExpression;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
    }
}
