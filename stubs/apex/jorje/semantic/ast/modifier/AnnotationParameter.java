// Part of the stand-in Apex compiler (see README): one parameter of an annotation, key=value.
package apex.jorje.semantic.ast.modifier;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

/**
 * A key=value parameter (key as written; value true, false or the string's text), or a bare string
 * parameter, whose key is "value".
 */
public class AnnotationParameter extends AstNode {
    private final Property property;
    private final String value;

    public AnnotationParameter(Location loc, String key, String value) {
        super(loc);
        this.property = new Property(key);
        this.value = value;
    }

    public Property getProperty() {
        return property;
    }

    public String getValueAsString() {
        return value;
    }

    public String getStringValue() {
        return value;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    /** The annotation property a parameter sets. */
    public static final class Property {
        private final String name;

        Property(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
