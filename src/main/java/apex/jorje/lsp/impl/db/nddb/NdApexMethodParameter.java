/*
 * Stores one formal parameter of an Apex method as an Nd record owned by its NdApexMethod. The
 * owner constructor joins it to the method's PARAMETERS list, which is how
 * NdApexMethod.getParameters finds it. Name, modifier and argument type id are then set
 * separately. Each getter reads from the database at this record's address, and locking passes
 * through to the shared Nd.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexMethodParameter;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.utils.OptionalIString;

import javax.annotation.Nullable;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldString;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexMethodParameter extends NdNode implements IApexMethodParameter {
    public static final StructDef<NdApexMethodParameter> type = StructDef.create(NdApexMethodParameter.class, NdNode.type);
    /**
     * Owner link; its reverse list is NdApexMethod.PARAMETERS, so the list order is the order in
     * which parameter records were attached.
     */
    static final FieldManyToOne<NdApexMethod> OWNER = FieldManyToOne.createOwner(type, NdApexMethod.PARAMETERS);
    /**
     * Setting this also lists the parameter under the type id's USED_AS_METHOD_PARAMETER.
     */
    static final FieldManyToOne<NdApexTypeId> ARGUMENT_TYPE_ID = FieldManyToOne
            .create(type, NdApexTypeId.USED_AS_METHOD_PARAMETER);
    /**
     * Name comes before modifier in the layout.
     */
    private static final FieldString NAME = type.addString();
    private static final FieldString MODIFIER = type.addString();

    static {
        // Must run after every field is added.
        type.done();
    }

    public NdApexMethodParameter(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * Takes the owner's Nd and links the owner at once, so the parameter appears in the method's
     * list straight away.
     */
    public NdApexMethodParameter(NdApexMethod owner) {
        super(owner.getNd());
        OWNER.put(getNd(), this.address, owner);
    }

    /**
     * Marked nullable, so callers must allow for a missing name, for instance before setName has
     * run.
     */
    @Nullable
    @Override
    public String getName() {
        return OptionalIString.get(NAME.get(getNd(), address));
    }

    @Override
    public void setName(String name) {
        NAME.put(getNd(), address, name);
    }

    @Override
    public NdApexTypeId getArgumentTypeId() {
        return ARGUMENT_TYPE_ID.get(getNd(), address);
    }

    @Override
    public void setArgumentTypeId(IApexTypeId typeId) {
        // The argument must be an NdApexTypeId; any other implementation throws
        // ClassCastException.
        ARGUMENT_TYPE_ID.put(getNd(), this.address, (NdApexTypeId) typeId);
    }

    @Override
    public String getModifier() {
        return OptionalIString.get(MODIFIER.get(getNd(), address));
    }

    @Override
    public void setModifier(String modifier) {
        MODIFIER.put(getNd(), address, modifier);
    }

    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        return (T)getNd().acquireReadLock();
    }

    @Override
    public void acquireWriteLock() {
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
