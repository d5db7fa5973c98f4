package apex.jorje.lsp.api.db.interfaces;

import apex.jorje.data.Location;

/**
 * A reference is the evidence of using an identifier; its usefulness varies.
 * A reference likely contains the most amount of data overall.
 * A reference may not be 'defined' anywhere else, so its existence is the first and perhaps only occurrence in a single
 * place. That means it 'carries the torch' of some handy infoz.
 */
public interface IApexReference extends Location, IApexNode {
    String getSymbolName();
    String getDocUri();
}
