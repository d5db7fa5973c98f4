// Part of the stand-in Apex compiler (see README): an annotation such as @IsTest(SeeAllData=true).
package apex.jorje.semantic.ast.modifier;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class Annotation extends AstNode {
    private final TypeInfo type;
    private final List<AnnotationParameter> parameters;

    public Annotation(Location loc, TypeInfo type, List<AnnotationParameter> parameters) {
        super(loc);
        this.type = type;
        this.parameters = adoptAll(parameters);
    }

    /** The annotation as a type: getApexName() is its name (see ModifierTypeInfos). */
    public TypeInfo getType() {
        return type;
    }

    public List<AnnotationParameter> getParameters() {
        return parameters;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, parameters);
        }
        visitor.visitEnd(this, scope);
    }
}
