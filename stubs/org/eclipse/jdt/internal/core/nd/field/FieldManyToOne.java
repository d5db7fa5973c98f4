// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a pointer to another node.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;

/**
 * Points at one node; the pointing node appears in that node's one-to-many list. An owner pointer
 * makes the pointing node part of its target: deleting the target deletes it.
 */
public class FieldManyToOne<T extends NdNode> extends StoredField {
    final boolean owner;
    FieldOneToMany<?> backPointer;

    private FieldManyToOne(boolean owner) {
        this.owner = owner;
    }

    public static <T extends NdNode> FieldManyToOne<T> create(StructDef<?> builder, FieldOneToMany<?> backPointer) {
        return create(builder, backPointer, false);
    }

    public static <T extends NdNode> FieldManyToOne<T> createOwner(StructDef<?> builder, FieldOneToMany<?> backPointer) {
        return create(builder, backPointer, true);
    }

    private static <T extends NdNode> FieldManyToOne<T> create(StructDef<?> builder, FieldOneToMany<?> backPointer, boolean owner) {
        FieldManyToOne<T> field = new FieldManyToOne<>(owner);
        if (backPointer != null) {
            field.backPointer = backPointer;
            backPointer.forwardPointer = field;
        }
        return builder.add(field);
    }

    public long getAddress(Nd nd, long address) {
        Long target = (Long) nd.getValue(address, this);
        return target == null ? 0 : target;
    }

    @SuppressWarnings("unchecked")
    public T get(Nd nd, long address) {
        return (T) NdNode.load(nd, getAddress(nd, address));
    }

    public void put(Nd nd, long address, T target) {
        put(nd, address, target == null ? 0 : target.address);
    }

    public void put(Nd nd, long address, long target) {
        long old = getAddress(nd, address);
        if (old == target) {
            return;
        }
        nd.putValue(address, this, target == 0 ? null : target);
        if (backPointer != null) {
            if (old != 0) {
                backPointer.remove(nd, old, address);
            }
            if (target != 0) {
                backPointer.add(nd, target, address);
            }
        }
    }

    @Override
    void destruct(Nd nd, long address) {
        put(nd, address, 0);
    }
}
