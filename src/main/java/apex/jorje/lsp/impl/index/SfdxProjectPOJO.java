package apex.jorje.lsp.impl.index;

import java.util.List;

/**
 * The parts of sfdx-project.json the server reads.
 */
public class SfdxProjectPOJO {
    public List<PackageDirectoriesPOJO> packageDirectories;
    public String namespace;

    public static class PackageDirectoriesPOJO {
        public String path;
    }
}
