/*
 * Implements the resource-file contract without state. Getters return null, zero or false, setters
 * and delete do nothing, and getNode returns the object itself, so no call changes what a later
 * call sees.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexType;

import java.util.List;

public class MapDbApexResourceFile implements IApexResourceFile {

    /**
     * Returns null, not an empty list, so callers must check for null before walking the file's
     * types.
     */
    @Override
    public List<IApexType> getTypes() {
        return null;
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public void setFilename(String s) {

    }

    /**
     * Always 0, so any comparison against a real scan time treats the file as never scanned.
     */
    @Override
    public long getTimeLastScanned() {
        return 0;
    }

    @Override
    public void setTimeLastScanned(long timeLastScanned) {

    }

    /**
     * Discards the flag; hasError keeps returning false.
     */
    @Override
    public void setError(boolean hasError) {

    }

    /**
     * Returns false whatever setFileBased received.
     */
    @Override
    public boolean isFileBased() {
        return false;
    }

    @Override
    public void setFileBased(boolean isFileBased) {

    }

    @Override
    public boolean hasError() {
        return false;
    }

    /**
     * Removes nothing; the object and any references to it stay as they were.
     */
    @Override
    public void delete() {

    }

    /**
     * Returns null, so a try-with-resources block around it holds no lock and closes nothing.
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
