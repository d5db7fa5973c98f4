// Part of the stand-in Apex compiler (see README): builds a TypeRef from a type name.
package apex.jorje.data;

import apex.jorje.data.ast.TypeRef;

import java.util.ArrayList;
import java.util.List;

public final class TypeRefBuilder {
    private TypeRefBuilder() {
    }

    /**
     * A TypeRef with no source location from a name such as "Integer", "Outer.Inner",
     * "Map<String, List<Account>>" or "Account[]".
     */
    public static TypeRef type(String name) {
        int[] pos = {0};
        return parse(name.replace(" ", ""), pos);
    }

    private static TypeRef parse(String s, int[] pos) {
        List<apex.jorje.data.ast.Identifier> names = new ArrayList<>();
        List<TypeRef> arguments = new ArrayList<>();
        int dimensions = 0;
        int start = pos[0];
        while (pos[0] < s.length() && "<>,[]".indexOf(s.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        for (String part : s.substring(start, pos[0]).split("\\.")) {
            names.add(Identifiers.newIdentifier(part));
        }
        if (pos[0] < s.length() && s.charAt(pos[0]) == '<') {
            do {
                pos[0]++;
                arguments.add(parse(s, pos));
            } while (pos[0] < s.length() && s.charAt(pos[0]) == ',');
            pos[0]++;
        }
        while (s.startsWith("[]", pos[0])) {
            pos[0] += 2;
            dimensions++;
        }
        return new TypeRef(Locations.NONE, names, arguments, dimensions);
    }
}
