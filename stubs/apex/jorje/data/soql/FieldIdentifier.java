// Part of the stand-in Apex compiler (see README): SOQL data AST, FieldIdentifier.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;

import java.util.Optional;

/**
 * A field name, maybe dotted (entity is the part before the last dot).
 */
public final class FieldIdentifier {
    public final Optional<FieldIdentifier> entity;
    public final Identifier field;

    public FieldIdentifier(Optional<FieldIdentifier> entity, Identifier field) {
        this.entity = entity;
        this.field = field;
    }
}
