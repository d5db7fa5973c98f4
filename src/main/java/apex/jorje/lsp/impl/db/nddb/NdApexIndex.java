/*
 * Keeps the Apex workspace index as nodes of an in-memory nd database and answers lookups through
 * the static field search indexes. insertCodeUnit and insertTypeInfo store a compiled unit's
 * types, methods, parameters and fields under one resource file. They create type ids on demand
 * through getOrCreateApexTypeId, so types, return values and parameters that name the same type
 * all point at one id. insertCodeUnit also records the unit's method calls as references. Writers
 * nest their own write-lock calls inside one another: insertCodeUnit calls insertTypeInfo, which
 * calls getOrCreateApexTypeId.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.data.Locations;
import apex.jorje.lsp.api.db.interfaces.IApexIndex;
import apex.jorje.lsp.api.db.interfaces.IApexReference;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.api.db.interfaces.IDb;
import apex.jorje.lsp.impl.references.ReferenceInfo;
import apex.jorje.lsp.impl.utils.Predicates;
import apex.jorje.lsp.impl.workspace.RootPath;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchIndex;

/**
 * The workspace index on the nd database, kept in memory: it is filled anew at every start. Lookups
 * expect the caller to hold the read lock of {@link #getDb()}; the insert methods take the write lock
 * themselves, and deleting a resource file needs the write lock held. Names match ignoring case.
 */
@Singleton
public class NdApexIndex implements IApexIndex {
    /**
     * Each search index is keyed on one field of a stored node type and supports exact, prefix and
     * all-entry lookups. TYPES_BY_APEX_NAME backs findExactTypeId and both fuzzy type lookups.
     */
    public static final FieldSearchIndex<NdApexIndex> TYPES_BY_APEX_NAME = FieldSearchIndex.create(NdApexTypeId.APEX_NAME);
    public static final FieldSearchIndex<NdApexIndex> TYPES_BY_BYTECODE_NAME = FieldSearchIndex
            .create(NdApexTypeId.BYTECODE_NAME);
    public static final FieldSearchIndex<NdApexIndex> NAMESPACES = FieldSearchIndex.create(NdApexTypeId.APEX_NAMESPACE);
    public static final FieldSearchIndex<NdApexIndex> FILES = FieldSearchIndex.create(NdApexResourceFile.FILENAME);
    public static final FieldSearchIndex<NdApexIndex> METHODS = FieldSearchIndex.create(NdApexMethod.METHOD_NAME);
    /**
     * getTestMethods returns every entry this index holds.
     */
    public static final FieldSearchIndex<NdApexIndex> TEST_METHODS = FieldSearchIndex.create(NdApexMethod.TEST_METHOD);
    /**
     * Keyed by the "Type.method" names that insertCodeUnit builds, so findReferencesBySymbolName
     * only matches names in that form.
     */
    public static final FieldSearchIndex<NdApexIndex> REFERENCES_BY_TARGET_SYMBOL = FieldSearchIndex
            .create(NdApexReference.SYMBOL_NAME);

    private final Provider<RootPath> rootPathProvider;
    private final Nd nd = new Nd();
    /**
     * Adapts the nd lock to IDb for callers outside this class. The write lock is taken with a
     * no-op progress monitor, so no progress is reported while waiting.
     */
    private final IDb db = new IDb() {
        @Override
        public IReader acquireReadLock() {
            return nd.acquireReadLock();
        }

        @Override
        public void acquireWriteLock() {
            nd.acquireWriteLock(new NullProgressMonitor());
        }

        @Override
        public void releaseWriteLock() {
            nd.releaseWriteLock();
        }
    };

    @Inject
    public NdApexIndex(Provider<RootPath> rootPathProvider) {
        this.rootPathProvider = rootPathProvider;
        // Each stored node type is registered under its own number here in the constructor, before
        // any node can be created or read.
        nd.register(1, NdApexResourceFile.type);
        nd.register(2, NdApexType.type);
        nd.register(3, NdApexTypeId.type);
        nd.register(4, NdApexMethod.type);
        nd.register(5, NdApexMethodParameter.type);
        nd.register(6, NdApexField.type);
        nd.register(7, NdSObjectField.type);
        nd.register(8, NdApexReference.type);
        nd.register(9, NdApexClassInterfaceJunction.type);
    }

    public Nd getNd() {
        return nd;
    }

    @Override
    public IApexResourceFile getResourceFile(String fileId) {
        return findResourceFile(fileId);
    }

    /**
     * The index is set up once it holds a file.
     */
    @Override
    public boolean checkIfDbSetup() {
        // Lists every file only to test for emptiness. Built-in types count too, since
        // insertTypeInfo gives them a file as well.
        return !FILES.findAll(nd).isEmpty();
    }

    /**
     * Built-in types are stored without a source file (see {@link #insertTypeInfo}).
     */
    @Override
    public boolean checkIfSystemBuiltInTypesExist() {
        List<NdApexResourceFile> files = FILES.findAll(nd);
        return files.stream().anyMatch(file -> !file.isFileBased());
    }

    /**
     * None: the database is kept in memory.
     */
    @Override
    public File getDBFile() {
        return null;
    }

    @Override
    public IApexTypeId getOrCreateApexTypeId(@Nullable Namespace namespace, String apexName, String byteCodeName) {
        // The lookup and the creation run under one write lock, so no other writer can add the
        // same name between them. insertType reaches here with the lock already held, so this
        // acquire nests inside the caller's.
        db.acquireWriteLock();
        try {
            // An existing id is returned as it is stored, whatever namespace or bytecode name is
            // passed now.
            NdApexTypeId typeId = findExactTypeId(apexName);
            if (typeId != null) {
                return typeId;
            }
            typeId = new NdApexTypeId(nd, apexName, byteCodeName);
            // A null or empty namespace leaves the id without one, so findTypeIdsByNamespace will
            // not list it.
            if (namespace != null && !namespace.isEmpty()) {
                typeId.setApexNamespace(namespace.getName());
            }
            return typeId;
        } finally {
            db.releaseWriteLock();
        }
    }

    @Nullable
    @Override
    public NdApexTypeId findExactTypeId(String apexName) {
        // Several ids may match the name; the first one the index returns is taken.
        List<NdApexTypeId> typeIds = TYPES_BY_APEX_NAME.findExact(nd, apexName);
        return typeIds.isEmpty() ? null : typeIds.get(0);
    }

    /**
     * The top-level type named apexName, or else the one sharing the longest start with it.
     */
    @Nullable
    @Override
    public IApexTypeId fuzzyFindTypeId(String apexName) {
        // Shortens the name by one character per round. For "Acct1" it tries the prefixes "Acct1",
        // "Acct", "Acc", "Ac" and "A", and returns the first id without an enclosing type. A
        // longer name such as "Acct1Service" can already match in the first round, and inner types
        // are skipped in every round. An empty name returns null at once.
        for (int length = apexName.length(); length > 0; length--) {
            List<NdApexTypeId> typeIds = TYPES_BY_APEX_NAME.findPrefix(nd, apexName.substring(0, length));
            for (NdApexTypeId typeId : typeIds) {
                if (typeId.getEnclosingType() == null) {
                    return typeId;
                }
            }
        }
        return null;
    }

    @Override
    public List<IApexTypeId> fuzzyFindTypeIds(String apexName) {
        // Every id whose name starts with apexName, inner types included, copied into a list of
        // the interface type.
        return new ArrayList<>(TYPES_BY_APEX_NAME.<NdApexTypeId>findPrefix(nd, apexName));
    }

    @Override
    public List<IApexTypeId> findTypeIdsByNamespace(String apexNamespace) {
        return new ArrayList<>(NAMESPACES.<NdApexTypeId>findExact(nd, apexNamespace));
    }

    /**
     * The files whose name starts with fileId.
     */
    @Override
    public List<IApexResourceFile> fuzzyFindResourceFiles(String fileId) {
        // An empty fileId lists every stored file; ApexIndexer uses this to find files to delete.
        return new ArrayList<>(FILES.<NdApexResourceFile>findPrefix(nd, fileId));
    }

    @Override
    public List<String> getFilesWithErrors() {
        // The error flag is the one insertCodeUnit sets from the unit's compile errors.
        return FILES.<NdApexResourceFile>findAll(nd).stream().filter(NdApexResourceFile::hasError)
                .map(NdApexResourceFile::getFilename).collect(Collectors.toList());
    }

    @Override
    public NdApexResourceFile findResourceFile(String fullyQualifiedPath) {
        // Files are keyed by the name createFile stored; the first match is returned.
        List<NdApexResourceFile> files = FILES.findExact(nd, fullyQualifiedPath);
        return files.isEmpty() ? null : files.get(0);
    }

    @Override
    public List<IApexReference> findReferencesBySymbolName(String symbolName) {
        return new ArrayList<>(REFERENCES_BY_TARGET_SYMBOL.<NdApexReference>findExact(nd, symbolName));
    }

    @Override
    public List<NdApexMethod> getTestMethods() {
        return TEST_METHODS.findAll(nd);
    }

    @Override
    public IDb getDb() {
        return db;
    }

    /**
     * Nothing to clear: every lookup reads the database.
     */
    @Override
    public void clearCache() {
    }

    /**
     * Stores the unit under its source's known name (the document URI), replacing what was stored
     * under that name: its types with their members, and its calls of source methods as references
     * to "Type.method", which it returns. Types of files under .sfdx/tools/sobjects are sObjects.
     */
    @Override
    public List<ReferenceInfo> insertCodeUnit(CodeUnit codeUnit) {
        // The known name is the document URI that ApexIndexer sets, so it also keys the resource
        // file and every reference recorded below.
        String fileName = codeUnit.getSourceFile().getKnownName();
        List<ReferenceInfo> references = new ArrayList<>();
        db.acquireWriteLock();
        try {
            NdApexResourceFile file = findResourceFile(fileName);
            // Removing the old file first means insertTypeInfo below finds no file and creates a
            // fresh one, instead of adding the unit's types to the old file.
            if (file != null) {
                file.delete();
            }
            // Only the defining type is passed; its inner types are added by insertType's
            // recursion. The cast holds because insertTypeInfo returns the NdApexResourceFile it
            // found or created.
            file = (NdApexResourceFile) insertTypeInfo(codeUnit, codeUnit.getNode().getDefiningType());
            file.setError(codeUnit.hasErrors());
            codeUnit.getNode().traverse(new AstVisitor<NoopScope>() {
                @Override
                public boolean visit(MethodCallExpression call, NoopScope scope) {
                    MethodInfo method = call.getMethod();
                    // Only resolved methods with a real source location are recorded; calls of any
                    // other method give no reference. A call of save on class Invoice is recorded
                    // as "Invoice.save" with the call's own location.
                    if (method.isResolved() && Locations.isReal(method.getLoc())) {
                        references.add(new ReferenceInfo(method.getDefiningType().getApexName() + "."
                                + method.getName(), fileName, call.getLoc()));
                    }
                    // Returning true continues into the call's children, so calls nested in
                    // arguments are recorded too.
                    return true;
                }
            }, NoopScope.get());
            // References are stored once the traversal is done and the file exists, each one owned
            // by that file.
            for (ReferenceInfo reference : references) {
                new NdApexReference(nd, file, reference.getSymbolName(), reference.getLocation());
            }
            return references;
        } finally {
            db.releaseWriteLock();
        }
    }

    /**
     * Stores the type with its members and inner types in the unit's resource file, which it
     * creates if needed. Without a unit (a built-in type) the file is named after the type and is
     * not file based.
     */
    @Override
    public IApexResourceFile insertTypeInfo(@Nullable CodeUnit codeUnit, TypeInfo typeInfo) {
        String fileName = codeUnit == null ? typeInfo.getApexName() : codeUnit.getSourceFile().getKnownName();
        db.acquireWriteLock();
        try {
            NdApexResourceFile file = findResourceFile(fileName);
            if (file == null) {
                file = createFile(fileName, codeUnit != null);
            }
            // Whether the types are sObjects is decided once from the file name and handed down to
            // every inner type.
            insertType(file, typeInfo, Predicates.SOBJECTS_PREDICATE.test(fileName));
            return file;
        } finally {
            db.releaseWriteLock();
        }
    }

    private NdApexResourceFile createFile(String fileName, boolean fileBased) {
        NdApexResourceFile file = new NdApexResourceFile(nd);
        file.setFilename(fileName);
        file.setFileBased(fileBased);
        // ApexIndexer compares this scan time with the file's modification time to choose UPDATE.
        file.setTimeLastScanned(System.currentTimeMillis());
        return file;
    }

    private void insertType(NdApexResourceFile file, TypeInfo typeInfo, boolean sObject) {
        // Each call creates a new type node in the file. The type id is shared and is looked up by
        // name, so a second storing of one type reuses its id.
        NdApexType type = new NdApexType(file);
        NdApexTypeId typeId = typeId(typeInfo);
        type.setTypeId(typeId);
        type.setModifiers(modifiers(typeInfo.getModifiers()));
        type.setUnitType(typeInfo.getUnitType().name());
        type.setIsSObject(sObject);
        // Parent and enclosing type may be null; typeId passes null through, so a top-level type
        // has no enclosing type, which fuzzyFindTypeId relies on.
        typeId.setParent(typeId(typeInfo.getParentType()));
        typeId.setEnclosingType(typeId(typeInfo.getEnclosingType()));
        for (TypeInfo implemented : typeInfo.getInterfaces()) {
            typeId.addInterface(file, typeId(implemented));
        }
        for (MethodInfo methodInfo : typeInfo.methods()) {
            // Generated methods are skipped; of the rest, only plain methods and constructors are
            // stored.
            if (!methodInfo.isGenerated() && (methodInfo.getKind() == MethodInfo.Kind.METHOD
                    || methodInfo.isConstructor())) {
                insertMethod(type, methodInfo);
            }
        }
        for (Variable variable : typeInfo.fields()) {
            // sObject fields get the subclass so the primary-key flag can be set; the cast below
            // holds only because the same flag chose that subclass.
            NdApexField field = sObject ? new NdSObjectField(type) : new NdApexField(type);
            field.setFieldName(variable.getName());
            field.setModifiers(modifiers(variable.getModifiers()));
            field.setMemberType(variable.getMemberType().name());
            field.setType(typeId(variable.getType()));
            if (sObject) {
                ((NdSObjectField) field).setIsPrimaryKey("Id".equalsIgnoreCase(variable.getName()));
            }
        }
        // Inner types go into the same file with the same sObject flag, depth first.
        for (TypeInfo innerType : typeInfo.getInnerTypes()) {
            insertType(file, innerType, sObject);
        }
    }

    private void insertMethod(NdApexType type, MethodInfo methodInfo) {
        NdApexMethod method = new NdApexMethod(type, methodInfo.getLoc());
        method.setMethodName(methodInfo.getName());
        method.setModifiers(modifiers(methodInfo.getModifiers()));
        method.setReturnType(typeId(methodInfo.getReturnType()));
        if (methodInfo.isConstructor()) {
            method.setIsConstructor();
        }
        // This flag is what places the method in TEST_METHODS for getTestMethods.
        if (methodInfo.getModifiers().isTest()) {
            method.setIsTest();
        }
        List<Parameter> parameters = methodInfo.getParameters();
        List<TypeInfo> parameterTypes = methodInfo.getParameterTypes();
        // Counts the parameter types, not the declared parameters, since the two lists may differ
        // in length. A parameter beyond the declared list keeps only its type: for types (String,
        // Integer) and one declared parameter, the second node gets a type id but no name or
        // modifier.
        for (int i = 0; i < parameterTypes.size(); i++) {
            NdApexMethodParameter parameter = new NdApexMethodParameter(method);
            parameter.setArgumentTypeId(typeId(parameterTypes.get(i)));
            if (i < parameters.size()) {
                parameter.setName(parameters.get(i).getName().getValue());
                String modifier = modifiers(parameters.get(i).getModifiers());
                // A parameter without modifiers stores null rather than an empty string.
                parameter.setModifier(modifier.isEmpty() ? null : modifier);
            }
        }
    }

    private NdApexTypeId typeId(@Nullable TypeInfo typeInfo) {
        // A null type gives a null id; otherwise the id is found or created by Apex name through
        // the locked getOrCreateApexTypeId.
        return typeInfo == null ? null
                : (NdApexTypeId) getOrCreateApexTypeId(typeInfo.getNamespace(), typeInfo.getApexName(),
                        typeInfo.getBytecodeName());
    }

    /**
     * The modifier keywords as written, joined by commas, e.g. "public,static".
     */
    private static String modifiers(ModifierGroup modifiers) {
        // No modifiers joins to an empty string, which insertMethod turns into null for
        // parameters.
        return modifiers.getModifiers().stream().map(TypeInfo::getApexName).collect(Collectors.joining(","));
    }

    /**
     * The workspace's .sfdx/tools folder, where the sObject classes are generated; null before the
     * workspace is known.
     */
    @Override
    public Path getToolsStoragePath() {
        RootPath rootPath = rootPathProvider.get();
        return rootPath == null || rootPath.getRootPath() == null ? null
                : Paths.get(rootPath.getRootPath(), ".sfdx", "tools");
    }

    /**
     * None: the database is kept in memory.
     */
    @Override
    public Path getApexDBPath() {
        return null;
    }
}
