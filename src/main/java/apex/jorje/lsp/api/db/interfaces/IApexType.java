package apex.jorje.lsp.api.db.interfaces;

import java.util.List;

/**
 * All types will be stored in the types table, even inner classes.
 */
public interface IApexType extends IApexNode {
    /**
     * Any ApexElement could be an sObject from the apex context, these identifiers are used broadly to describe various
     * important things, such as class names, variable names, method names, etc...
     *
     * We need all these strings to ultimately get to other objects, such as apex accessible sobjects.
     *
     * @return
     */
    IApexResourceFile getFile();

    /**
     * Pretty self explanatory. These could be thought of as 'edges', and these types are 'nodes' that point to methods.
     * Most of the time a method will just belong to a single class, but in some cases methods go across 2 files, and of
     * course, in the parser all the method written in the class are pointed to properly.
     * List this but it's more like iterator...
     * @return
     */
    List<IApexMethod> getMethods();

    /**
     * Pretty self explanatory. These could be thought of as 'edges', and these types are 'nodes' that point to fields.
     * Most of the time a field will just belong to a single class, but in some cases fields exist across 2 files, and of
     * course, in the parser all the field written in the class are pointed to properly.
     *
     * List this but it's more like iterator...
     * @return
     */
    List<IApexField> getFields();

    /**
     * If this is getting pulled form the ApexType data reference, most likely this is a PUBLIC | CONSTRUCTOR
     * combination. But in some cases this is just CONSTRUCTOR
     * @return
     */
    String getModifiers();
    void setModifiers(String str);

    /**
     * CLASS vs INTERFACE
     * @return
     */
    String getUnitType();
    void setUnitType(String str);

    /**
     * Get the TypeBasic information;
     * this is more of a by reference pointer to the main type / namespace / el string.
     * Most places you care about the namespace you can find this, if this type has it.
     * The actual id doesn't have the namespace information.
     * @return
     */
    IApexTypeId getTypeId();
    void setTypeId(IApexTypeId type);

    boolean isSObject();
    void setIsSObject(boolean val);

}
