/*
 * Implements the index contract with constant answers and no stored state. Every lookup, find and
 * insert returns null, both setup checks return false, and clearCache does nothing, so results
 * never depend on earlier calls.
 */
package apex.jorje.lsp.impl.db.mapdb;

import apex.jorje.lsp.api.db.interfaces.IApexIndex;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexReference;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.api.db.interfaces.IDb;
import apex.jorje.lsp.impl.references.ReferenceInfo;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nullable;

public class MapDbApexIndex implements IApexIndex {

    @Override
    public IApexResourceFile getResourceFile(String filePath) {
        return null;
    }

    /**
     * Always false, so callers consulting it see the database as not set up.
     */
    @Override
    public boolean checkIfDbSetup() {
        return false;
    }

    /**
     * Always false, whatever has been inserted before.
     */
    @Override
    public boolean checkIfSystemBuiltInTypesExist() {
        return false;
    }

    @Override
    public File getDBFile() {
        return null;
    }

    /**
     * Returns null instead of creating or returning a type id, for any namespace and names.
     */
    @Override
    public IApexTypeId getOrCreateApexTypeId(Namespace namespace, String apexName, String byteCodeName) {
        return null;
    }

    /**
     * Both single-type lookups are marked nullable and return null for every name, exact or fuzzy.
     */
    @Nullable
    @Override
    public IApexTypeId findExactTypeId(String typeName) {
        return null;
    }

    @Nullable
    @Override
    public IApexTypeId fuzzyFindTypeId(String typeName) {
        return null;
    }

    /**
     * This method and every other list-returning one here return null rather than an empty list,
     * so a caller must check for null before iterating.
     */
    @Override
    public List<IApexTypeId> fuzzyFindTypeIds(String typeName) {
        return null;
    }

    @Override
    public List<IApexTypeId> findTypeIdsByNamespace(String namespace) {
        return null;
    }

    @Override
    public List<IApexResourceFile> fuzzyFindResourceFiles(String resourceFile) {
        return null;
    }

    @Override
    public List<String> getFilesWithErrors() {
        return null;
    }

    @Override
    public IApexResourceFile findResourceFile(String apexDocURI) {
        return null;
    }

    @Override
    public List<IApexReference> findReferencesBySymbolName(String nameToSearchFor) {
        return null;
    }

    @Override
    public List<? extends IApexMethod> getTestMethods() {
        return null;
    }

    @Override
    public IDb getDb() {
        return null;
    }

    /**
     * Has no cache to clear, so calling it has no effect.
     */
    @Override
    public void clearCache() {

    }

    /**
     * The code unit is not stored and no reference information is produced, so later lookups do
     * not see it.
     */
    @Override
    public List<ReferenceInfo> insertCodeUnit(CodeUnit codeUnit) {
        return null;
    }

    /**
     * Returns null for any code unit and type, and records nothing.
     */
    @Override
    public IApexResourceFile insertTypeInfo(CodeUnit codeUnit, TypeInfo type) {
        return null;
    }

    /**
     * Both storage paths are null, so path-based callers get nothing to resolve against.
     */
    @Override
    public Path getToolsStoragePath() {
        return null;
    }

    @Override
    public Path getApexDBPath() {
        return null;
    }
}
