// Part of the stand-in Apex compiler (see README): SOQL data AST, Field.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;

import java.util.Optional;

/**
 * A field, or a function of one (COUNT(Id)); field is null for COUNT().
 */
public final class Field {
    public final Optional<Identifier> function;
    public final FieldIdentifier field;

    public Field(Optional<Identifier> function, FieldIdentifier field) {
        this.function = function;
        this.field = field;
    }
}
