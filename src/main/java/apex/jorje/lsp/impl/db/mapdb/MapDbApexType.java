/*
 * Implements the type contract without storing state. Getters return null or false and setters
 * discard their values. Two getters are declared with the concrete nddb classes NdApexResourceFile
 * and NdApexTypeId rather than the interface types, and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexField;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.db.nddb.NdApexResourceFile;
import apex.jorje.lsp.impl.db.nddb.NdApexTypeId;

import java.util.List;

public class MapDbApexType implements IApexType {

    /**
     * Declared with the nddb class NdApexResourceFile, and returns null.
     */
    @Override
    public NdApexResourceFile getFile() {
        return null;
    }

    /**
     * Returns null here and in getFields, so callers must check for null before iterating members.
     */
    @Override
    public List<IApexMethod> getMethods() {
        return null;
    }

    @Override
    public List<IApexField> getFields() {
        return null;
    }

    @Override
    public String getModifiers() {
        return null;
    }

    @Override
    public void setModifiers(String modifiers) {

    }

    /**
     * Returns null whatever setUnitType received.
     */
    @Override
    public String getUnitType() {
        return null;
    }

    @Override
    public void setUnitType(String unitType) {

    }

    /**
     * Declared as NdApexTypeId while setTypeId accepts any IApexTypeId; it returns null
     * regardless.
     */
    @Override
    public NdApexTypeId getTypeId() {
        return null;
    }

    @Override
    public void setTypeId(IApexTypeId typeId) {

    }

    /**
     * Always false, even after setIsSObject(true).
     */
    @Override
    public boolean isSObject() {
        return false;
    }

    @Override
    public void setIsSObject(boolean isSObject) {

    }

    /**
     * Returns null for any type argument, and no lock is taken.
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

    @Override
    public IApexNode getNode() {
        return this;
    }
}
