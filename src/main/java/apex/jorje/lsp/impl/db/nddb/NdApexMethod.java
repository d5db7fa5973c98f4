/*
 * Keeps one Apex method or constructor as an Nd record owned by its defining NdApexType. The
 * record holds its source span, modifiers, a constructor flag and a return type id, and it owns a
 * list of NdApexMethodParameter records. The method name and the test marker are search keys into
 * NdApexIndex, so methods can be found by name across the database. A new method is built from its
 * type and source Location, then named. setIsTest can only be called after that, because it copies
 * the current name into the test index.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.data.Location;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexMethodParameter;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.utils.OptionalIString;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldByte;
import org.eclipse.jdt.internal.core.nd.field.FieldInt;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldOneToMany;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchKey;
import org.eclipse.jdt.internal.core.nd.field.FieldString;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexMethod extends NdNode implements IApexMethod {
    public static final StructDef<NdApexMethod> type = StructDef.create(NdApexMethod.class, NdNode.type);
    /**
     * Assigned in the static block below, so their place in the layout follows that block's order
     * rather than the order of these declarations.
     */
    public static final FieldSearchKey<NdApexIndex> METHOD_NAME;
    public static final FieldSearchKey<NdApexIndex> TEST_METHOD;
    /**
     * Owner link into NdApexType.METHODS.
     */
    static final FieldManyToOne<NdApexType> DEFINING_TYPE = FieldManyToOne.createOwner(type, NdApexType.METHODS);
    /**
     * Reverse side of NdApexMethodParameter.OWNER; parameters join this list when they are built
     * with this method as owner.
     */
    static final FieldOneToMany<NdApexMethodParameter> PARAMETERS = FieldOneToMany
            .create(type, NdApexMethodParameter.OWNER);
    /**
     * Setting this also lists the method under the type id's USED_AS_RETURN_TYPE.
     */
    static final FieldManyToOne<NdApexTypeId> RETURN_TYPE = FieldManyToOne.create(type,
            NdApexTypeId.USED_AS_RETURN_TYPE);
    /**
     * A byte rather than a boolean field; zero means not a constructor.
     */
    private static final FieldByte IS_CONSTRUCTOR;
    private static final FieldString MODIFIERS;
    private static final FieldInt DEFINITION_START_INDEX;
    private static final FieldInt DEFINITION_END_INDEX;
    private static final FieldInt DEFINITION_LINE;
    private static final FieldInt DEFINITION_COLUMN;
    private NdApexTypeId returnType;

    static {
        // Search keys are created first, then the byte, string and four int fields; changing this
        // order changes the stored record layout.
        METHOD_NAME = FieldSearchKey.create(type, NdApexIndex.METHODS);
        TEST_METHOD = FieldSearchKey.create(type, NdApexIndex.TEST_METHODS);
        IS_CONSTRUCTOR = type.addByte();
        MODIFIERS = type.addString();
        DEFINITION_START_INDEX = type.addInt();
        DEFINITION_END_INDEX = type.addInt();
        DEFINITION_LINE = type.addInt();
        DEFINITION_COLUMN = type.addInt();
        // Ends the layout; nothing may be added to type after this.
        type.done();
    }

    public NdApexMethod(Nd nd, long address) {
        super(nd, address);
    }

    public NdApexMethod(NdApexType definingType, Location loc) {
        super(definingType.getNd());
        DEFINING_TYPE.put(getNd(), this.address, definingType);
        DEFINITION_START_INDEX.put(getNd(), this.address, loc.getStartIndex());
        DEFINITION_END_INDEX.put(getNd(), this.address, loc.getEndIndex());
        DEFINITION_LINE.put(getNd(), this.address, loc.getLine());
        DEFINITION_COLUMN.put(getNd(), this.address, loc.getColumn());
    }

    @Override
    public String getMethodName() {
        return OptionalIString.get(METHOD_NAME.get(getNd(), address));
    }

    @Override
    public void setMethodName(String methodName) {
        // Writing the key also files the method in NdApexIndex.METHODS under this name.
        METHOD_NAME.put(getNd(), address, methodName);
    }

    @Override
    public void setIsConstructor() {
        // Stores 1; there is no setter that writes 0 back, so the flag can only be switched on.
        IS_CONSTRUCTOR.put(getNd(), address, (byte) 1);
    }

    @Override
    public boolean isConstructor() {
        // Any positive byte counts as true, so 1 reads back as a constructor.
        return IS_CONSTRUCTOR.get(getNd(), address) > 0;
    }

    @Override
    public String getModifiers() {
        return OptionalIString.get(MODIFIERS.get(getNd(), address));
    }

    @Override
    public void setModifiers(String modifiers) {
        MODIFIERS.put(getNd(), address, modifiers);
    }

    @Override
    public NdApexTypeId getReturnType() {
        return RETURN_TYPE.get(getNd(), address);
    }

    @Override
    public void setReturnType(IApexTypeId returnType) {
        // The argument must be an NdApexTypeId, or the cast throws.
        RETURN_TYPE.put(getNd(), address, (NdApexTypeId) returnType);
    }

    @Override
    public List<IApexMethodParameter> getParameters() {
        // Builds a new list on each call; changing it doesn't change the stored parameters.
        return PARAMETERS.asList(getNd(), address).stream().map(NdApexMethodParameter.class::cast)
                .collect(Collectors.toList());
    }

    @Override
    public Location getLocation() {
        // The anonymous Location reads each value from the record when asked, not at creation, so
        // it shows later writes and needs the record to still exist and a read lock to be held.
        return new Location() {
            @Override
            public int getStartIndex() {
                return DEFINITION_START_INDEX.get(getNd(), address);
            }

            @Override
            public int getEndIndex() {
                return DEFINITION_END_INDEX.get(getNd(), address);
            }

            @Override
            public int getLine() {
                return DEFINITION_LINE.get(getNd(), address);
            }

            @Override
            public int getColumn() {
                return DEFINITION_COLUMN.get(getNd(), address);
            }
        };
    }

    @Override
    public void setIsTest() {
        // Indexes the method in TEST_METHODS under the name it has now. setMethodName must come
        // first, and renaming afterwards doesn't update this key.
        TEST_METHOD.put(getNd(), address, getMethodName());
    }

    @Override
    public NdApexType getDefiningType() {
        // Returns the owning type recorded by the constructor.
        return DEFINING_TYPE.get(getNd(), address);
    }

    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        return (T) getNd().acquireReadLock();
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
