package apex.jorje.lsp.api.db.interfaces;

import java.util.List;

public interface IApexResourceFile extends IApexNode {
    /**
     * The types are distinct objects, they just happened to be defined in the same file.
     * IE: 1 file =>  [public class foo {..}, private Bar { ... }]
     * Look up by IApexTypeId for a join of the type name,
     * but for now that is just a passive field.
     *
     * @return
     */
    List<IApexType> getTypes();

    String getFilename();
    void setFilename(String fileId);

    long getTimeLastScanned();
    void setTimeLastScanned(long time);

    void setError(boolean val);
    boolean isFileBased();
    void setFileBased(boolean val);
    boolean hasError();

    void delete();
}
