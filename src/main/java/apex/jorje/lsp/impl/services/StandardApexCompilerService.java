/*
 * Compiles one document together with every other file URI that getSfdxFiles lists, except the
 * document's own, and returns the code unit whose known name is the document's URI. Each of those
 * other files is tagged with its project key as namespace. The unit is cached in a 100-entry
 * CodeUnitLRU under the URI string, and an unchanged text is answered from that cache without
 * compiling. The visitor overload runs on top of that cached path. addSourceFiles and setVisitor
 * instead start a fresh, uncached Compilation that compiles only what is added to it.
 */
package apex.jorje.lsp.impl.services;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.utils.CodeUnits;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.utils.CodeUnitLRU;
import apex.jorje.lsp.impl.utils.SfdxProjectUtil;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespaces;
import apex.jorje.semantic.compiler.SourceFile;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Compiles a document with the project's other Apex files and keeps its unit in a CodeUnitLRU
 * until its text changes.
 */
@Singleton
public class StandardApexCompilerService implements ApexCompilerService {
    private static final int CACHE_SIZE = 100;

    private final ApexDocumentService documentService;
    private final SfdxProjectUtil sfdxProjectUtil;
    private final CodeUnitLRU codeUnits = new CodeUnitLRU(CACHE_SIZE);

    @Inject
    public StandardApexCompilerService(ApexDocumentService documentService, SfdxProjectUtil sfdxProjectUtil) {
        this.documentService = documentService;
        this.sfdxProjectUtil = sfdxProjectUtil;
    }

    @Override
    public synchronized CodeUnit compile(Document doc) {
        // The URI string is both the cache key and the source's known name, which is how
        // getMatchingElement later picks this document's unit out of all the compiled units.
        String knownName = doc.getUri().toString();
        SourceFile sourceFile = SourceFile.builder().setBody(doc.getSource()).setKnownName(knownName).build();
        // hasChanged returning false is taken to mean an entry exists, so the Optional is
        // unwrapped without a check.
        if (!codeUnits.hasChanged(knownName, sourceFile)) {
            return codeUnits.get(knownName).get();
        }
        List<SourceFile> sources = new ArrayList<>();
        // The edited document goes in first and, unlike the project files, with no namespace set.
        sources.add(sourceFile);
        for (Map.Entry<String, Set<URI>> project : sfdxProjectUtil.getSfdxFiles().entrySet()) {
            for (URI uri : project.getValue()) {
                // Skipping the document's own URI keeps its current in-memory text as the only
                // copy. Files the document service cannot retrieve are left out without notice.
                Optional<Document> other = uri.equals(doc.getUri()) ? Optional.empty() : documentService.retrieve(uri);
                other.ifPresent(o -> sources.add(SourceFile.builder().setBody(o.getSource())
                        .setKnownName(uri.toString()).setNamespace(Namespaces.create(project.getKey())).build()));
            }
        }
        // Every retrievable project file is recompiled on each miss, so the cost grows with
        // project size; only the matching unit is kept.
        CodeUnit unit = CodeUnits.getMatchingElement(ApexCompiler.builder().setInput(sources).build().compile(), knownName);
        codeUnits.setMostRecent(unit);
        return unit;
    }

    @Override
    public CodeUnit compile(Document doc, AstVisitor<AdditionalPassScope> visitor) {
        // additionalValidate runs on every call, including when compile(doc) answered from the
        // cache.
        CodeUnit unit = compile(doc);
        unit.additionalValidate(visitor);
        return unit;
    }

    @Override
    public Compilation addSourceFiles(SourceFile... sourceFiles) {
        // Project files and the cache play no part here; only the sources added to the returned
        // Compilation are compiled.
        return new StandardCompilation().addSourceFiles(sourceFiles);
    }

    @Override
    public Compilation setVisitor(AstVisitor<AdditionalPassScope> visitor) {
        return new StandardCompilation().setVisitor(visitor);
    }

    private static final class StandardCompilation implements Compilation {
        private final List<SourceFile> sources = new ArrayList<>();
        private AstVisitor<AdditionalPassScope> visitor;

        @Override
        public Compilation addSourceFiles(SourceFile... sourceFiles) {
            sources.addAll(Arrays.asList(sourceFiles));
            return this;
        }

        @Override
        public Compilation addSources(String... bodies) {
            // Bare bodies get neither a known name nor a namespace.
            Arrays.stream(bodies).forEach(body -> sources.add(SourceFile.builder().setBody(body).build()));
            return this;
        }

        @Override
        public Compilation setVisitor(AstVisitor<AdditionalPassScope> visitor) {
            this.visitor = visitor;
            return this;
        }

        @Override
        public List<CodeUnit> compile() {
            // visitor stays null when setVisitor was never called, and is handed to the builder as
            // it is.
            return ApexCompiler.builder().setInput(sources).setVisitor(visitor).build().compile();
        }

        /** The stand-in compiler has no validation to bypass. */
        @Override
        public List<CodeUnit> compileByPassValidation() {
            return compile();
        }
    }
}
