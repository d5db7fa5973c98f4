package soql.completion;

import java.util.Objects;

/**
 * One suggestion: the text to insert and whether it is a keyword or a field (an sObject name is a
 * field of the from clause).
 */
public class CompletionEntry {

    public enum Kind {
        KEYWORD,
        FIELD
    }

    private final String label;
    private final Kind kind;

    public CompletionEntry(String label, Kind kind) {
        this.label = label;
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompletionEntry && ((CompletionEntry) o).label.equals(label)
                && ((CompletionEntry) o).kind == kind;
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, kind);
    }

    @Override
    public String toString() {
        return label + " (" + kind + ")";
    }
}
