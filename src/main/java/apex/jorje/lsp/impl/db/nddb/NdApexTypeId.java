/*
 * Holds the database identity of an Apex type, shared by every node that refers to it. The
 * declaration, method return types, method parameters and field types all point here, and these
 * back-links can be listed. Apex name, bytecode name and namespace are search keys that index the
 * node in NdApexIndex so it can be found by name. It also links to a parent id and its children,
 * to an enclosing id and the ids it encloses, and to interfaces through junction nodes.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexMethodParameter;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.utils.OptionalIString;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldOneToMany;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchKey;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexTypeId extends NdNode implements IApexTypeId {

    public static final StructDef<NdApexTypeId> type = StructDef.create(NdApexTypeId.class, NdNode.type);

    /**
     * Putting a value into a search key also registers this node in the matching NdApexIndex
     * lookup, so writing a name is what makes the id findable by it.
     */
    public static final FieldSearchKey<NdApexIndex> APEX_NAME = FieldSearchKey.create(type, NdApexIndex.TYPES_BY_APEX_NAME);
    public static final FieldSearchKey<NdApexIndex> BYTECODE_NAME = FieldSearchKey.create(type, NdApexIndex.TYPES_BY_BYTECODE_NAME);
    public static final FieldSearchKey<NdApexIndex> APEX_NAMESPACE = FieldSearchKey.create(type, NdApexIndex.NAMESPACES);

    static final FieldOneToMany<NdApexType> TYPE = FieldOneToMany.create(type, NdApexType.TYPE_ID);
    static final FieldOneToMany<NdApexMethodParameter> USED_AS_METHOD_PARAMETER = FieldOneToMany.create(type, NdApexMethodParameter.ARGUMENT_TYPE_ID);
    static final FieldOneToMany<NdApexMethod> USED_AS_RETURN_TYPE = FieldOneToMany.create(type, NdApexMethod.RETURN_TYPE);
    static final FieldOneToMany<NdApexField> USED_AS_FIELD_TYPE = FieldOneToMany.create(type, NdApexField.TYPE);

    static final FieldManyToOne<NdApexTypeId> PARENT = FieldManyToOne.create(type, NdApexTypeId.CHILDREN);
    static final FieldOneToMany<NdApexClassInterfaceJunction> INTERFACES = FieldOneToMany.create(type, NdApexClassInterfaceJunction.IMPLEMENTING_CLASS);
    static final FieldOneToMany<NdApexTypeId> CHILDREN = FieldOneToMany.create(type, PARENT);
    static final FieldOneToMany<NdApexClassInterfaceJunction> IMPLEMENTORS = FieldOneToMany.create(type, NdApexClassInterfaceJunction.IMPLEMENTED_INTERFACE);
    // Reference to the topLevelClass
    static final FieldManyToOne<NdApexTypeId> ENCLOSING_TYPE = FieldManyToOne.create(type, NdApexTypeId.ENCLOSED_TYPES);
    static final FieldOneToMany<NdApexTypeId> ENCLOSED_TYPES = FieldOneToMany.create(type, ENCLOSING_TYPE);

    static {
        // Standard reference counting ties this node's deletion to the references held to it,
        // which suits an id shared by many nodes rather than owned by one.
        type.useStandardRefCounting().done();
    }

    public NdApexTypeId(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * Both names are written at creation so the id enters both name indexes at once; the namespace
     * is added separately through setApexNamespace.
     */
    public NdApexTypeId(Nd nd, String apexName, String bytecodeName) {
        super(nd);

        APEX_NAME.put(nd, this.address, apexName);
        BYTECODE_NAME.put(nd, this.address, bytecodeName);
    }

    @Override
    public String getApexName() {
        return OptionalIString.get(APEX_NAME.get(this.getNd(), this.address));
    }

    @Override
    public String getBytecodeName() {
        return OptionalIString.get(BYTECODE_NAME.get(this.getNd(), this.address));
    }

    @Override
    public String getApexNamespace() {
        return OptionalIString.get(APEX_NAMESPACE.get(this.getNd(), this.address));
    }

    @Override
    public void setApexNamespace(String apexNamespace) {
        APEX_NAMESPACE.put(this.getNd(), this.address, apexNamespace);
    }

    @Override
    public NdApexTypeId getParent() {
        return PARENT.get(this.getNd(), this.address);
    }

    @Override
    public void setParent(IApexTypeId parentId) {
        PARENT.put(this.getNd(), this.address, (NdApexTypeId) parentId);
    }

    @Override
    public List<IApexTypeId> getInterfaces() {
        // Interfaces are not stored directly. Each junction on the implementing side is followed
        // to its interface end, and junction order is kept.
        List<IApexTypeId> interfaces = new ArrayList<>();
        List<NdApexClassInterfaceJunction> junctions = INTERFACES.asList(this.getNd(), this.address);

        for (NdApexClassInterfaceJunction junction : junctions) {
            interfaces.add(junction.getImplementedInterface());
        }

        return interfaces;
    }

    @Override
    public void addInterface(IApexResourceFile resourceFile, IApexTypeId interfaceId) {
        // The junction is created only for its links and is not kept; getInterfaces on this id and
        // getImplementors on the interface read it back. Both the file and the interface id must
        // be Nd-backed or the casts fail.
        new NdApexClassInterfaceJunction(this.getNd(), (NdApexResourceFile) resourceFile, this, (NdApexTypeId) interfaceId);
    }

    @Override
    public List<IApexTypeId> getChildren() {
        List<NdApexTypeId> children = CHILDREN.asList(this.getNd(), this.address);
        return children.stream().map(NdApexTypeId.class::cast).collect(Collectors.toList());
    }

    @Override
    public List<IApexTypeId> getImplementors() {
        // This mirrors getInterfaces from the interface side, following each junction to its
        // implementing class.
        List<NdApexTypeId> implementors = new ArrayList<>();
        List<NdApexClassInterfaceJunction> junctions = IMPLEMENTORS.asList(this.getNd(), this.address);

        for (NdApexClassInterfaceJunction junction : junctions) {
            implementors.add(junction.getImplementingClass());
        }

        return implementors.stream().map(NdApexTypeId.class::cast).collect(Collectors.toList());
    }

    @Override
    public NdApexType getType() {
        // Several declarations can point at the same id. Only the first listed is returned, and
        // null is returned when none exists.
        List<NdApexType> theType = TYPE.asList(this.getNd(), this.address);
        return theType.isEmpty() ? null : theType.get(0);
    }

    @Override
    public NdApexTypeId getEnclosingType() {
        return ENCLOSING_TYPE.get(this.getNd(), this.address);
    }

    @Override
    public final void setEnclosingType(IApexTypeId enclosingId) {
        ENCLOSING_TYPE.put(this.getNd(), this.address, (NdApexTypeId) enclosingId);
    }

    @Override
    public List<IApexMethod> getUsedAsMethodReturnType() {
        // Both usage lists are read from the back side of the referencing nodes' links, so they
        // show only what points here now.
        return USED_AS_RETURN_TYPE.asList(this.getNd(), this.address).stream().map(NdApexMethod.class::cast).collect(Collectors.toList());
    }

    @Override
    public List<IApexMethodParameter> getUsedAsMethodParameter() {
        return USED_AS_METHOD_PARAMETER.asList(this.getNd(), this.address).stream().map(NdApexMethodParameter.class::cast).collect(Collectors.toList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends AutoCloseable> T acquireReadLock() {
        return (T) this.getNd().acquireReadLock();
    }

    @Override
    public void acquireWriteLock() {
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
