package apex.jorje.lsp.impl.visitors;

import apex.jorje.data.Location;
import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleResponse;
import apex.jorje.lsp.api.apexoas.SymbolEligibility;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.utils.Locations;
import apex.jorje.lsp.impl.utils.Symbols;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.Property;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;

import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

public class ApexOASEligibleSymbolVisitor extends AstVisitor<AdditionalPassScope> {
    private final Symbols symbols;
    private final URI uri;
    private final ApexClassOASEligibleResponse oasResponse;
    private boolean inClass = false;
    private Document document;
    private final List<String> methodRestAnnotations;
    private final List<String> classRestAnnotations;
    private final List<String> methodGeneralAnnotations;
    private boolean isRestClass = false;
    private boolean containsValidMethodOrProperty = false;
    private UserClass rootClass = null;

    @AssistedInject
    public ApexOASEligibleSymbolVisitor(
            Symbols symbols,
            @Assisted URI uri,
            @Assisted ApexClassOASEligibleResponse response,
            Provider<ServerSetup> serverSetupProvider) {
        this.symbols = symbols;
        this.uri = uri;
        this.oasResponse = response;
        this.methodRestAnnotations = Arrays.asList(serverSetupProvider.get().getApexOASMethodRestAnnotations());
        this.classRestAnnotations = Arrays.asList(serverSetupProvider.get().getApexOASClassRestAnnotations());
        this.methodGeneralAnnotations = Arrays.asList(serverSetupProvider.get().getApexOASMethodAnnotations());
    }

    @Override
    public boolean visit(final UserClass node, final AdditionalPassScope scope) {
        // We won't be visiting inner class openapi elements
        // If we encounter an inner class, we should return false immediately.
        if (inClass) {
            return false;
        }

        inClass = true;

        // Keep track of the top level class we encounter, we'll need to keep track of it's info when we come back up.
        rootClass = node;

        ModifierGroup classModifiers = node.getModifiers().getModifiers();
        isRestClass = isRestClass(classModifiers);

        // If we're not a rest class, visit the children.
        // Otherwise, only visit the children of a global class.
        return isRestClass
                ? classModifiers.has(ModifierTypeInfos.GLOBAL)
                : true;
    }

    @Override
    public void visitEnd(final UserClass node, final AdditionalPassScope scope) {
        // Ensure that only when we arrive back to the root class, that we set the information.
        if (Objects.equals(node.getDefiningType().getApexName(), rootClass.getDefiningType().getApexName() ) && oasResponse.isApexOasEligible) {
            DocumentSymbol classSymbol = symbols.from(uri, node);
            Location loc = node.getBodyLoc();
            calculateRange(node, classSymbol, loc);
            updateForClass(classSymbol, containsValidMethodOrProperty);
        }
    }

    @Override
    public boolean visit(final Property node, final AdditionalPassScope scope) {
        boolean isApexOasEligible = isRestClass ? false : hasOasGeneralAnnotations(node.getModifiers());

        if (isApexOasEligible) {containsValidMethodOrProperty = true;}

        DocumentSymbol propertySymbol = symbols.from(uri, node);
        propertySymbol.setName(node.getFieldInfo().getName());
        updateResponseForNode(propertySymbol, isApexOasEligible);

        return false;
    }

    @Override
    public boolean visit(final Method node, final AdditionalPassScope scope) {
        if (symbols.isGenerated(node) || node.getMethodInfo().isConstructor()) {
            return false;
        }

        boolean isApexOasEligible = isRestClass ? isHttpMethod(node.getModifiers()) : hasOasGeneralAnnotations(node.getModifiers());

        if (isApexOasEligible) {containsValidMethodOrProperty = true;}

        DocumentSymbol methodSymbol = symbols.from(uri, node);
        methodSymbol.setName(node.getMethodInfo().getName());
        Location loc = node.getBody().hasBody() ? node.getBodyLocation() : null;
        calculateRange(node, methodSymbol, loc);
        updateResponseForNode(methodSymbol, isApexOasEligible);

        return false;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    private void updateResponseForNode(DocumentSymbol symbol, boolean isApexOasEligible) {
        Optional<SymbolEligibility> symbolEligibility =  oasResponse.symbols.stream()
                .filter(s -> s.docSymbol.getName().equals(symbol.getName()))
                .findFirst();
        symbolEligibility.ifPresent( eligibility -> {
                eligibility.isApexOasEligible = oasResponse.isApexOasEligible && eligibility.isApexOasEligible && isApexOasEligible;
                eligibility.docSymbol = symbol;
        });
    }

    private void updateForClass(DocumentSymbol classSymbol, boolean isApexOasEligible) {
        // If the class does not contain any valid methods, it should be ineligible for oas generation.
        oasResponse.isApexOasEligible = isApexOasEligible;
        oasResponse.classSymbol = classSymbol;
    }

    private void calculateRange(AstNode node, DocumentSymbol symbol, Location loc) {
        if (loc != null && document != null) {
            try {
                // The symbol's range must contain its children, the selection range does not.
                // In order to calculate the range, take the full range of our node's name and the node's body to construct
                // a range that contains all children.
                Range nameRange = Locations.Ranges.from(document, node.getLoc());
                Range bodyRange = Locations.Ranges.from(document, loc);
                Range range = new Range(
                        new Position(nameRange.getStart().getLine(), nameRange.getStart().getCharacter()),
                        new Position(bodyRange.getEnd().getLine(), bodyRange.getEnd().getCharacter()));
                symbol.setRange(range);
                symbol.setSelectionRange(nameRange);
            } catch (BadLocationException e) {
                // Though this is an error in calculating the range, we shouldn't stop execution of the command.
            }
        }
    }

    private boolean hasAnnotations(final ModifierGroup modifiers, List<String> annotations) {
        return modifiers.getAnnotations().stream()
                .map(a -> a.getType().getApexName().toLowerCase())
                .anyMatch(annotations::contains);
    }

    private boolean hasOasGeneralAnnotations(final ModifierGroup modifiers) {
        return hasAnnotations(modifiers, methodGeneralAnnotations);
    }

    private boolean isRestClass(final ModifierGroup modifiers) {
        return hasAnnotations(modifiers, classRestAnnotations);
    }

    private boolean isHttpMethod(final ModifierGroup modifiers) {
        return hasAnnotations(modifiers, methodRestAnnotations);
    }
}
