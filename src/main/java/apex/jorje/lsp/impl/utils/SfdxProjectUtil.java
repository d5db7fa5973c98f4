/*
 * Finds the Apex sources of a Salesforce DX project by reading sfdx-project.json at the workspace
 * root and walking each declared package directory with a caller-supplied file visitor.
 * constructSfdxProject does the reading and walking, and both getSfdxFiles overloads build on it.
 * The caller's result set is cleared first, and the visitor is expected to fill it. Every public
 * method is synchronized, so only one scan runs at a time on this singleton.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.lsp.impl.index.SfdxProject;
import apex.jorje.lsp.impl.index.SfdxProjectPOJO;
import apex.jorje.lsp.impl.workspace.RootPath;

import com.google.gson.JsonSyntaxException;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SfdxProjectUtil {

    private static final Logger logger = LoggerFactory.getLogger(SfdxProjectUtil.class);

    /**
     * Resolved again on each use, so every scan reads the root path as it is at call time.
     */
    private final Provider<RootPath> rootPathProvider;

    @Inject
    public SfdxProjectUtil(
            final Provider<RootPath> rootPathProvider
    ) {
        this.rootPathProvider = rootPathProvider;
    }

    /**
     * The returned pair holds the same set instance that was passed in, now cleared and refilled
     * by the visitor, not a copy.
     */
    public synchronized ImmutablePair<Optional<SfdxProject>, Set<URI>> getSfdxFiles(Set<URI> results, SimpleFileVisitor<Path> visitor) {
        final Optional<SfdxProject> sfdxProject = constructSfdxProject(results, visitor);

        return new ImmutablePair<>(sfdxProject, results);
    }

    /**
     * The Apex class files of every package directory, under the project's namespace ("" when it
     * has none); empty when the workspace has no sfdx-project.json.
     */
    public synchronized Map<String, Set<URI>> getSfdxFiles() {
        final Set<URI> apexFiles = new HashSet<>();
        final Optional<SfdxProject> sfdxProject = constructSfdxProject(apexFiles, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                // Lower-casing with Locale.ROOT makes the match case-insensitive, so "Foo.CLS" is
                // collected.
                if (file.toString().toLowerCase(Locale.ROOT).endsWith(".cls")) {
                    apexFiles.add(file.toUri());
                }
                return FileVisitResult.CONTINUE;
            }
        });
        // The result holds a single entry, and a null namespace becomes the "" key.
        return sfdxProject.map(project -> Map.of(project.namespace == null ? "" : project.namespace, apexFiles))
                .orElse(Map.of());
    }

    /**
     * Reads sfdx-project.json from the workspace root and walks each package directory with the given visitor.
     *
     * @return SfdxProject
     */
    public synchronized Optional<SfdxProject> constructSfdxProject(Set<URI> results, SimpleFileVisitor<Path> visitor) {
        // Stays null when the file is missing or its JSON cannot be parsed, which gives an empty
        // result.
        SfdxProject sfdxProject = null;
        final Path sfdxProjectFilePath = Paths.get(rootPathProvider.get().getRootPath(), "sfdx-project.json");
        if (Files.exists(sfdxProjectFilePath)) {
            // The set is cleared only when the project file exists, so a missing file leaves the
            // caller's previous contents in place.
            results.clear();
            try {
                sfdxProject = SfdxProject.from(new String(Files.readAllBytes(sfdxProjectFilePath)), rootPathProvider.get());
                if (sfdxProject.packageDirectories != null) {
                    for (SfdxProjectPOJO.PackageDirectoriesPOJO pkg : sfdxProject.packageDirectories) {
                        if (pkg.path != null) {
                            final Path pkgPath = Paths.get(rootPathProvider.get().getRootPath(), pkg.path);
                            // An IOException from any walk skips the remaining package
                            // directories, but the already parsed project is still returned.
                            Files.walkFileTree(pkgPath, visitor);
                        }
                    }
                }
            } catch (IOException ioe) {
                logger.error("Failed to retrieve contents of {}", sfdxProjectFilePath, ioe);
            } catch (JsonSyntaxException jse) {
                logger.error("Contents of {} is invalid json", sfdxProjectFilePath, jse);
            }
        }

        return Optional.ofNullable(sfdxProject);
    }

}
