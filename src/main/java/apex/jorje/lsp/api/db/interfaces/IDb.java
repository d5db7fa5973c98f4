package apex.jorje.lsp.api.db.interfaces;

import org.eclipse.jdt.internal.core.nd.IReader;

/**
 * The locks of the database behind an {@link IApexIndex}. Reads hold the read lock (closing the
 * reader releases it); changes hold the write lock, which a thread holding a read lock cannot take.
 */
public interface IDb {
    IReader acquireReadLock();

    void acquireWriteLock();

    void releaseWriteLock();
}
