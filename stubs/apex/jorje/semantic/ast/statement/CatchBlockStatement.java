// Part of the stand-in Apex compiler (see README): one catch block.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class CatchBlockStatement extends Statement {
    private final Parameter parameter;
    private final Statement body;

    public CatchBlockStatement(Location loc, Parameter parameter, Statement body) {
        super(loc);
        this.parameter = adopt(parameter);
        this.body = adopt(body);
    }

    public Parameter getParameter() {
        return parameter;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, parameter, body);
        }
        visitor.visitEnd(this, scope);
    }
}
