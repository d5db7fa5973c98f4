// Part of the stand-in Apex compiler (see README): SOQL data AST, DistanceFunctionExpr.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * DISTANCE(field, GEOLOCATION(...), 'unit'); unit null while not typed yet.
 */
public final class DistanceFunctionExpr {
    public final Location loc;
    public final Field field;
    public final String unit;

    public DistanceFunctionExpr(Location loc, Field field, String unit) {
        this.loc = loc;
        this.field = field;
        this.unit = unit;
    }
}
