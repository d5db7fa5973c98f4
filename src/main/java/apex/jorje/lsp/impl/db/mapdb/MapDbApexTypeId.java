/*
 * Implements the type-id contract without keeping any relations. Every name, namespace, parent,
 * enclosing type, type and list getter returns null, and every setter, including addInterface,
 * ignores its arguments. Lock methods do nothing, and getNode returns the object itself.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexMethodParameter;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;

import java.util.List;

public class MapDbApexTypeId implements IApexTypeId {

    /**
     * The Apex name and the bytecode name are both null, so name-based matching never succeeds.
     */
    @Override
    public String getApexName() {
        return null;
    }

    @Override
    public String getBytecodeName() {
        return null;
    }

    @Override
    public String getApexNamespace() {
        return null;
    }

    /**
     * Discards the namespace; getApexNamespace still returns null.
     */
    @Override
    public void setApexNamespace(String apexNamespace) {

    }

    /**
     * Null, so a walk up the parent chain stops at once.
     */
    @Override
    public IApexTypeId getParent() {
        return null;
    }

    @Override
    public void setParent(IApexTypeId typeId) {

    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public List<IApexTypeId> getInterfaces() {
        return null;
    }

    /**
     * Drops both the file and the interface id; getInterfaces is unaffected.
     */
    @Override
    public void addInterface(IApexResourceFile file, IApexTypeId typeId) {

    }

    /**
     * This method and getImplementors return null, not empty lists.
     */
    @Override
    public List<IApexTypeId> getChildren() {
        return null;
    }

    @Override
    public List<IApexTypeId> getImplementors() {
        return null;
    }

    /**
     * Null, so the type id never leads to a type declaration.
     */
    @Override
    public IApexType getType() {
        return null;
    }

    /**
     * Null, so every instance looks like a top-level type.
     */
    @Override
    public IApexTypeId getEnclosingType() {
        return null;
    }

    @Override
    public void setEnclosingType(IApexTypeId typeId) {

    }

    /**
     * Both usage lookups, return types and parameters, return null.
     */
    @Override
    public List<IApexMethod> getUsedAsMethodReturnType() {
        return null;
    }

    @Override
    public List<IApexMethodParameter> getUsedAsMethodParameter() {
        return null;
    }

    /**
     * Returns null for any type argument; a try-with-resources block around it closes nothing.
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
