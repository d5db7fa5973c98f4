// Part of the stand-in Apex compiler (see README): Location factories.
package apex.jorje.data;

public final class Locations {
    /** The location of a node that has no source, e.g. one built by a quick fix. */
    public static final Location NONE = new Loc(-1, -1, -1, -1);

    private Locations() {
    }

    public static Location loc(int startIndex, int endIndex, int line, int column) {
        return new Loc(startIndex, endIndex, line, column);
    }

    /**
     * From the start of first to the end of last. If one of them is not real, the other one.
     */
    public static Location from(Location first, Location last) {
        if (!isReal(first)) {
            return isReal(last) ? last : NONE;
        }
        if (!isReal(last)) {
            return first;
        }
        return new Loc(first.getStartIndex(), last.getEndIndex(), first.getLine(), first.getColumn());
    }

    public static boolean isReal(Location loc) {
        return loc != null && loc != NONE && loc.getStartIndex() >= 0;
    }

    private static final class Loc implements Location {
        private final int startIndex;
        private final int endIndex;
        private final int line;
        private final int column;

        Loc(int startIndex, int endIndex, int line, int column) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.line = line;
            this.column = column;
        }

        @Override
        public int getStartIndex() {
            return startIndex;
        }

        @Override
        public int getEndIndex() {
            return endIndex;
        }

        @Override
        public int getLine() {
            return line;
        }

        @Override
        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Loc && ((Loc) o).startIndex == startIndex && ((Loc) o).endIndex == endIndex
                    && ((Loc) o).line == line && ((Loc) o).column == column;
        }

        @Override
        public int hashCode() {
            return ((startIndex * 31 + endIndex) * 31 + line) * 31 + column;
        }

        @Override
        public String toString() {
            return "[" + startIndex + "," + endIndex + ") " + line + ":" + column;
        }
    }
}
