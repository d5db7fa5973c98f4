// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a node, its type and deletion.
package org.eclipse.jdt.internal.core.nd;

import org.eclipse.jdt.internal.core.nd.field.FieldShort;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

/**
 * A view of the record at one address. Two views of the same database and address are equal.
 */
public abstract class NdNode {
    public static final StructDef<NdNode> type;
    public static final FieldShort NODE_TYPE;

    static {
        type = StructDef.create(NdNode.class);
        NODE_TYPE = type.addShort();
        type.done();
    }

    public final long address;
    private final Nd nd;

    /**
     * Views an existing record.
     */
    protected NdNode(Nd nd, long address) {
        this.nd = nd;
        this.address = address;
    }

    /**
     * Creates a new record for this node's class, which must be registered with the database.
     */
    protected NdNode(Nd nd) {
        this.nd = nd;
        short nodeType = nd.getNodeType(getClass());
        this.address = nd.malloc();
        NODE_TYPE.put(nd, address, nodeType);
    }

    /**
     * Returns a view of the node at the address, of its registered class, or null for address 0.
     */
    public static NdNode load(Nd nd, long address) {
        if (address == 0) {
            return null;
        }
        return nd.getStruct(NODE_TYPE.get(nd, address)).load(nd, address);
    }

    public Nd getNd() {
        return nd;
    }

    /**
     * Deletes the node: the nodes it owns are deleted with it, and links to and from it are removed.
     */
    public void delete() {
        nd.getStruct(NODE_TYPE.get(nd, address)).delete(nd, address);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NdNode && ((NdNode) other).nd == nd && ((NdNode) other).address == address;
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(nd) + Long.hashCode(address);
    }
}
