/*
 * Keeps one Apex field declaration as an Nd record owned by its declaring NdApexType, with a link
 * to the type id of the field's type. Callers create it with the owner constructor, then fill in
 * the name, modifiers, member type and type through the setters. Each getter reads straight from
 * the database at this record's address, so it reflects the latest write. Locking is delegated to
 * the shared Nd.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexField;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.utils.OptionalIString;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldString;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexField extends NdNode implements IApexField {
    public static final StructDef<NdApexField> type = StructDef.create(NdApexField.class, NdNode.type);
    /**
     * Owner link into NdApexType.FIELDS, so the field is listed under, and lives with, its
     * declaring type.
     */
    static final FieldManyToOne<NdApexType> OWNER = FieldManyToOne.createOwner(type, NdApexType.FIELDS);
    /**
     * Setting this also lists the field under the type id's USED_AS_FIELD_TYPE, which supports
     * finding every field declared with a given type.
     */
    static final FieldManyToOne<NdApexTypeId> TYPE = FieldManyToOne.create(type, NdApexTypeId.USED_AS_FIELD_TYPE);
    /**
     * The three string fields take their place in the layout in declaration order: modifiers,
     * member type, then name.
     */
    private static final FieldString MODIFIERS = type.addString();
    private static final FieldString MEMBER_TYPE = type.addString();
    private static final FieldString FIELD_NAME = type.addString();

    static {
        // Must run after every add call above, since it fixes the struct size.
        type.done();
    }

    public NdApexField(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * Uses the owner's Nd so the field and its type share one database, and records the owner at
     * once so the new record is never unowned.
     */
    public NdApexField(NdApexType owner) {
        super(owner.getNd());
        OWNER.put(getNd(), this.address, owner);
    }

    @Override
    public String getFieldName() {
        // Reads the stored string through OptionalIString.get, the same way the other string
        // getters here do.
        return OptionalIString.get(FIELD_NAME.get(getNd(), address));
    }

    @Override
    public void setFieldName(String fieldName) {
        FIELD_NAME.put(getNd(), address, fieldName);
    }

    @Override
    public String getModifiers() {
        return OptionalIString.get(MODIFIERS.get(getNd(), address));
    }

    @Override
    public void setModifiers(String modifiers) {
        MODIFIERS.put(getNd(), address, modifiers);
    }

    @Override
    public String getMemberType() {
        return OptionalIString.get(MEMBER_TYPE.get(getNd(), address));
    }

    @Override
    public void setMemberType(String memberType) {
        MEMBER_TYPE.put(getNd(), address, memberType);
    }

    @Override
    public NdApexTypeId getType() {
        return TYPE.get(getNd(), address);
    }

    @Override
    public void setType(IApexTypeId type) {
        // The argument must be an NdApexTypeId; any other IApexTypeId implementation fails here
        // with ClassCastException.
        TYPE.put(getNd(), this.address, (NdApexTypeId) type);
    }

    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        // Unchecked cast to the caller's chosen type.
        return (T)getNd().acquireReadLock();
    }

    @Override
    public void acquireWriteLock() {
        getNd().acquireWriteLock(new NullProgressMonitor());
    }

    @Override
    public void releaseReadLock() {
        getNd().releaseReadLock();
    }

    @Override
    public void releaseWriteLock() {
        getNd().releaseWriteLock();
    }

    @Override
    public IApexNode getNode() {
        return this;
    }
}
