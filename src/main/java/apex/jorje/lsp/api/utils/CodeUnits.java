package apex.jorje.lsp.api.utils;

import apex.jorje.semantic.compiler.CodeUnit;

import java.util.List;

public class CodeUnits {
    private CodeUnits() {
    }

    /** The unit whose source has the given known name, or null. */
    public static CodeUnit getMatchingElement(List<CodeUnit> codeUnits, String knownName) {
        return codeUnits.stream()
                .filter(unit -> knownName.equals(unit.getSourceFile().getKnownName()))
                .findFirst()
                .orElse(null);
    }
}
