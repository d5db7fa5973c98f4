package apex.jorje.lsp.api.db.interfaces;

/**
 * Anything involved in the tuple data structure will provide lower level persistence details.
 * <p>
 * These interfaces can be though of akin to how Neo4j objects Relationships, and Nodes, but in my simpler build out,
 * I have just one general class that implements getRelationships(), getReferenced(), etc.
 */
public interface IApexNode {
    <T extends AutoCloseable> T acquireReadLock();
    void acquireWriteLock();
    void releaseReadLock();
    void releaseWriteLock();

    IApexNode getNode();
}
