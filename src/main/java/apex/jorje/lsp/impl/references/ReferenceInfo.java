package apex.jorje.lsp.impl.references;

import apex.jorje.data.Location;

/**
 * One use of a symbol in a document: the name of the symbol it refers to, the document and where in it.
 */
public class ReferenceInfo {
    private final String symbolName;
    private final String docUri;
    private final Location location;

    public ReferenceInfo(String symbolName, String docUri, Location location) {
        this.symbolName = symbolName;
        this.docUri = docUri;
        this.location = location;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public String getDocUri() {
        return docUri;
    }

    public Location getLocation() {
        return location;
    }
}
