/*
 * Builds the predicate that decides which eligibility results an OAS request keeps. A result
 * passes when at least one of its two eligibility flags is true and it is a method or property the
 * request selects. For each kind, the include-all flag is checked first, then a cursor position,
 * then a list of names matched case-insensitively by substring.
 */
package apex.jorje.lsp.impl.apexoas;

import apex.jorje.lsp.api.apexoas.SymbolEligibility;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.SymbolKind;

public class SymbolFilter {

    public static Predicate<SymbolEligibility> createFilter(
            Boolean includeAllMethods,
            Boolean includeAllProperties,
            Position position,
            List<String> methodNames,
            List<String> propertyNames) {

        // Names are lowercased once here so that matching ignores case. A null list becomes an
        // empty Optional, which matches nothing.
        Optional<List<String>> lowerMethodNames = Optional.ofNullable(methodNames)
                .map(names -> names.stream().map(String::toLowerCase).collect(Collectors.toList()));
        Optional<List<String>> lowerPropertyNames = Optional.ofNullable(propertyNames)
                .map(names -> names.stream().map(String::toLowerCase).collect(Collectors.toList()));
        Optional<Position> optPosition = Optional.ofNullable(position);
        // Boolean.TRUE.equals treats a null flag as false.
        Predicate<SymbolEligibility> isEligiblePredicate = symbol -> Boolean.TRUE.equals(symbol.isEligible);
        Predicate<SymbolEligibility> isApexOASEligiblePredicate = symbol -> Boolean.TRUE.equals(symbol.isApexOasEligible);
        // Returns true when no position was given; otherwise the symbol's selection range must
        // contain the position.
        Predicate<SymbolEligibility> positionPredicate = symbol -> {
            if (optPosition.isEmpty()) {
                return true;
            }

            return optPosition.map(posit -> matchesPosition(symbol.docSymbol, posit)).orElse(false);
        };

        Predicate<SymbolEligibility> methodPredicate = symbol -> {
            // Include-all overrides both the position and the names, and only the symbol kind is
            // checked.
            if (Boolean.TRUE.equals(includeAllMethods)) {
                return isMethod(symbol.docSymbol);
            }

            // A position, when present, replaces name matching entirely for this kind.
            if (optPosition.isPresent()) {
                return isMethod(symbol.docSymbol) && positionPredicate.test(symbol);
            }

            // With no position given, the method names decide: a null list selects no methods and
            // an empty list selects every method.
            return isMethod(symbol.docSymbol) && isNameMatch(lowerMethodNames, symbol);
        };

        Predicate<SymbolEligibility> propertyPredicate = symbol -> {
            if (Boolean.TRUE.equals(includeAllProperties)) {
                return isProperty(symbol.docSymbol);
            }

            if (optPosition.isPresent()) {
                return isProperty(symbol.docSymbol) && positionPredicate.test(symbol);
            }

            return isProperty(symbol.docSymbol) && isNameMatch(lowerPropertyNames, symbol);
        };

        // Either eligibility flag is enough, and then the symbol must be selected as a method or
        // as a property.
        return (isApexOASEligiblePredicate.or(isEligiblePredicate)).and(methodPredicate.or(propertyPredicate));
    }

    private static boolean matchesPosition(DocumentSymbol symbol, Position position) {
        Range selection = symbol.getSelectionRange();
        return selection.getStart().getLine() == position.getLine() &&
                selection.getStart().getCharacter() <= position.getCharacter() &&
                position.getCharacter() <= selection.getEnd().getCharacter();
    }

    private static boolean isMethod(DocumentSymbol symbol) {
        return symbol.getKind() == SymbolKind.Method;
    }

    private static boolean isProperty(DocumentSymbol symbol) {
        return symbol.getKind() == SymbolKind.Property;
    }

    /**
     * Uses substring matching, so a requested "get" selects both "getAccount" and "forget". An
     * absent list gives false and an empty list gives true.
     */
    private static boolean isNameMatch(Optional<List<String>> names, SymbolEligibility symbol) {
        String symbolName = symbol.docSymbol.getName().toLowerCase();
        return names.map(n -> n.isEmpty() || n.stream().anyMatch(symbolName::contains)).orElse(false);
    }
}
