package apex.jorje.lsp.api.db.interfaces;

import apex.jorje.lsp.impl.references.ReferenceInfo;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nullable;

public interface IApexIndex {

    IApexResourceFile getResourceFile(String fileId);

    boolean checkIfDbSetup();

    boolean checkIfSystemBuiltInTypesExist();

    File getDBFile();

    /**
     * Get an existing type id or create it if it doesn't exist yet.
     * Namespace is retrieved from the apexName passed in.
     *
     * @param namespace
     * @param apexName
     * @param byteCodeName
     * @return
     */
    IApexTypeId getOrCreateApexTypeId(@Nullable Namespace namespace, String apexName, String byteCodeName);

    /**
     * Looks up a type by name.
     *
     * @param apexName
     * @return
     */
    @Nullable
    IApexTypeId findExactTypeId(String apexName);

    /**
     * Uses a Trie search to give you graceful failure for typo'ed requests. Does not include inner classes in the
     * result list, top-level types only.
     *
     * If an exact match is not found, the closest match is used.
     *
     * @param apexName
     * @return
     */
    @Nullable
    IApexTypeId fuzzyFindTypeId(String apexName);

    /**
     * Uses a Trie search to allow for some flexibility in what apexName is being passed. This methods returns all
     * types that start with the query.
     *
     * @param apexName
     * @return
     */
    List<IApexTypeId> fuzzyFindTypeIds(String apexName);

    /**
     * Find all the types in the specified namespace, typically only used to validate if NS is a package.
     *
     * @param apexNamespace
     * @return
     */
    List<IApexTypeId> findTypeIdsByNamespace(String apexNamespace);

    List<IApexResourceFile> fuzzyFindResourceFiles(String fileId);

    List<String> getFilesWithErrors();

    IApexResourceFile findResourceFile(String fullyQualifiedPath);

    List<IApexReference> findReferencesBySymbolName(String symbolName);

    List<? extends IApexMethod> getTestMethods();

    IDb getDb();

    void clearCache();

    List<ReferenceInfo> insertCodeUnit(CodeUnit codeUnit);

    IApexResourceFile insertTypeInfo(CodeUnit codeUnit, TypeInfo typeInfo);

    Path getToolsStoragePath();
    Path getApexDBPath();
}
