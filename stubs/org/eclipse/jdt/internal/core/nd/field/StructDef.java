// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: the fields of a node class.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.db.IndexException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a node class, after those of its parent struct. A ref-counted struct's nodes are
 * deleted once nothing points at them any more.
 */
public final class StructDef<T> {
    private final Class<T> structClass;
    private final StructDef<? super T> parent;
    private final List<StoredField> fields = new ArrayList<>();
    private boolean refCounted;
    private boolean done;
    private Constructor<T> loader;

    private StructDef(Class<T> structClass, StructDef<? super T> parent) {
        this.structClass = structClass;
        this.parent = parent;
    }

    public static <T> StructDef<T> create(Class<T> structClass) {
        return new StructDef<>(structClass, null);
    }

    public static <T> StructDef<T> create(Class<T> structClass, StructDef<? super T> parent) {
        return new StructDef<>(structClass, parent);
    }

    public FieldString addString() {
        return add(new FieldString());
    }

    public FieldByte addByte() {
        return add(new FieldByte());
    }

    public FieldShort addShort() {
        return add(new FieldShort());
    }

    public FieldInt addInt() {
        return add(new FieldInt());
    }

    public FieldLong addLong() {
        return add(new FieldLong());
    }

    public StructDef<T> useStandardRefCounting() {
        refCounted = true;
        return this;
    }

    public void done() {
        done = true;
    }

    <F extends StoredField> F add(F field) {
        if (done) {
            throw new IllegalStateException("Fields of " + structClass.getName() + " are added before done()");
        }
        fields.add(field);
        return field;
    }

    public Class<T> getStructClass() {
        return structClass;
    }

    public boolean isRefCounted() {
        return refCounted || (parent != null && parent.isRefCounted());
    }

    public boolean hasReferences(Nd nd, long address) {
        for (StoredField field : fields) {
            if (field.hasReferences(nd, address)) {
                return true;
            }
        }
        return parent != null && parent.hasReferences(nd, address);
    }

    /**
     * Deletes the record at the address with the records it owns, and unlinks it from the others.
     */
    public void delete(Nd nd, long address) {
        destruct(nd, address);
        nd.free(address);
    }

    private void destruct(Nd nd, long address) {
        for (StoredField field : fields) {
            field.destruct(nd, address);
        }
        if (parent != null) {
            parent.destruct(nd, address);
        }
    }

    /**
     * A node object of this struct's class viewing the record at the address.
     */
    public synchronized T load(Nd nd, long address) {
        try {
            if (loader == null) {
                loader = structClass.getDeclaredConstructor(Nd.class, long.class);
                loader.setAccessible(true);
            }
            return loader.newInstance(nd, address);
        } catch (ReflectiveOperationException e) {
            throw new IndexException("Cannot load a " + structClass.getName() + " at address " + address + ": " + e);
        }
    }
}
