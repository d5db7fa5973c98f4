/*
 * Resolves go-to-definition requests for an Apex document by compiling only that document's source
 * with a visitor that watches for the expression under the cursor. provideDefinition turns the LSP
 * line and character position into a character offset, hands a LocalSymbolVisitor built for that
 * offset to the compiler service, and converts whatever location the visitor recorded into an LSP
 * Location on the same document URI. The visitor checks the offset against each reference, method
 * call, constructor call, variable and super call it finishes visiting, and the match visited last
 * wins. Results therefore always point into the requesting file.
 */
package apex.jorje.lsp.impl.definition;

import apex.jorje.data.Identifier;
import apex.jorje.data.Locations;
import apex.jorje.lsp.api.definition.DefinitionStrategy;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.ReferenceExpression;
import apex.jorje.semantic.ast.expression.SuperMethodCallExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A really naive definition lookup strategy.
 */
public class SingleFileSymbolsDefinitionStrategy implements DefinitionStrategy {
  private static final Logger logger = LoggerFactory.getLogger(SingleFileSymbolsDefinitionStrategy.class);
  private final ApexCompilerService compilerService;
  private final ApexDocumentService documentService;

  /**
   * Guice supplies both services, so the strategy is built by the injector rather than by hand.
   */
  @Inject
  public SingleFileSymbolsDefinitionStrategy(
          ApexCompilerService compilerService,
          ApexDocumentService documentService
  ) {
    this.compilerService = compilerService;
    this.documentService = documentService;
  }

  @Override
  public List<? extends Location> provideDefinition(TextDocumentPositionParams params) {
    // When the workspace holds no document for the URI, the Optional is empty and the empty list
    // is returned.
    Optional<Document> optDoc = documentService.retrieve(URI.create(params.getTextDocument().getUri()));

    List<org.eclipse.lsp4j.Location> items = Lists.newArrayList();
    optDoc.ifPresent(doc -> {
      try {
        final int lineOffset = doc.getLineOffset(params.getPosition().getLine());
        final int offset = lineOffset + params.getPosition().getCharacter();
        LocalSymbolVisitor localSymbolVisitor = new LocalSymbolVisitor(offset);
        // The visitor must be registered before compile so that it sees the AST of this single
        // source.
        compilerService.setVisitor(localSymbolVisitor)
                .addSources(doc.getSource())
                .compile();

        localSymbolVisitor.getLocation().ifPresent(symbolLocation -> {
          // Declarations without a real source position carry Locations.NONE, and they are dropped
          // so that no bogus location reaches the client.
          if (symbolLocation == Locations.NONE) {
            return;
          }
          org.eclipse.lsp4j.Location location = apex.jorje.lsp.impl.utils.Locations.from(doc.getUri(), symbolLocation);
          items.add(location);
        });
      } catch (BadLocationException ble) {
        logger.error("Encountered a bad location while providing definition", ble);
      }
    });
    return items;
  }

  static final class LocalSymbolVisitor extends AstVisitor<AdditionalPassScope> {
    final int selectionOffset;
    /**
     * Stays null until some node matches, and each later match overwrites it.
     */
    private apex.jorje.data.Location location;

    LocalSymbolVisitor(int selectionOffset) {
      this.selectionOffset = selectionOffset;
    }

    @Override
    protected boolean defaultVisit() {
      // Returning true keeps the traversal descending into every node, so nested expressions are
      // reached.
      return true;
    }

    @Override
    public void visitEnd(ReferenceExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      if (Iterables.isEmpty(node.getNames())) {
        return;
      }
      final int startIndex = node.getLoc().getStartIndex();
      final int endIndex = node.getLoc().getEndIndex();
      // Both bounds are inclusive. A node spanning 10..15 matches offsets 10 through 15, so a
      // cursor right after the last character still counts.
      if (selectionOffset < startIndex || endIndex < selectionOffset) {
        return;
      }

      List<Identifier> names = node.getNames();
      // The first name segment containing the offset is chosen, and its index selects the variable
      // at the same position. For a.b.c with the cursor on b, index 1 picks the second variable's
      // location.
      IntStream.range(0, names.size()).filter(i -> {
        return selectionOffset >= names.get(i).getLoc().getStartIndex() && names.get(i).getLoc().getEndIndex() >= selectionOffset;
      }).findFirst().ifPresent(index -> {
        this.location = node.getVariables().get(index).getLoc();
      });
    }

    @Override
    public void visitEnd(MethodCallExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      final int startIndex = node.getLoc().getStartIndex();
      final int endIndex = node.getLoc().getEndIndex();
      if (selectionOffset < startIndex || endIndex < selectionOffset) {
        return;
      }
      // A hit anywhere in the call expression's span records the declaration of the resolved
      // method.
      this.location = node.getMethod().getLoc();
    }

    @Override
    public void visitEnd(NewObjectExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      MethodInfo constructor = node.getConstructor();
      // Without a resolved constructor there is no target, so the node is ignored.
      if (constructor == null) return;

      // The range runs from the first to the last type-name segment, so only a cursor over the
      // type name, not the arguments, jumps to the constructor.
      apex.jorje.data.Location range = Locations.from(node.getTypeRef().getNames().get(0).getLoc(),
              Iterables.getLast(node.getTypeRef().getNames()).getLoc());

      final int startIndex = range.getStartIndex();
      final int endIndex = range.getEndIndex();
      if (selectionOffset < startIndex || endIndex < selectionOffset) {
        return;
      }
      this.location = constructor.getLoc();
    }

    @Override
    public void visitEnd(VariableExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      final int startIndex = node.getLoc().getStartIndex();
      final int endIndex = node.getLoc().getEndIndex();
      if (selectionOffset < startIndex || endIndex < selectionOffset) {
        return;
      }
      this.location = node.getVariable().getLoc();
    }

    @Override
    public void visitEnd(SuperMethodCallExpression node, AdditionalPassScope scope) {
      super.visit(node, scope);
      final int startIndex = node.getLoc().getStartIndex();
      final int endIndex = node.getLoc().getEndIndex();
      if (selectionOffset < startIndex || endIndex < selectionOffset) {
        return;
      }
      this.location = node.getMethod().getLoc();
    }

    Optional<apex.jorje.data.Location> getLocation() {
      // The Optional is empty when no visited node contained the offset.
      return Optional.ofNullable(this.location);
    }
  }
}
