// Part of the stand-in Apex compiler (see README): System.runAs(user) { ... }.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.List;

public class RunAsBlockStatement extends Statement {
    private final List<Expression> inputParameters;
    private final Statement body;

    public RunAsBlockStatement(Location loc, List<Expression> inputParameters, Statement body) {
        super(loc);
        this.inputParameters = adoptAll(inputParameters);
        this.body = adopt(body);
    }

    public List<Expression> getInputParameters() {
        return inputParameters;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, inputParameters, body);
        }
        visitor.visitEnd(this, scope);
    }
}
