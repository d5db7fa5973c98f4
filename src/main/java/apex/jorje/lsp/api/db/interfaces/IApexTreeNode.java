package apex.jorje.lsp.api.db.interfaces;

/**
 * Tree Node interface is imply tha there are other ways to access this data.
 */
public interface IApexTreeNode extends IApexNode {
    int getChildrenCount();
    IApexTreeNode getChild(int childIndex);

    <T extends IApexTreeNode> T getAncestorOfType(Class<T> parentType);

    IApexTreeNode getParentNode();
}
