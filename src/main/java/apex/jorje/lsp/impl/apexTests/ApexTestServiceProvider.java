/*
 * Gathers the test methods from the project's Apex files by compiling each file and walking the
 * resulting code unit with a visitor. getTestMethods takes the files, grouped by namespace, from
 * the project utility and reads each document's text from the document service. It adds that text
 * to the compiler under its namespace and compiles without validation. The additional validation
 * pass then runs the nested visitor, which appends to one shared list that is returned in a future
 * that is already complete.
 */
package apex.jorje.lsp.impl.apexTests;

import apex.jorje.lsp.api.apexTests.ApexTestService;
import apex.jorje.lsp.api.apexTests.TestMethod;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.utils.CodeUnits;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.utils.SfdxProjectUtil;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespaces;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import com.google.common.collect.Lists;
import com.google.inject.Singleton;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ApexTestServiceProvider implements ApexTestService {
  private static final Logger logger = LoggerFactory.getLogger(ApexTestServiceProvider.class);

  private final ApexDocumentService apexDocumentService;
  private final ApexCompilerService compilerService;
  private final SfdxProjectUtil sfdxProjectUtil;

  @Inject
  public ApexTestServiceProvider(
      ApexDocumentService apexDocumentService, ApexCompilerService compilerService, SfdxProjectUtil sfdxProjectUtil) {
    this.apexDocumentService = apexDocumentService;
    this.compilerService = compilerService;
    this.sfdxProjectUtil = sfdxProjectUtil;
  }

  @Override
  public CompletableFuture<List<TestMethod>> getTestMethods() {
    final List<TestMethod> result = Lists.newArrayList();
    try {
      // Each key is the namespace under which that entry's URIs are compiled.
      final Map<String, Set<URI>> apexUris = sfdxProjectUtil.getSfdxFiles();
      for (Map.Entry<String, Set<URI>> entry : apexUris.entrySet()) {
        for (URI apexUri : entry.getValue()) {
      
          // Files that the document service cannot supply are skipped without any message.
          Optional<Document> optDoc = apexDocumentService.retrieve(apexUri);
          optDoc.ifPresent(doc -> {
            // Each document gets a new visitor so that every method it finds carries that
            // document's URI, while all the visitors append to the same result list.
            final Visitor visitor = new Visitor(result, doc.getUri());
            // The document URI string serves as the known name, and the same string is used to
            // select this document's unit from the compiled output.
            CodeUnit codeUnit = CodeUnits.getMatchingElement(compilerService
                .addSourceFiles(
                    SourceFile.builder().setBody(doc.getSource()).setKnownName(doc.getUri().toString())
                .setNamespace(Namespaces.create(entry.getKey())).build())
                .compileByPassValidation(), doc.getUri().toString());
                // This pass is what calls the visitor, so no test methods are collected without
                // it.
                codeUnit.additionalValidate(visitor);
          });
        }
      
      }
    } catch (Exception e) {
      logger.error("Error trying to get line breakpoint info", e);
      // A failure ends the walk; the methods already found are still returned below.
    }
    return CompletableFuture.completedFuture(result);
  }

  /** Collects every test method of a compiled unit into the given list. */
  static final class Visitor extends AstVisitor<AdditionalPassScope> {

    private final List<TestMethod> testMethods;
    private final URI file;

    Visitor(List<TestMethod> testMethods, URI file) {
      this.testMethods = testMethods;
      this.file = file;
    }

    @Override
    public boolean defaultVisit() {
        // Returning true for nodes that have no specific override lets the walk continue into
        // their children, so method nodes are reached.
        return true;
    }

    @Override 
    public void visitEnd(Method node, AdditionalPassScope scope) {
        MethodInfo methodInfo = node.getMethodInfo();
        // Only methods whose modifiers mark them as tests are recorded, and the parent name comes
        // from the type that defines the method.
        if (methodInfo.getModifiers().isTest()) {
            String parentName = methodInfo.getDefiningType().getApexName();
            // The line is taken from the method node's own location.
            TestMethod testMethod = new TestMethod(methodInfo.getName(), parentName, node.getLoc().getLine(),
              file);
            testMethods.add(testMethod);
        }
    }
  }
}
