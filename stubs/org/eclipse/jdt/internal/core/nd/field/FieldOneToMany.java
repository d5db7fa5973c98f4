// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: the nodes pointing at a node.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes whose many-to-one field points at this node, in the order they were linked. Filled by
 * that field; deleting this node deletes the nodes it owns and clears the other pointers.
 */
public class FieldOneToMany<T extends NdNode> extends StoredField {
    FieldManyToOne<?> forwardPointer;

    private FieldOneToMany() {
    }

    public static <T extends NdNode> FieldOneToMany<T> create(StructDef<?> builder, FieldManyToOne<?> forwardPointer) {
        FieldOneToMany<T> field = new FieldOneToMany<>();
        if (forwardPointer != null) {
            field.forwardPointer = forwardPointer;
            forwardPointer.backPointer = field;
        }
        return builder.add(field);
    }

    /**
     * inlineElements is how many entries the file-based database keeps in the record itself; in
     * memory it makes no difference.
     */
    public static <T extends NdNode> FieldOneToMany<T> create(StructDef<?> builder, FieldManyToOne<?> forwardPointer,
            int inlineElements) {
        return create(builder, forwardPointer);
    }

    public List<T> asList(Nd nd, long address) {
        List<T> nodes = new ArrayList<>();
        for (long element : elements(nd, address)) {
            nodes.add(load(nd, element));
        }
        return nodes;
    }

    public int size(Nd nd, long address) {
        return elements(nd, address).size();
    }

    public T get(Nd nd, long address, int index) {
        return load(nd, elements(nd, address).get(index));
    }

    @SuppressWarnings("unchecked")
    private T load(Nd nd, long element) {
        return (T) NdNode.load(nd, element);
    }

    @SuppressWarnings("unchecked")
    private List<Long> elements(Nd nd, long address) {
        List<Long> elements = (List<Long>) nd.getValue(address, this);
        return elements == null ? List.of() : elements;
    }

    void add(Nd nd, long address, long element) {
        @SuppressWarnings("unchecked")
        List<Long> elements = (List<Long>) nd.getValue(address, this);
        if (elements == null) {
            elements = new ArrayList<>();
            nd.putValue(address, this, elements);
        }
        elements.add(element);
    }

    void remove(Nd nd, long address, long element) {
        if (!nd.isValidAddress(address)) {
            return;
        }
        List<Long> elements = elements(nd, address);
        if (elements.remove(Long.valueOf(element)) && elements.isEmpty()) {
            nd.putValue(address, this, null);
        }
        StructDef<?> struct = nd.getStruct(NdNode.NODE_TYPE.get(nd, address));
        if (struct.isRefCounted() && !struct.hasReferences(nd, address)) {
            nd.scheduleDeletion(address);
        }
    }

    @Override
    boolean hasReferences(Nd nd, long address) {
        return !elements(nd, address).isEmpty();
    }

    @Override
    void destruct(Nd nd, long address) {
        for (long element : new ArrayList<>(elements(nd, address))) {
            if (!nd.isValidAddress(element)) {
                continue;
            }
            if (forwardPointer.owner) {
                nd.getStruct(NdNode.NODE_TYPE.get(nd, element)).delete(nd, element);
            } else {
                forwardPointer.put(nd, element, 0);
            }
        }
    }
}
