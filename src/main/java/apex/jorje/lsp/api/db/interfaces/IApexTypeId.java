package apex.jorje.lsp.api.db.interfaces;

import java.util.List;

import javax.annotation.Nullable;

/**
 * This is only an id for defining a type, including inner types.
 * This object doesn't exist for classes, interfaces or namespaces.
 * A namespace is just another shared string, that may or may not be shared by similar string objects in the same file
 * or the database. If the namespace doesn't show up anywhere else, it only exist as a 'varchar' in the type table.
 *
 * Every file has at least one of these, but some classes store multiple.
 *
 * This object should get recycled a lot and is broadly useful for walking the document tree and getting various
 * types of information.
 */
public interface IApexTypeId extends IApexNode {
    /**
     * getName()
     * @return
     */
    String getApexName();

    /**
     * Returns the name of the type in bytecode
     * @return
     */
    String getBytecodeName();

    /**
     * Return the namespace this type was found in.
     * This could be used for SfEnvironment lookups, so other environments would be another possibility for differing values.
     * Namespace of this parser is defined as: ApexCompilerEnv.getGlobalNamespaces()
     * If you need to pass the full path, you could do something like:
     * <pre>
     *     return getNamespace() + "." + getFileId();
     * </pre>
     * @return
     */
    String getApexNamespace();
    void setApexNamespace(String ns);

    /**
     * The one and only 1 parent...
     * TypeIds exist for interfaces, but not enums. Enums still have typeId's that have variables though.
     *
     * @return
     */
    IApexTypeId getParent();
    void setParent(@Nullable IApexTypeId parent);

    /**
     * Look up all the implemented interfaces for this type.
     *
     * @return
     */
    List<IApexTypeId> getInterfaces();
    void addInterface(IApexResourceFile file, IApexTypeId imp);

    /**
     * Look up all the children of this type.
     * These could be classes that extend this class, or interfaces that implement this interfaces,
     * Or enums that would wrap an interface.
     *
     * Where parent is null, obviously that is likely an interface a Enum.
     *
     * @return
     */
    List<IApexTypeId> getChildren();

    /**
     * All types that implement this interface.
     * Eres this will be null, as you can't implement an interface.
     *
     * @return
     */
    List<IApexTypeId> getImplementors();

    /**
     * This is basically the 'type' of just simple table data.
     *  You see what i did there?
     * @return
     */
    IApexType getType();

    /**
     * Get the parent top level type this type is referenced in, if one exists.
     * @return
     */
    IApexTypeId getEnclosingType();
    void setEnclosingType(@Nullable IApexTypeId enclosingTypeId);

    /**
     * Lookup this type as a return type to a method.
     *
     * @return
     */
    List<IApexMethod> getUsedAsMethodReturnType();

    /**
     * Lookup this type as a parameter to a method.
     *
     * @return
     */
    List<IApexMethodParameter> getUsedAsMethodParameter();
}
