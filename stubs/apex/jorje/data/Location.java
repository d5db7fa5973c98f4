// Part of the stand-in Apex compiler (see README): a source location.
package apex.jorje.data;

/**
 * A span of source text: character offsets into the parsed text (start inclusive, end exclusive),
 * the 1-based line of the start and its 0-based column (characters from the start of that line, as
 * LSP positions count them). {@link Locations#NONE} marks a node with no source.
 */
public interface Location {
    int getStartIndex();

    int getEndIndex();

    int getLine();

    int getColumn();
}
