package apex.jorje.lsp.impl.visitors;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.parser.impl.HiddenToken;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

/**
 * The symbol whose declaration DocCommentVisitor looks for, and the doc comment found for it: the
 * last comment before the declaration, if it is a doc comment and only the declared type, keywords
 * and whitespace stand between it and the declaration. The comment is given without its closing
 * delimiter, so a one-line comment reads as its text.
 */
public class DocCommentScope implements Scope {
    private static final Pattern BETWEEN = Pattern.compile("[\\w\\s.,<>\\[\\]]*");

    private final Either<TypeInfo, Member> symbol;
    private final NavigableMap<Integer, HiddenToken> hiddenTokenMap;
    private boolean found;
    private String comment;

    public DocCommentScope(Either<TypeInfo, Member> symbol, NavigableMap<Integer, HiddenToken> hiddenTokenMap) {
        this.symbol = symbol;
        this.hiddenTokenMap = hiddenTokenMap;
    }

    private TypeInfo getSourceType() {
        return symbol.isLeft() ? symbol.getLeft() : symbol.getRight().getDefiningType();
    }

    /**
     * Takes a declaration, by the location of its name and of its modifiers (Locations.NONE when it
     * has none); answers whether the search goes on.
     */
    boolean declaration(Location name, Location modifiers) {
        Location symbolLoc = symbol.isLeft() ? symbol.getLeft().getCodeUnitDetails().getLoc() : symbol.getRight().getLoc();
        if (found || !Locations.isReal(symbolLoc) || name.getStartIndex() != symbolLoc.getStartIndex()) {
            return !found;
        }
        found = true;
        int start = (Locations.isReal(modifiers) ? modifiers : name).getStartIndex();
        Map.Entry<Integer, HiddenToken> entry = hiddenTokenMap.lowerEntry(start);
        SourceFile source = getSourceType().getCodeUnitDetails().getSource();
        if (entry != null && entry.getValue().isDocComment() && source != null) {
            int end = entry.getValue().getLoc().getEndIndex();
            if (end <= start && BETWEEN.matcher(source.getBody().substring(end, start)).matches()) {
                comment = StringUtils.removeEnd(entry.getValue().getValue(), "*/");
            }
        }
        return false;
    }

    public Optional<String> getComment() {
        return Optional.ofNullable(comment);
    }
}
