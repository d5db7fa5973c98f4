/*
 * Implements the field contract without storing anything. getFieldName, getModifiers,
 * getMemberType and getType each return null, and every setter ignores its argument, so a value
 * that is set is never read back.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexField;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;

public class MapDbApexField implements IApexField {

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
    public void setMemberType(String type) {

    }

    @Override
    public IApexTypeId getType() {
        return null;
    }

    @Override
    public void setType(IApexTypeId typeId) {

    }

    /**
     * Returns null for any type argument. Java skips close on a null try-with-resources resource,
     * so a caller that opens it that way proceeds without an exception and holds no lock.
     */
    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        return null;
    }

    /**
     * The write-lock and release methods have empty bodies, so they accept calls in any order or
     * number.
     */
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
     * The object serves as its own node.
     */
    @Override
    public IApexNode getNode() {
        return this;
    }
}
