// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: records, node types, locks.
package org.eclipse.jdt.internal.core.nd;

import org.eclipse.jdt.internal.core.nd.db.IndexException;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

/**
 * A database of records held in memory. A record lives at an address (0 is the null address) and
 * maps each field of its struct to a value. Node classes are registered with a node type before
 * nodes of that class can be created or loaded. Ref-counted nodes whose last reference goes away
 * are deleted when the outermost write lock is released.
 */
public class Nd {
    private final Map<Long, Map<Object, Object>> records = new HashMap<>();
    private final Map<Class<?>, Short> nodeTypes = new HashMap<>();
    private final Map<Short, StructDef<? extends NdNode>> structs = new HashMap<>();
    private final Map<Object, Object> roots = new HashMap<>();
    private final Set<Long> pendingDeletions = new LinkedHashSet<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private long nextAddress = 1;

    public void register(int nodeType, StructDef<? extends NdNode> struct) {
        nodeTypes.put(struct.getStructClass(), (short) nodeType);
        structs.put((short) nodeType, struct);
    }

    public short getNodeType(Class<? extends NdNode> nodeClass) {
        Short nodeType = nodeTypes.get(nodeClass);
        if (nodeType == null) {
            throw new IndexException("Node class " + nodeClass.getName() + " is not registered");
        }
        return nodeType;
    }

    public StructDef<? extends NdNode> getStruct(short nodeType) {
        StructDef<? extends NdNode> struct = structs.get(nodeType);
        if (struct == null) {
            throw new IndexException("Unknown node type " + nodeType);
        }
        return struct;
    }

    public long malloc() {
        records.put(nextAddress, new HashMap<>());
        return nextAddress++;
    }

    public void free(long address) {
        records.remove(address);
        pendingDeletions.remove(address);
    }

    public boolean isValidAddress(long address) {
        return records.containsKey(address);
    }

    public Object getValue(long address, Object field) {
        return record(address).get(field);
    }

    public void putValue(long address, Object field, Object value) {
        if (value == null) {
            record(address).remove(field);
        } else {
            record(address).put(field, value);
        }
    }

    /**
     * Data kept once per database rather than per record, such as the entries of a search index.
     */
    @SuppressWarnings("unchecked")
    public <V> V getRoot(Object key, Supplier<V> creator) {
        return (V) roots.computeIfAbsent(key, k -> creator.get());
    }

    public void scheduleDeletion(long address) {
        pendingDeletions.add(address);
    }

    public IReader acquireReadLock() {
        lock.readLock().lock();
        return this::releaseReadLock;
    }

    public void releaseReadLock() {
        lock.readLock().unlock();
    }

    public void acquireWriteLock(NullProgressMonitor monitor) {
        lock.writeLock().lock();
    }

    public void releaseWriteLock() {
        if (lock.getWriteHoldCount() == 1) {
            processDeletions();
        }
        lock.writeLock().unlock();
    }

    private void processDeletions() {
        while (!pendingDeletions.isEmpty()) {
            List<Long> addresses = new ArrayList<>(pendingDeletions);
            pendingDeletions.clear();
            for (long address : addresses) {
                if (isValidAddress(address)) {
                    StructDef<?> struct = getStruct(NdNode.NODE_TYPE.get(this, address));
                    if (struct.isRefCounted() && !struct.hasReferences(this, address)) {
                        struct.delete(this, address);
                    }
                }
            }
        }
    }

    private Map<Object, Object> record(long address) {
        Map<Object, Object> record = records.get(address);
        if (record == null) {
            throw new IndexException("No record at address " + address);
        }
        return record;
    }
}
