package apex.jorje.lsp;

/**
 * Build-wide settings of the language server.
 */
public class Configuration {
    /** The server's version; also the folder name of the standard Apex library under .sfdx/tools. */
    public static final String VERSION = "1.0.0";
}
