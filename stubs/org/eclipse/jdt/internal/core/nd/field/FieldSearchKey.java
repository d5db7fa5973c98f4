// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a string field kept in a search index.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.db.IString;

/**
 * A string field whose node can be found by its value through a search index declared by I.
 */
public class FieldSearchKey<I> extends StoredField {
    FieldSearchIndex<I> index;

    private FieldSearchKey() {
    }

    public static <I> FieldSearchKey<I> create(StructDef<?> builder, FieldSearchIndex<I> index) {
        FieldSearchKey<I> key = new FieldSearchKey<>();
        key.index = index;
        return builder.add(key);
    }

    /**
     * The stored string, or null when none was put.
     */
    public IString get(Nd nd, long address) {
        String value = (String) nd.getValue(address, this);
        return value == null ? null : () -> value;
    }

    /**
     * Stores the value and files the node under it in the index; null takes it out of the index.
     */
    public void put(Nd nd, long address, String value) {
        String old = (String) nd.getValue(address, this);
        if (old != null) {
            index.remove(nd, old, address);
        }
        nd.putValue(address, this, value);
        if (value != null) {
            index.add(nd, value, address);
        }
    }

    @Override
    void destruct(Nd nd, long address) {
        put(nd, address, null);
    }
}
