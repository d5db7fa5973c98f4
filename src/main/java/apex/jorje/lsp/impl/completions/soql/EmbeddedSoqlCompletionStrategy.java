/*
 * Offers one completion item for the SOQL query under the cursor, but only when embedded SOQL
 * completion is turned on in the server setup. provideCompletions finds the open document by its
 * URI and turns the LSP line and character into an absolute offset. It compiles the whole document
 * and walks the tree with SoqlExpressionVisitor, which records the SOQL expression that contains
 * the offset unless the cursor sits in an Apex bind expression. The recorded node is turned into a
 * snippet item that carries the raw query as detail and its location as data.
 */
package apex.jorje.lsp.impl.completions.soql;

import apex.jorje.lsp.api.completions.CompletionStrategy;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.completions.CompletionItemBuilder;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import apex.jorje.semantic.ast.expression.BindExpression;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.compiler.CodeUnit;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Completion strategy to provide a decorated Soql completion.
 */
public class EmbeddedSoqlCompletionStrategy implements CompletionStrategy {

  /**
   * Label of every item this strategy builds; it is public, so other classes can compare an item's
   * label against it.
   */
  public static final String SOQL_SPECIAL_COMPLETION_ITEM = "_SOQL_";
  private static final Logger logger = LoggerFactory.getLogger(EmbeddedSoqlCompletionStrategy.class);

  private final ApexDocumentService documentService;
  private final ApexCompilerService compilerService;
  /**
   * Held as a Provider and read with get() on each request, so the enable flag is checked every
   * time rather than once at construction.
   */
  private final Provider<ServerSetup> serverSetupProvider;

  @Inject
  public EmbeddedSoqlCompletionStrategy(
      ApexDocumentService documentService, ApexCompilerService compilerService,
      Provider<ServerSetup> serverSetupProvider) {
    this.documentService = documentService;
    this.compilerService = compilerService;
    this.serverSetupProvider = serverSetupProvider;
  }

  @Override
  public List<CompletionItem> provideCompletions(TextDocumentPositionParams params) {
    // Never null: when the feature is off, the document is unknown, the position is bad or no
    // query matches, the empty list is returned.
    List<CompletionItem> items = Lists.newArrayList();

    if (!serverSetupProvider.get().isEnableEmbeddedSoqlCompletion()) {
      return items;
    }

    // URI.create throws IllegalArgumentException on a malformed URI, and nothing here catches it.
    Optional<Document> optDoc = documentService.retrieve(URI.create(params.getTextDocument().getUri()));
    optDoc.ifPresent(doc -> {
      try {
        int lineOffset = doc.getLineOffset(params.getPosition().getLine());
        int offset = lineOffset + params.getPosition().getCharacter();

        SoqlExpressionVisitor soqlVisitor = new SoqlExpressionVisitor(offset);

        // The document is compiled again on every completion request.
        CodeUnit codeUnit = compilerService.compile(doc);
        codeUnit.getNode().traverse(soqlVisitor, NoopScope.get());
        // The field keeps the last node assigned, so if several SOQL expressions contain the
        // offset, the one that visitEnd reaches last wins.
        if (soqlVisitor.soqlExpressionNode != null) {
          items.add(buildCompletionItem(soqlVisitor.soqlExpressionNode));
        }

      } catch (BadLocationException ble) {
        // For example, a line beyond the document's end; the error is logged and the list stays
        // empty.
        logger.error("Encountered a bad location while providing completion", ble);
      }
    });

    return items;
  }

  private CompletionItem buildCompletionItem(SoqlExpression soqlExpressionNode) {
    CompletionItemBuilder builder = new CompletionItemBuilder(SOQL_SPECIAL_COMPLETION_ITEM);
    // Snippet kind, with the raw query text as detail; the expression's location travels as the
    // item's data.
    builder
        .kind(CompletionItemKind.Snippet)
        .detail(soqlExpressionNode.getRawQuery())
        .data(soqlExpressionNode.getLoc());
    return builder.build();
  }

  /**
   * This visitor will visit all nodes within a file, looking for SoqlExpression nodes.
   */
  static final class SoqlExpressionVisitor extends AstVisitor<NoopScope> {

    /**
     * Absolute character offset of the cursor in the document, in the same numbering as the AST
     * locations it is compared with.
     */
    final int activationOffset;
    /**
     * Stays null until a matching expression is found; provideCompletions reads it after the
     * traversal.
     */
    @Nullable
    public SoqlExpression soqlExpressionNode;

    SoqlExpressionVisitor(int activationOffset) {
      this.activationOffset = activationOffset;
    }

    @Override
    protected boolean defaultVisit() {
      // Returning true for node types without their own override lets the walk reach SOQL
      // expressions nested anywhere in the file.
      return true;
    }

    @Override
    public boolean visit(SoqlExpression node, NoopScope scope) {
      // Returns true so the walk also goes into the query's children, letting nested SOQL
      // expressions reach visitEnd.
      return true;
    }

    @Override
    public void visitEnd(SoqlExpression node, NoopScope scope) {
      super.visitEnd(node, scope);
      int startIndex = node.getLoc().getStartIndex();
      int endIndex = node.getLoc().getEndIndex();
      // The range is half-open. With start 100 and end 130, offsets 100 through 129 match and
      // offset 130 does not.
      if (startIndex <= this.activationOffset && this.activationOffset < endIndex) {
        boolean inApexBindingExpression = false;
        for (BindExpression bindExpr : node.getBindExpressions()) {
          int bindingStartIndex = bindExpr.getExpression().getLoc().getStartIndex();
          int bindingEndIndex = bindExpr.getExpression().getLoc().getEndIndex();
          // The window is widened by one character before the Apex expression, and its end is
          // inclusive. For an expression spanning 110 to 115, offsets 109 to 115 are checked.
          if (bindingStartIndex - 1 <= this.activationOffset && this.activationOffset <= bindingEndIndex) {
            // if the activation position is actually inside an Apex
            // expression binding statement then there should not be completion
            // for this SoqlExpression.
            inApexBindingExpression = this.activationOffset >= bindingStartIndex ||
                node.getQuery().charAt(bindingStartIndex - 1 - node.getLoc().getStartIndex()) == '(';
            // Only the first bind window that contains the offset decides the outcome.
            break;
          }
        }
        // A skipped node leaves any earlier assignment from another expression in place.
        if (!inApexBindingExpression) {
          this.soqlExpressionNode = node;
        }
      }
    }

  }
}
