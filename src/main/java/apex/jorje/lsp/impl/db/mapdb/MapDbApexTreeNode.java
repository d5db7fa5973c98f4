/*
 * Implements the tree-node contract as a node with no relatives. It reports zero children, a null
 * parent and no ancestor of any type, locking does nothing, and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTreeNode;

public class MapDbApexTreeNode implements IApexTreeNode {
    /**
     * Reports zero, so a loop from 0 to the count never calls getChild.
     */
    @Override
    public int getChildrenCount() {
        return 0;
    }

    /**
     * Returns null for any index, including negative or too-large ones, instead of throwing.
     */
    @Override
    public IApexTreeNode getChild(int index) {
        return null;
    }

    /**
     * Null for every requested ancestor class, so the search never finds a match.
     */
    @Override
    public <T extends IApexTreeNode> T getAncestorOfType(Class<T> ancestorType) {
        return null;
    }

    /**
     * A null parent makes every instance look like a root.
     */
    @Override
    public IApexTreeNode getParentNode() {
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
