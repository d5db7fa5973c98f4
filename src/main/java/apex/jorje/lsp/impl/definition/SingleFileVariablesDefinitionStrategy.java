/*
 * Resolves a go-to-definition request inside one open document. It turns the request's line and
 * character into an absolute offset, compiles the document's source with a visitor attached, and
 * reports where the variable whose expression spans that offset is declared. The visitor records
 * its match while the compiler walks the tree, so it is set before compiling and read only
 * afterwards. An unknown document yields an empty list, and so does a bad position, which is also
 * logged.
 */
package apex.jorje.lsp.impl.definition;

import apex.jorje.lsp.api.definition.DefinitionStrategy;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.utils.Locations;
import apex.jorje.semantic.ast.expression.ReferenceExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.member.variable.Variable;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleFileVariablesDefinitionStrategy implements DefinitionStrategy {
  private static final Logger logger = LoggerFactory.getLogger(SingleFileVariablesDefinitionStrategy.class);

  private final ApexCompilerService compilerService;
  private final ApexDocumentService documentService;

  @Inject
  public SingleFileVariablesDefinitionStrategy(
      ApexCompilerService compilerService, ApexDocumentService documentService) {
    this.compilerService = compilerService;
    this.documentService = documentService;
  }

  @Override
  public List<? extends Location> provideDefinition(TextDocumentPositionParams params) {
    Optional<Document> optDoc =
        documentService.retrieve(URI.create(params.getTextDocument().getUri()));
    // Filled from inside the lambda and returned as is, so any path without a match returns an
    // empty list.
    final List<Location> items = Lists.newArrayList();
    optDoc.ifPresent(
        doc -> {
          try {
            int lineOffset = doc.getLineOffset(params.getPosition().getLine());
            // Example: if the requested line starts at offset 40 and the character is 5, the
            // offset searched for is 45.
            int offset = lineOffset + params.getPosition().getCharacter();
            VariableExpressionVisitor variableExpressionVisitor =
                new VariableExpressionVisitor(offset);

            compilerService
                .setVisitor(variableExpressionVisitor)
                .addSources(doc.getSource())
                .compile();
            // Variables with no source position (unresolved names) are skipped, as the symbols
            // strategy skips such symbols.
            variableExpressionVisitor
                .getVariable()
                .filter(variable -> variable.getLoc() != apex.jorje.data.Locations.NONE)
                .ifPresent(
                    variable -> {
                      Location location = Locations.from(doc.getUri(), variable.getLoc());
                      items.add(location);
                    });
          } catch (BadLocationException ble) {
            logger.error("Encountered a bad location while providing definition", ble);
          }
        });
    return items;
  }

  /**
   * Each node that spans the offset overwrites the previous match, so the last such node to finish
   * wins.
   */
  static final class VariableExpressionVisitor extends AstVisitor<AdditionalPassScope> {
    final int selectionOffset;
    private Variable variable;

    VariableExpressionVisitor(int selectionOffset) {
      this.selectionOffset = selectionOffset;
    }

    @Override
    protected boolean defaultVisit() {
      return true;
    }

    @Override
    public void visitEnd(ReferenceExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      // A reference with no names is skipped and leaves any earlier match intact.
      if (Iterables.isEmpty(node.getNames())) {
        return;
      }
      int startIndex = node.getLoc().getStartIndex();
      int endIndex = node.getLoc().getEndIndex();
      // Both bounds are inclusive: with start 10 and end 14, offsets 10 through 14 all match.
      if (selectionOffset >= startIndex && endIndex >= selectionOffset) {
        // Takes the reference's first variable, or null if it has none, which clears an earlier
        // match.
        variable = Iterables.getFirst(node.getVariables(), null);
      }
    }

    @Override
    public void visitEnd(VariableExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      int startIndex = node.getLoc().getStartIndex();
      int endIndex = node.getLoc().getEndIndex();
      if (selectionOffset >= startIndex && endIndex >= selectionOffset) {
        variable = node.getVariable();
      }
    }

    Optional<Variable> getVariable() {
      // A null from either visit method becomes an empty result.
      return Optional.ofNullable(variable);
    }
  }
}
