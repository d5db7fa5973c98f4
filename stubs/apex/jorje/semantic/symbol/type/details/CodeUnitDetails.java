// Part of the stand-in Apex compiler (see README): where a type comes from.
package apex.jorje.semantic.symbol.type.details;

import apex.jorje.data.Location;
import apex.jorje.semantic.compiler.SourceFile;

public interface CodeUnitDetails {
    /** The type's name, e.g. "Outer.Inner". */
    String getName();

    /** The location of the type's name in its source; Locations.NONE when it has no source. */
    Location getLoc();

    /** The source file that declares the type; null when it has no source. */
    SourceFile getSource();
}
