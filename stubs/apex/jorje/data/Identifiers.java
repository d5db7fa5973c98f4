// Part of the stand-in Apex compiler (see README): Identifier factories.
package apex.jorje.data;

public final class Identifiers {
    private Identifiers() {
    }

    public static apex.jorje.data.ast.Identifier newIdentifier(String value) {
        return newIdentifier(Locations.NONE, value);
    }

    public static apex.jorje.data.ast.Identifier newIdentifier(Location loc, String value) {
        return new apex.jorje.data.ast.Identifier(loc, value);
    }
}
