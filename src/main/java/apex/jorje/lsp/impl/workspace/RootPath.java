package apex.jorje.lsp.impl.workspace;

/**
 * The workspace folder that initialize names.
 */
public class RootPath {
    private final String rootPath;

    public RootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        return rootPath;
    }
}
