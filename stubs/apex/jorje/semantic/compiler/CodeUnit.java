// Part of the stand-in Apex compiler (see README): the result of compiling one source.
package apex.jorje.semantic.compiler;

import apex.jorje.parser.impl.HiddenToken;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;

import java.util.List;
import java.util.NavigableMap;

/**
 * One compiled source: its tree (the top-level type; an empty class when the source declares
 * none), its comments by offset and the syntax errors found.
 */
public class CodeUnit {
    private final SourceFile sourceFile;
    private final Compilation node;
    private final NavigableMap<Integer, HiddenToken> hiddenTokenMap;
    private final List<String> errors;

    CodeUnit(SourceFile sourceFile, Compilation node, NavigableMap<Integer, HiddenToken> hiddenTokenMap,
             List<String> errors) {
        this.sourceFile = sourceFile;
        this.node = node;
        this.hiddenTokenMap = hiddenTokenMap;
        this.errors = errors;
    }

    public SourceFile getSourceFile() {
        return sourceFile;
    }

    public Compilation getNode() {
        return node;
    }

    public NavigableMap<Integer, HiddenToken> getHiddenTokenMap() {
        return hiddenTokenMap;
    }

    /** The syntax errors, as "line L:C message". */
    public List<String> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** Runs visitor over the tree in one traversal. */
    public void additionalValidate(AstVisitor<AdditionalPassScope> visitor) {
        node.traverse(visitor, new AdditionalPassScope());
    }
}
