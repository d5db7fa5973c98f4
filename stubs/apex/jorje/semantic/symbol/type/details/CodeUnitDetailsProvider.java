// Part of the stand-in Apex compiler (see README): the two kinds of type origin.
package apex.jorje.semantic.symbol.type.details;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.compiler.SourceFile;

public final class CodeUnitDetailsProvider {
    private CodeUnitDetailsProvider() {
    }

    /** A type declared in a compiled source. */
    public static class SourceCodeUnitDetails implements CodeUnitDetails {
        private final String name;
        private final Location loc;
        private final SourceFile source;

        public SourceCodeUnitDetails(String name, Location loc, SourceFile source) {
            this.name = name;
            this.loc = loc;
            this.source = source;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Location getLoc() {
            return loc;
        }

        @Override
        public SourceFile getSource() {
            return source;
        }
    }

    /** A built-in, collection, SObject or unresolved type: no source. */
    public static class NonSourceCodeUnitDetails implements CodeUnitDetails {
        private final String name;

        public NonSourceCodeUnitDetails(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Location getLoc() {
            return Locations.NONE;
        }

        @Override
        public SourceFile getSource() {
            return null;
        }
    }
}
