package apex.jorje.lsp.impl.utils;

import java.util.Locale;

public class SourceFiles {
    private SourceFiles() {
    }

    /** Anonymous Apex lives in .apex files. */
    public static boolean isAnonApex(String uri) {
        return uri.toLowerCase(Locale.ROOT).endsWith(".apex");
    }
}
