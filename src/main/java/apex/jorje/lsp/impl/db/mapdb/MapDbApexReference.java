/*
 * Implements the reference contract with constant answers. Every position getter returns zero, the
 * symbol name and document URI are null, and locking does nothing.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexReference;

public class MapDbApexReference implements IApexReference {

    /**
     * Start and end are both 0, so the reported range is empty and lies at the very start of a
     * document.
     */
    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getEndIndex() {
        return 0;
    }

    /**
     * Line and column are both 0 for every instance.
     */
    @Override
    public int getLine() {
        return 0;
    }

    @Override
    public int getColumn() {
        return 0;
    }

    /**
     * Null here and in getDocUri, so matching by name or document finds nothing.
     */
    @Override
    public String getSymbolName() {
        return null;
    }

    @Override
    public String getDocUri() {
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

    /**
     * The reference acts as its own node.
     */
    @Override
    public IApexNode getNode() {
        return this;
    }
}
