/*
 * Keeps one use of a symbol at one place in a source file as an Nd record. Each reference is owned
 * by its NdApexResourceFile and filed under the target symbol's name in
 * NdApexIndex.REFERENCES_BY_TARGET_SYMBOL, so every use of a name can be looked up. A reference is
 * written once by a constructor, and after that it is only read. getDocUri reaches its file
 * through the owner link.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.data.Location;
import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexReference;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldInt;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchKey;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class NdApexReference extends NdNode implements IApexReference {
    public static final StructDef<NdApexReference> type = StructDef.create(NdApexReference.class, NdNode.type);
    /**
     * Search key: the symbol name is both stored here and used to sort the record into the
     * by-target-symbol index.
     */
    public static final FieldSearchKey<NdApexIndex> SYMBOL_NAME = FieldSearchKey
            .create(type, NdApexIndex.REFERENCES_BY_TARGET_SYMBOL);
    /**
     * Owner link into the file's REFERENCES list.
     */
    static final FieldManyToOne<NdApexResourceFile> FILE = FieldManyToOne
            .createOwner(type, NdApexResourceFile.REFERENCES);
    static final FieldInt LINE;
    static final FieldInt COLUMN;
    static final FieldInt START_INDEX;
    static final FieldInt END_INDEX;

    static {
        // Layout order is line, column, start index, end index, whatever order the constructor
        // writes them in.
        LINE = type.addInt();
        COLUMN = type.addInt();
        START_INDEX = type.addInt();
        END_INDEX = type.addInt();
        type.done();
    }

    public NdApexReference(Nd nd, long address) {
        super(nd, address);
    }

    /**
     * Takes line and column before start and end index; callers passing raw ints must keep that
     * order. The Location overload below gets it right from the getters.
     */
    public NdApexReference(Nd nd, NdApexResourceFile resourceFile, String symbolName, int line, int column, int startIndex, int endIndex) {
        super(nd);
        FILE.put(nd, this.address, resourceFile);
        SYMBOL_NAME.put(nd, this.address, symbolName);
        LINE.put(nd, this.address, line);
        START_INDEX.put(nd, this.address, startIndex);
        END_INDEX.put(nd, this.address, endIndex);
        COLUMN.put(nd, this.address, column);
    }

    public NdApexReference(Nd nd, NdApexResourceFile resourceFile, String symbolName, Location location) {
        // Unpacks the Location into the int constructor, so references built either way store the
        // same four values.
        this(nd, resourceFile, symbolName, location.getLine(), location.getColumn(), location.getStartIndex(), location.getEndIndex());
    }

    @Override
    public String getSymbolName() {
        // Reads the raw key string directly instead of going through OptionalIString.
        return SYMBOL_NAME.get(getNd(), address).getString();
    }

    @Override
    public String getDocUri() {
        // The document URI is whatever filename was stored on the owning resource file.
        return FILE.get(getNd(), address).getFilename();
    }

    @Override
    public int getStartIndex() {
        return START_INDEX.get(getNd(), address);
    }

    @Override
    public int getEndIndex() {
        return END_INDEX.get(getNd(), address);
    }

    @Override
    public int getLine() {
        return LINE.get(getNd(), address);
    }

    @Override
    public int getColumn() {
        return COLUMN.get(getNd(), address);
    }

    @Override
    public <T extends AutoCloseable> T acquireReadLock() {
        // Unchecked cast to the caller's T.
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
