/*
 * Stands for one indexed source file in the Nd database and is the owner of that file's types,
 * symbol references and class-to-interface junctions. The filename is a search key into
 * NdApexIndex.FILES, so files can be found by name. The record also keeps a last-scan timestamp,
 * an error flag and a file-based flag, each stored as a number. The three child lists are filled
 * from the child side: building an NdApexType, NdApexReference or NdApexClassInterfaceJunction
 * with this file as owner adds it here.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.impl.utils.OptionalIString;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.field.FieldInt;
import org.eclipse.jdt.internal.core.nd.field.FieldLong;
import org.eclipse.jdt.internal.core.nd.field.FieldOneToMany;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchKey;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexResourceFile extends NdApexTreeNode implements IApexResourceFile {
    /**
     * Extends NdApexTreeNode's struct, so these fields come after the parent's fields in the
     * layout.
     */
    public static final StructDef<NdApexResourceFile> type = StructDef.create(NdApexResourceFile.class, NdApexTreeNode.type);
    public static final FieldLong TIME_LAST_SCANNED;
    public static final FieldSearchKey<NdApexIndex> FILENAME;
    /**
     * The third argument sets how many child pointers are kept inline in the file record. It is a
     * compile-time constant declared below, so this forward reference gets 16 rather than 0.
     */
    static final FieldOneToMany<NdApexType> TYPES = FieldOneToMany.create(NdApexResourceFile.type, NdApexType.FILE, NdApexResourceFile.NUM_TYPES_TO_INLINE);
    static final FieldOneToMany<NdApexReference> REFERENCES = FieldOneToMany
            .create(NdApexResourceFile.type, NdApexReference.FILE, NdApexResourceFile.NUM_REFERENCES_TO_INLINE);
    static final FieldOneToMany<NdApexClassInterfaceJunction> JUNCTIONS = FieldOneToMany
            .create(NdApexResourceFile.type, NdApexClassInterfaceJunction.FILE, NdApexResourceFile.NUM_JUNCTIONS_TO_INLINE);
    /**
     * ERRORS and FILE_TYPE are ints that hold only 0 or 1 as set by the setters here.
     */
    private static final FieldInt ERRORS;
    private static final FieldInt FILE_TYPE;
    private static final int NUM_TYPES_TO_INLINE = 16;
    private static final int NUM_REFERENCES_TO_INLINE = 16;
    private static final int NUM_JUNCTIONS_TO_INLINE = 16;

    static {
        // The order here fixes the layout: timestamp, filename key, file type, then errors.
        TIME_LAST_SCANNED = type.addLong();
        FILENAME = FieldSearchKey.create(type, NdApexIndex.FILES);
        FILE_TYPE = type.addInt();
        ERRORS = type.addInt();
        type.done();
    }

    public NdApexResourceFile(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * Creates a new file record and passes null to the NdApexTreeNode constructor.
     */
    public NdApexResourceFile(Nd nd) {
        super(nd, null);
    }

    @Override
    public List<IApexType> getTypes() {
        // Copies the child types into a new list on each call.
        return TYPES.asList(getNd(), address).stream().map(NdApexType.class::cast).collect(Collectors.toList());
    }

    @Override
    public String getFilename() {
        return OptionalIString.get(FILENAME.get(getNd(), address));
    }

    @Override
    public void setFilename(String filename) {
        // Writing the key also files this record in NdApexIndex.FILES under the name.
        FILENAME.put(getNd(), address, filename);
    }

    @Override
    public long getTimeLastScanned() {
        return TIME_LAST_SCANNED.get(getNd(), address);
    }

    @Override
    public void setTimeLastScanned(long timeLastScanned) {
        TIME_LAST_SCANNED.put(getNd(), address, timeLastScanned);
    }

    @Override
    public void setError(boolean hasError) {
        // Stores true as 1 and false as 0.
        ERRORS.put(getNd(), address, hasError ? 1 : 0);
    }

    @Override
    public boolean isFileBased() {
        // Any non-zero value counts as file based.
        return FILE_TYPE.get(getNd(), address) != 0;
    }

    @Override
    public void setFileBased(boolean isFileBased) {
        FILE_TYPE.put(getNd(), address, isFileBased ? 1 : 0);
    }

    @Override
    public boolean hasError() {
        // Only exactly 1 counts as an error. The setter writes only 0 or 1, so this matches the !=
        // 0 test used for the file-based flag.
        return ERRORS.get(getNd(), address) == 1;
    }

    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        // Unchecked cast to the caller's T.
        return (T) getNd().acquireReadLock();
    }
}
