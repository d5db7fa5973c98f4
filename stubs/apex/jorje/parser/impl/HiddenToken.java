// Part of the stand-in Apex compiler (see README): a comment kept beside the AST.
package apex.jorje.parser.impl;

import apex.jorje.data.Location;

/**
 * A comment, as written ({@code // ...} or {@code /* ... *}{@code /}). The parser keeps them by
 * start offset, so the comment just before a declaration is the map's lower entry of the
 * declaration's first offset.
 */
public final class HiddenToken {
    public enum Type {
        LINE_COMMENT, BLOCK_COMMENT
    }

    private final Type type;
    private final String value;
    private final Location loc;

    public HiddenToken(Type type, String value, Location loc) {
        this.type = type;
        this.value = value;
        this.loc = loc;
    }

    public Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Location getLoc() {
        return loc;
    }

    /** A block comment opening with two stars. */
    public boolean isDocComment() {
        return type == Type.BLOCK_COMMENT && value.startsWith("/**") && !value.equals("/**/");
    }
}
