package apex.jorje.lsp.api.services;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.SourceFile;

import java.util.List;

/**
 * Compiles Apex source with the stand-in compiler.
 */
public interface ApexCompilerService {
    /** The document's unit, compiled together with the project's other Apex files. */
    CodeUnit compile(Document doc);

    /** As compile(doc), then one more pass of the visitor over the document's unit. */
    CodeUnit compile(Document doc, AstVisitor<AdditionalPassScope> visitor);

    Compilation addSourceFiles(SourceFile... sourceFiles);

    Compilation setVisitor(AstVisitor<AdditionalPassScope> visitor);

    /** One compilation of exactly the sources added to it. */
    interface Compilation {
        Compilation addSourceFiles(SourceFile... sourceFiles);

        /** Sources without a known name. */
        Compilation addSources(String... sources);

        Compilation setVisitor(AstVisitor<AdditionalPassScope> visitor);

        List<CodeUnit> compile();

        List<CodeUnit> compileByPassValidation();
    }
}
