/*
 * Implements the SObject-field contract without storing state. The name, modifier, member-type and
 * type getters return null, isPrimaryKey is false, getCategory is zero, and setters discard their
 * arguments. Locking does nothing, and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.api.db.interfaces.ISObjectField;

public class MapDbSObjectField implements ISObjectField {
    /**
     * Returns null whatever setFieldName received.
     */
    @Override
    public String getFieldName() {
        return null;
    }

    @Override
    public void setFieldName(String fieldName) {

    }

    @Override
    public String getModifiers() {
        return null;
    }

    @Override
    public void setModifiers(String modifiers) {

    }

    @Override
    public String getMemberType() {
        return null;
    }

    @Override
    public void setMemberType(String memberType) {

    }

    /**
     * Returns null, so the field's type cannot be resolved through this object.
     */
    @Override
    public IApexTypeId getType() {
        return null;
    }

    @Override
    public void setType(IApexTypeId typeId) {

    }

    /**
     * Always false, even after setIsPrimaryKey(true).
     */
    @Override
    public boolean isPrimaryKey() {
        return false;
    }

    @Override
    public void setIsPrimaryKey(boolean isPrimaryKey) {

    }

    /**
     * Always 0, independent of any category passed to setCategory.
     */
    @Override
    public byte getCategory() {
        return 0;
    }

    /**
     * Discards its argument, as the other setters here do.
     */
    @Override
    public void setCategory(byte categoryValue) {

    }

    /**
     * Returns null for any type argument; used in try-with-resources it holds and releases no
     * lock.
     */
    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        return null;
    }

    @Override
    public void acquireWriteLock() {

    }

    @Override
    public void releaseReadLock() {

    }

    @Override
    public void releaseWriteLock() {

    }

    /**
     * The field acts as its own node.
     */
    @Override
    public IApexNode getNode() {
        return this;
    }
}
