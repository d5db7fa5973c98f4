/*
 * Implements the method contract without keeping state. Getters return null or false, and setters,
 * including the flag setters setIsConstructor and setIsTest, do nothing. Lock methods follow the
 * same pattern as the other classes in this package, and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.data.Location;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexMethodParameter;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.db.nddb.NdApexType;
import apex.jorje.lsp.impl.db.nddb.NdApexTypeId;

import java.util.List;

public class MapDbApexMethod implements IApexMethod {

    @Override
    public String getMethodName() {
        return null;
    }

    @Override
    public void setMethodName(String methodName) {

    }

    /**
     * Has no effect: isConstructor still returns false afterwards.
     */
    @Override
    public void setIsConstructor() {

    }

    @Override
    public boolean isConstructor() {
        return false;
    }

    @Override
    public String getModifiers() {
        return null;
    }

    @Override
    public void setModifiers(String modifiers) {

    }

    /**
     * Declared to return the nddb type NdApexTypeId, while setReturnType accepts any IApexTypeId;
     * it returns null whatever was set.
     */
    @Override
    public NdApexTypeId getReturnType() {
        return null;
    }

    @Override
    public void setReturnType(IApexTypeId typeId) {

    }

    /**
     * Returns null, not an empty list, so callers must check for null before iterating the
     * parameters.
     */
    @Override
    public List<IApexMethodParameter> getParameters() {
        return null;
    }

    /**
     * No source location is available; callers navigating to the method receive null.
     */
    @Override
    public Location getLocation() {
        return null;
    }

    /**
     * Marks nothing; no getter here reflects a test flag.
     */
    @Override
    public void setIsTest() {

    }

    /**
     * Returns null, so the owning type cannot be reached from this method.
     */
    @Override
    public NdApexType getDefiningType() {
        return null;
    }

    /**
     * A null resource in try-with-resources is skipped on close, so such callers proceed with no
     * lock held.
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
