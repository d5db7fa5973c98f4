/*
 * Records one Apex type declaration in the Nd database, owned by the resource file it was read
 * from and linked to a shared type id node. Methods and fields point back at the type, so the
 * lists returned here are the back side of those links and reflect what currently references it.
 * Modifiers and unit type are stored as strings and the sObject flag as a byte. The lock methods
 * forward to the shared Nd so callers can bracket reads and writes.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexField;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.utils.OptionalIString;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldByte;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldOneToMany;
import org.eclipse.jdt.internal.core.nd.field.FieldString;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexType extends NdNode implements IApexType {

    public static final StructDef<NdApexType> type = StructDef.create(NdApexType.class, NdNode.type);

    /**
     * This is declared as the owner link, which ties the type to the TYPES list of the resource
     * file it is put into.
     */
    static final FieldManyToOne<NdApexResourceFile> FILE =
        FieldManyToOne.createOwner(type, NdApexResourceFile.TYPES);
    static final FieldManyToOne<NdApexTypeId> TYPE_ID = FieldManyToOne.create(type, NdApexTypeId.TYPE);
    static final FieldOneToMany<NdApexMethod> METHODS = FieldOneToMany.create(type, NdApexMethod.DEFINING_TYPE);
    static final FieldOneToMany<NdApexField> FIELDS = FieldOneToMany.create(type, NdApexField.OWNER);

    static final FieldByte IS_SOBJECT;

    private static final FieldString MODIFIERS = type.addString();
    private static final FieldString UNIT_TYPE = type.addString();

    static {
        // added after the string fields so the struct layout places it last
        IS_SOBJECT = type.addByte();
        type.done();
    }

    public NdApexType(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * The file link is written first because that pointer is what enters the type in the file's
     * list. The sObject byte is then set to 0 explicitly so isSObject reads false until changed.
     */
    public NdApexType(NdApexResourceFile resourceFile) {
        super(resourceFile.getNd());

        FILE.put(this.getNd(), this.address, resourceFile);
        this.setIsSObject(false);
    }

    @Override
    public NdApexResourceFile getFile() {
        return FILE.get(getNd(), this.address);
    }

    @Override
    public List<IApexMethod> getMethods() {
        // Each element is cast to widen List<NdApexMethod> to List<IApexMethod>, which Java
        // generics cannot do directly, and the result is a new list.
        List<NdApexMethod> methods = METHODS.asList(this.getNd(), this.address);
        return methods.stream().map(NdApexMethod.class::cast).collect(Collectors.toList());

    }

    @Override
    public List<IApexField> getFields() {
        List<NdApexField> fields = FIELDS.asList(this.getNd(), this.address);
        return fields.stream().map(NdApexField.class::cast).collect(Collectors.toList());
    }

    @Override
    public String getModifiers() {
        return OptionalIString.get(MODIFIERS.get(this.getNd(), this.address));
    }

    @Override
    public void setModifiers(String modifiers) {
        this.MODIFIERS.put(this.getNd(), this.address, modifiers);
    }

    @Override
    public String getUnitType() {
        return OptionalIString.get(UNIT_TYPE.get(this.getNd(), this.address));
    }

    @Override
    public void setUnitType(String unitType) {
        this.UNIT_TYPE.put(this.getNd(), this.address, unitType);
    }

    @Override
    public NdApexTypeId getTypeId() {
        return TYPE_ID.get(this.getNd(), this.address);
    }

    @Override
    public void setTypeId(IApexTypeId typeId) {
        // Only an Nd-backed id can be stored here; any other IApexTypeId implementation fails the
        // cast with ClassCastException.
        TYPE_ID.put(this.getNd(), this.address, (NdApexTypeId) typeId);
    }

    @Override
    public boolean isSObject() {
        // Only a stored byte of 1 reads as true; 0 and any other value read as false.
        return IS_SOBJECT.get(this.getNd(), this.address) == 1;
    }

    @Override
    public void setIsSObject(boolean isSObject) {
        byte boolValue = (byte) (isSObject ? 1 : 0);
        IS_SOBJECT.put(this.getNd(), this.address, boolValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends AutoCloseable> T acquireReadLock() {
        // The cast is unchecked, so the caller's T must match what Nd.acquireReadLock returns or
        // the assignment throws ClassCastException.
        return (T) this.getNd().acquireReadLock();
    }

    @Override
    public void acquireWriteLock() {
        // The wait uses a no-op progress monitor, and each call must be paired with
        // releaseWriteLock.
        this.getNd().acquireWriteLock(new NullProgressMonitor());
    }

    @Override
    public void releaseReadLock() {
        this.getNd().releaseReadLock();
    }

    @Override
    public void releaseWriteLock() {
        this.getNd().releaseWriteLock();
    }

    @Override
    public IApexNode getNode() {
        return this;
    }

}
