/*
 * Extends the stored field record with two bytes for sObject fields: a primary key flag kept as 0
 * or 1, and a category byte passed through unchanged. done() seals this layout after the parent
 * struct's fields. A new field is created through the parent constructor together with its owning
 * type.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.api.db.interfaces.ISObjectField;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.field.FieldByte;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdSObjectField extends NdApexField implements ISObjectField {

    public static final StructDef<NdSObjectField> type = StructDef.create(NdSObjectField.class, NdApexField.type);
    static final FieldByte IS_PRIMARY_KEY = type.addByte();
    static final FieldByte CATEGORY = type.addByte();

    static {
        type.done();
    }

    public NdSObjectField(Nd nd, long address) {
        super(nd, address);
    }

    public NdSObjectField(IApexType owner) {
        // The owner must be an NdApexType, or the cast throws ClassCastException.
        super((NdApexType) owner);
    }

    @Override
    public boolean isPrimaryKey() {
        // Only a stored 1 reads as true.
        return IS_PRIMARY_KEY.get(this.getNd(), this.address) == 1;
    }

    @Override
    public void setIsPrimaryKey(boolean isPrimaryKey) {
        byte boolValue = (byte) (isPrimaryKey ? 1 : 0);
        IS_PRIMARY_KEY.put(this.getNd(), this.address, boolValue);
    }

    @Override
    public byte getCategory() {
        return CATEGORY.get(this.getNd(), this.address);
    }

    @Override
    public void setCategory(byte categoryValue) {
        CATEGORY.put(this.getNd(), this.address, categoryValue);
    }
}
