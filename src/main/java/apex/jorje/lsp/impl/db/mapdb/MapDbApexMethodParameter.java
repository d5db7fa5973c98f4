/*
 * Implements the method-parameter contract without storing anything. The name, argument type and
 * modifier getters all return null, their setters discard their arguments, locking does nothing,
 * and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexMethodParameter;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;

import javax.annotation.Nullable;

public class MapDbApexMethodParameter implements IApexMethodParameter {

    /**
     * Marked nullable and returns null even after setName is called.
     */
    @Override
    @Nullable
    public String getName() {
        return null;
    }

    @Override
    public void setName(String paramName) {

    }

    /**
     * Returns null whatever setArgumentTypeId received.
     */
    @Override
    public IApexTypeId getArgumentTypeId() {
        return null;
    }

    @Override
    public void setArgumentTypeId(IApexTypeId typeId) {

    }

    @Override
    public String getModifier() {
        return null;
    }

    @Override
    public void setModifier(String modifier) {

    }

    /**
     * Returns null for any requested type; opened in try-with-resources, it closes nothing.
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
     * The parameter acts as its own node.
     */
    @Override
    public IApexNode getNode() {
        return this;
    }
}
