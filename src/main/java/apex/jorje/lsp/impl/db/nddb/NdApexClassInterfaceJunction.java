/*
 * Stores one "class implements interface" link in the Nd database as its own record, tying
 * together a resource file and two type ids. The record's layout is fixed once, in static
 * initialisation, from the struct definition and the three pointer fields declared on it. The wide
 * constructor allocates a new record and fills all three links. The (Nd, long) constructor only
 * wraps a record that already exists. The lock methods pass through to the shared Nd instance, so
 * callers lock the whole database, not this record.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexClassInterfaceJunction;
import apex.jorje.lsp.api.db.interfaces.IApexNode;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexClassInterfaceJunction extends NdNode implements IApexClassInterfaceJunction {
    public static final StructDef<NdApexClassInterfaceJunction> type = StructDef
            .create(NdApexClassInterfaceJunction.class, NdNode.type);
    /**
     * Owner link to the file's JUNCTIONS list, so the junction belongs to the file that declared
     * it; setting it also adds this record to that list.
     */
    static final FieldManyToOne<NdApexResourceFile> FILE = FieldManyToOne
            .createOwner(type, NdApexResourceFile.JUNCTIONS);
    /**
     * Each pointer is paired with a back-list on NdApexTypeId, so putting a type id here also
     * lists this junction under that type id's INTERFACES.
     */
    static final FieldManyToOne<NdApexTypeId> IMPLEMENTING_CLASS = FieldManyToOne.create(type,
            NdApexTypeId.INTERFACES);
    /**
     * The matching back-list is IMPLEMENTORS, which lets a lookup go from an interface to the
     * junctions of its implementing classes.
     */
    static final FieldManyToOne<NdApexTypeId> IMPLEMENTED_INTERFACE = FieldManyToOne.create(type,
            NdApexTypeId.IMPLEMENTORS);

    static {
        // Freezes the record layout; any field added to type after this call would not be part of
        // it.
        type.done();
    }

    /**
     * Wraps an existing record at address without writing anything, for reading junctions back out
     * of the database.
     */
    public NdApexClassInterfaceJunction(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * Allocates a fresh record, then sets the file owner before the two type links; the caller
     * needs the write lock held.
     */
    public NdApexClassInterfaceJunction(Nd nd, NdApexResourceFile resourceFile, NdApexTypeId implementingClass, NdApexTypeId implementedInterface) {
        super(nd);
        FILE.put(nd, this.address, resourceFile);
        IMPLEMENTING_CLASS.put(getNd(), this.address, implementingClass);
        IMPLEMENTED_INTERFACE.put(getNd(), this.address, implementedInterface);
    }

    @Override
    public NdApexTypeId getImplementingClass() {
        return IMPLEMENTING_CLASS.get(getNd(), address);
    }

    @Override
    public NdApexTypeId getImplementedInterface() {
        return IMPLEMENTED_INTERFACE.get(getNd(), address);
    }

    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        // Unchecked cast: the caller's T must match what Nd returns, or the ClassCastException
        // surfaces at the caller's assignment.
        return (T)getNd().acquireReadLock();
    }

    @Override
    public void acquireWriteLock() {
        // NullProgressMonitor means waiting for the write lock reports no progress and cannot be
        // cancelled.
        getNd().acquireWriteLock(new NullProgressMonitor());
    }

    @Override
    public void releaseReadLock() {
        getNd().releaseReadLock();
    }

    @Override
    public void releaseWriteLock() {
        getNd().releaseWriteLock();
    }

    @Override
    public IApexNode getNode() {
        return this;
    }
}
