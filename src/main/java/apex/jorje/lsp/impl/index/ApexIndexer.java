/*
 * Synchronizes the index with the workspace files in one pass. getOperations lists the package
 * files and sObject classes, compares each with its stored resource file, and marks it CREATE,
 * UPDATE, NO_CHANGE or DELETE. index then removes deleted files under the write lock, compiles
 * every remaining file together, and inserts only the units of files that need a change. index is
 * synchronized, so two runs on one indexer never interleave.
 */
package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.api.db.interfaces.IApexIndex;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.utils.ApexIndexerOperationEnum;
import apex.jorje.lsp.impl.utils.ApexIndexerOperationForUri;
import apex.jorje.lsp.impl.utils.Predicates;
import apex.jorje.lsp.impl.utils.SfdxProjectUtil;
import apex.jorje.lsp.impl.utils.SourceGroupEnum;
import apex.jorje.lsp.impl.workspace.RootPath;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespaces;
import apex.jorje.semantic.compiler.SourceFile;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Brings the index up to date with the workspace: the Apex files of the sfdx package directories
 * and the sObject classes under .sfdx/tools/sobjects.
 */
@Singleton
public class ApexIndexer {
    private static final Logger logger = LoggerFactory.getLogger(ApexIndexer.class);

    private final IApexIndex apexIndex;
    private final SfdxProjectUtil sfdxProjectUtil;
    private final ApexDocumentService documentService;
    private final Provider<RootPath> rootPathProvider;

    @Inject
    public ApexIndexer(IApexIndex apexIndex, SfdxProjectUtil sfdxProjectUtil, ApexDocumentService documentService,
                       Provider<RootPath> rootPathProvider) {
        this.apexIndex = apexIndex;
        this.sfdxProjectUtil = sfdxProjectUtil;
        this.documentService = documentService;
        this.rootPathProvider = rootPathProvider;
    }

    public synchronized void index() {
        // Operations are gathered under the read lock, which is released before the write lock is
        // taken here.
        List<ApexIndexerOperationForUri> operations = getOperations();
        apexIndex.getDb().acquireWriteLock();
        try {
            // Deletions are applied even when nothing else changed, since they come before the
            // early return below.
            operations.stream().filter(operation -> operation.getOperation() == ApexIndexerOperationEnum.DELETE)
                    .forEach(operation -> operation.apexResourceFile.delete());
        } finally {
            apexIndex.getDb().releaseWriteLock();
        }
        // When requiresChange selects nothing, the compile is skipped entirely.
        List<String> changed = operations.stream().filter(ApexIndexerOperationForUri::requiresChange)
                .map(operation -> operation.apexResourceFilePath).collect(Collectors.toList());
        if (changed.isEmpty()) {
            return;
        }
        // Unchanged files are compiled too, so that the changed ones resolve against them.
        List<SourceFile> sources = new ArrayList<>();
        for (ApexIndexerOperationForUri operation : operations) {
            if (operation.getOperation() != ApexIndexerOperationEnum.DELETE) {
                // A file the document service cannot return is left out of the compile, so it is
                // not inserted even if it changed.
                documentService.retrieve(operation.sourceUri).ifPresent(doc -> sources.add(SourceFile.builder()
                        .setBody(doc.getSource()).setKnownName(operation.apexResourceFilePath)
                        .setNamespace(Namespaces.create(operation.namespace)).build()));
            }
        }
        // Only units of changed files are inserted; the others were compiled only so that
        // references resolve. Each insert takes the write lock itself.
        for (CodeUnit unit : ApexCompiler.builder().setInput(sources).build().compile()) {
            if (changed.contains(unit.getSourceFile().getKnownName())) {
                apexIndex.insertCodeUnit(unit);
            }
        }
        logger.info("Indexed {} changed files", changed.size());
    }

    private List<ApexIndexerOperationForUri> getOperations() {
        // A LinkedHashMap keeps the files in discovery order; a second put for the same URI
        // replaces its namespace.
        Map<URI, String> files = new LinkedHashMap<>();
        sfdxProjectUtil.getSfdxFiles().forEach((namespace, uris) -> uris.forEach(uri -> files.put(uri, namespace)));
        Path sobjects = Paths.get(rootPathProvider.get().getRootPath(), ".sfdx", "tools", "sobjects");
        if (Files.isDirectory(sobjects)) {
            try (Stream<Path> paths = Files.walk(sobjects)) {
                // sObject classes are added with an empty namespace.
                paths.filter(path -> path.toString().endsWith(".cls")).forEach(path -> files.put(path.toUri(), ""));
            } catch (IOException e) {
                // A failed walk is logged, and the files found before the failure are kept.
                logger.error("Failed to walk {}", sobjects, e);
            }
        }
        List<ApexIndexerOperationForUri> operations = new ArrayList<>();
        // The read lock covers both the per-file lookups and the listing of all stored files.
        try (IReader reader = apexIndex.getDb().acquireReadLock()) {
            files.forEach((uri, namespace) -> operations.add(getOperation(uri, namespace)));
            for (IApexResourceFile file : apexIndex.fuzzyFindResourceFiles("")) {
                // A file-based entry whose URI is no longer among the workspace files is marked
                // DELETE; files that are not file based, such as built-in types, are never deleted
                // here.
                if (file.isFileBased() && !files.containsKey(URI.create(file.getFilename()))) {
                    operations.add(new ApexIndexerOperationForUri(URI.create(file.getFilename()), "", file,
                            ApexIndexerOperationEnum.DELETE, SourceGroupEnum.ANY, false, file.getFilename()));
                }
            }
        }
        return operations;
    }

    private ApexIndexerOperationForUri getOperation(URI uri, String namespace) {
        String filePath = uri.toString();
        IApexResourceFile file = apexIndex.findResourceFile(filePath);
        // A file unknown to the index is CREATE, and a stored file modified after its last scan is
        // UPDATE. A file scanned at 1000 ms and modified at 1500 ms is UPDATE; anything else is
        // NO_CHANGE.
        ApexIndexerOperationEnum operation = file == null ? ApexIndexerOperationEnum.CREATE
                : lastModified(uri) > file.getTimeLastScanned() ? ApexIndexerOperationEnum.UPDATE
                : ApexIndexerOperationEnum.NO_CHANGE;
        SourceGroupEnum sourceGroup = getSourceGroup(uri.getPath());
        return new ApexIndexerOperationForUri(uri, namespace, file, operation, sourceGroup,
                SourceGroupEnum.isGroupTrusted(sourceGroup), filePath);
    }

    private static SourceGroupEnum getSourceGroup(String path) {
        // Checked in order, and the first match wins; a path matching none is custom Apex.
        if (Predicates.STANDARD_SOBJECTS_PREDICATE.test(path)) {
            return SourceGroupEnum.STANDARD_SOBJECT;
        } else if (Predicates.CUSTOM_SOBJECTS_PREDICATE.test(path)) {
            return SourceGroupEnum.CUSTOM_SOBJECT;
        } else if (Predicates.STANDARD_APEX_LIBRARY_PREDICATE.test(path)) {
            return SourceGroupEnum.STANDARD_APEX_OBJECT;
        }
        return SourceGroupEnum.CUSTOM_APEX_OBJECT;
    }

    private static long lastModified(URI uri) {
        try {
            return Files.getLastModifiedTime(Paths.get(uri)).toMillis();
        } catch (IOException e) {
            // An unreadable modification time counts as newer than any scan, so the file is
            // indexed again.
            return Long.MAX_VALUE;
        }
    }
}
