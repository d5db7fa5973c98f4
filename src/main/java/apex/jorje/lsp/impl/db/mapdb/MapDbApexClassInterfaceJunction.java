/*
 * Gives the class-interface junction contract fixed results: getImplementingClass,
 * getImplementedInterface and acquireReadLock return null, acquireWriteLock and both release
 * methods have empty bodies, and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexClassInterfaceJunction;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;

public class MapDbApexClassInterfaceJunction implements IApexClassInterfaceJunction {

    @Override
    public IApexTypeId getImplementingClass() {
        return null;
    }

    @Override
    public IApexTypeId getImplementedInterface() {
        return null;
    }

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
