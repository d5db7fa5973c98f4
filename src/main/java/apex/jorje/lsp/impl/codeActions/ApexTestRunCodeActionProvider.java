/*
 * Offers editor commands that run Apex tests when the selection sits on the line of a test class
 * or test method. A code action request with a single-line range makes the provider compile the
 * open document's current source without validation. An AST visitor then walks the matching code
 * unit. For each class or method that its modifiers mark as a test and whose declaration starts on
 * that line, the visitor appends a command to a list it shares with the caller. Each command
 * carries one argument naming the test: the class name, or "Class.method".
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.data.Locations;
import apex.jorje.lsp.api.codeActions.CodeActionsProvider;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.utils.CodeUnits;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeActionParams;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.Range;

public class ApexTestRunCodeActionProvider implements CodeActionsProvider {

  /**
   * The ids and titles pair up as class id with class title and method id with method title. Each
   * id becomes the command identifier sent to the client.
   */
  private static final String APEX_TEST_CLASS_COMMAND_REFERENCE_ID =
      "sfdx.force.apex.test.class.run.delegate";
  private static final String APEX_TEST_CLASS_TITLE =
      "SFDX: Invoke All Apex Tests in Class";
  private static final String APEX_TEST_METHOD_COMMAND_REFERENCE_ID =
      "sfdx.force.apex.test.method.run.delegate";
  private static final String APEX_TEST_METHOD_TITLE =
      "SFDX: Invoke Apex Test Method";
  private final ApexCompilerService compilerService;
  private final ApexDocumentService documentService;

  @Inject
  public ApexTestRunCodeActionProvider(
      final ApexCompilerService compilerService, final ApexDocumentService documentService) {
    this.compilerService = compilerService;
    this.documentService = documentService;
  }

  /**
   * Builds the class-level run command whose single argument is the label, such as a class name.
   */
  public static Command generateTestClassCommand(final String label) {
    return new Command(
        APEX_TEST_CLASS_TITLE, APEX_TEST_CLASS_COMMAND_REFERENCE_ID, Lists.newArrayList(label));
  }

  public static Command generateTestMethodCommand(final String label) {
    return new Command(
        APEX_TEST_METHOD_TITLE, APEX_TEST_METHOD_COMMAND_REFERENCE_ID, Lists.newArrayList(label));
  }

  @Override
  public List<Command> provideCodeActions(final CodeActionParams codeActionParams) {
    // This list is returned as-is when nothing matches, so multi-line ranges and unknown documents
    // give an empty list, not null.
    List<Command> cmds = Lists.newLinkedList();
    Range range = codeActionParams.getRange();
    if (!(range.getStart().getLine() == range.getEnd().getLine())) {
      return cmds;
    } else {
      Optional<Document> optDoc =
          documentService.retrieve(URI.create(codeActionParams.getTextDocument().getUri()));
      // When the document service holds no document for the URI, the list stays empty.
      optDoc.ifPresent(
          doc -> {
            Visitor codeActionsVisitor = new Visitor(cmds, range.getStart().getLine() + 1);
            // Compiles the editor's current text under the document's URI as its known name, then
            // picks the code unit whose name matches that URI string.
            CodeUnit codeUnit =
                CodeUnits.getMatchingElement(
                    compilerService
                        .addSourceFiles(
                            SourceFile.builder()
                                .setBody(doc.getSource())
                                .setKnownName(doc.getUri().toString())
                                .build())
                        .addSources(doc.getSource())
                        .compileByPassValidation(),
                    doc.getUri().toString());
            // The visitor fills cmds in place, and the captured list is what the method returns.
            codeUnit.additionalValidate(codeActionsVisitor);
          });
      return cmds;
    }
  }

  static final class Visitor extends AstVisitor<AdditionalPassScope> {

    private final List<Command> cmds;
    private final int lineNumber;

    Visitor(final List<Command> cmds, final int lineNumber) {
      this.cmds = cmds;
      this.lineNumber = lineNumber;
    }

    /**
     * Returning true lets the walk descend into every node, so nested classes and their methods
     * are reached.
     */
    @Override
    public boolean defaultVisit() {
      return true;
    }

    @Override
    public void visitEnd(final UserClass node, final AdditionalPassScope scope) {
      if (!shouldApplyCodeAction(node)) {
        return;
      } else {
        ModifierNode modifier = node.getModifiers();
        ModifierGroup modifierGroup = modifier.getModifiers();
        // A class that is not a test adds nothing, even on the target line.
        if (modifierGroup.isTest()) {
          Command cmd = generateTestClassCommand(node.getDefiningType().getApexName());
          cmds.add(cmd);
        }
      }
    }

    @Override
    public void visitEnd(final Method node, final AdditionalPassScope scope) {
      if (!shouldApplyCodeAction(node)) {
        return;
      } else {
        MethodInfo methodInfo = node.getMethodInfo();
        if (methodInfo.getModifiers().isTest()) {
          // Joins the defining type's name and the method's canonical name with a dot; type
          // MyTests and method testFoo give "MyTests.testFoo".
          String label =
              new StringBuilder(methodInfo.getDefiningType().getApexName())
                  .append(".")
                  .append(methodInfo.getCanonicalName())
                  .toString();
          Command cmd = ApexTestRunCodeActionProvider.generateTestMethodCommand(label);
          cmds.add(cmd);
        }
      }
    }

    /**
     * Nodes without a real source location never match, so only declarations written on the target
     * line get commands.
     */
    private boolean shouldApplyCodeAction(final AstNode node) {
      return Locations.isReal(node.getLoc()) && (node.getLoc().getLine() == lineNumber);
    }
  }
}
