/*
 * Answers hover requests by compiling the requested document and turning the line and character
 * into a character offset. It then walks the tree with SymbolVisitor, which checks declaration and
 * reference nodes as the walk leaves each one. The visitor keeps the last resolved match, so when
 * nested nodes both cover the offset, the one left later wins. provideHover passes the kept type
 * or member to the documentation service.
 */
package apex.jorje.lsp.impl.services;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.services.DocumentationService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.compilation.UserEnum;
import apex.jorje.semantic.ast.compilation.UserInterface;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.ReferenceExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.member.Field;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.member.Property;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers hover with the documentation of the resolved symbol whose name is under the cursor, at a
 * use or at its declaration.
 */
public class HoverProvider {
    private static final Logger logger = LoggerFactory.getLogger(HoverProvider.class);

    private final ApexCompilerService compilerService;
    private final ApexDocumentService documentService;
    private final DocumentationService documentationService;

    @Inject
    public HoverProvider(ApexCompilerService compilerService, ApexDocumentService documentService,
                         DocumentationService documentationService) {
        this.compilerService = compilerService;
        this.documentService = documentService;
        this.documentationService = documentationService;
    }

    /** Null when no resolved symbol is under the cursor. */
    public Hover provideHover(TextDocumentPositionParams params) {
        // A document the service does not hold gets no hover.
        Optional<Document> optDoc = documentService.retrieve(URI.create(params.getTextDocument().getUri()));
        if (optDoc.isEmpty()) {
            return null;
        }
        try {
            Document doc = optDoc.get();
            SymbolVisitor visitor = new SymbolVisitor(
                    doc.getLineOffset(params.getPosition().getLine()) + params.getPosition().getCharacter());
            // Each request compiles the document through the compiler service and walks the whole
            // tree.
            compilerService.compile(doc).getNode().traverse(visitor, NoopScope.get());
            return visitor.symbol == null ? null
                    : new Hover(documentationService.getDocumentation(visitor.symbol, true));
        } catch (BadLocationException ble) {
            // A line outside the document is logged and gives no hover rather than failing the
            // request.
            logger.error("Encountered a bad location while providing hover", ble);
            return null;
        }
    }

    /** Keeps the last resolved symbol whose name covers the offset (both ends inclusive). */
    static final class SymbolVisitor extends AstVisitor<NoopScope> {
        private final int offset;
        /**
         * Stays null until a match; it holds either a type or a member.
         */
        private Either<TypeInfo, Member> symbol;

        SymbolVisitor(int offset) {
            this.offset = offset;
        }

        private boolean covers(Location loc) {
            // Synthetic locations never match. For a name from 10 to 14, offsets 10 through 14
            // match and 15 does not.
            return Locations.isReal(loc) && loc.getStartIndex() <= offset && offset <= loc.getEndIndex();
        }

        private void found(Location loc, TypeInfo type) {
            if (covers(loc) && type.isResolved()) {
                symbol = Either.forLeft(type);
            }
        }

        /**
         * Of the three overloads, only this one checks for a null value, which it ignores.
         */
        private void found(Location loc, MethodInfo method) {
            if (method != null && method.isResolved() && covers(loc)) {
                symbol = Either.forRight(method);
            }
        }

        private void found(Location loc, Variable variable) {
            if (covers(loc) && variable.isResolved()) {
                symbol = Either.forRight(variable);
            }
        }

        /**
         * A class, interface or enum declaration is matched by the location of its node.
         */
        private void type(Compilation node) {
            found(node.getLoc(), node.getDefiningType());
        }

        @Override
        public void visitEnd(UserClass node, NoopScope scope) {
            type(node);
        }

        @Override
        public void visitEnd(UserInterface node, NoopScope scope) {
            type(node);
        }

        @Override
        public void visitEnd(UserEnum node, NoopScope scope) {
            type(node);
        }

        @Override
        public void visitEnd(Method node, NoopScope scope) {
            found(node.getLoc(), node.getMethodInfo());
        }

        @Override
        public void visitEnd(Field node, NoopScope scope) {
            found(node.getLoc(), node.getFieldInfo());
        }

        @Override
        public void visitEnd(Property node, NoopScope scope) {
            found(node.getLoc(), node.getFieldInfo());
        }

        @Override
        public void visitEnd(Parameter node, NoopScope scope) {
            found(node.getLoc(), node.getVariable());
        }

        @Override
        public void visitEnd(VariableDeclaration node, NoopScope scope) {
            found(node.getLoc(), node.getLocalInfo());
        }

        @Override
        public void visitEnd(MethodCallExpression node, NoopScope scope) {
            found(node.getLoc(), node.getMethod());
        }

        @Override
        public void visitEnd(VariableExpression node, NoopScope scope) {
            found(node.getLoc(), node.getVariable());
        }

        /**
         * A dotted reference such as a.b.c is checked name by name, pairing the i-th name with the
         * i-th variable, so hovering over b picks b's variable.
         */
        @Override
        public void visitEnd(ReferenceExpression node, NoopScope scope) {
            List<? extends Identifier> names = node.getNames();
            for (int i = 0; i < names.size(); i++) {
                found(names.get(i).getLoc(), node.getVariables().get(i));
            }
        }

        @Override
        public void visitEnd(NewObjectExpression node, NoopScope scope) {
            List<? extends Identifier> names = node.getTypeRef().getNames();
            if (!names.isEmpty()) {
                // The constructor matches anywhere from the start of the first type name to the
                // end of the last one. In new Outer.Inner(), an offset on Outer, the dot or Inner
                // selects it; a type reference without names matches nothing.
                found(Locations.from(names.get(0).getLoc(), Iterables.getLast(names).getLoc()), node.getConstructor());
            }
        }
    }
}
