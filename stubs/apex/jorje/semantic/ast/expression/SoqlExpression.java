// Part of the stand-in Apex compiler (see README): an inline SOQL query, [ ... ].
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/** Located from its opening bracket to just after its closing one. */
public class SoqlExpression extends Expression {
    private final String rawQuery;
    private final List<BindExpression> bindExpressions;

    public SoqlExpression(Location loc, TypeInfo type, String rawQuery, List<BindExpression> bindExpressions) {
        super(loc, type);
        this.rawQuery = rawQuery;
        this.bindExpressions = adoptAll(bindExpressions);
    }

    /** The query text between the brackets, as written. */
    public String getRawQuery() {
        return rawQuery;
    }

    public List<BindExpression> getBindExpressions() {
        return bindExpressions;
    }

    /** The query text with its brackets: offsets relative to getLoc() index into it. */
    public String getQuery() {
        return "[" + rawQuery + "]";
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, bindExpressions);
        }
        visitor.visitEnd(this, scope);
    }
}
