package apex.jorje.lsp.api.db.interfaces;

import javax.annotation.Nullable;

public interface IApexField extends IApexNode {
    /**
     * Returns simply the field.getName()
     * @return
     */
    String getFieldName();
    void setFieldName(String fieldName);

    /**
     * Returns the string representation of the passed FieldModifiers.
     * @return
     */
    String getModifiers();
    void setModifiers(String mod);

    /**
     * DataType / MemberType
     * This is a string representation of whatever was returned
     * from ApexDataTypeContainer#getDataType()
     * This is mainly STANDARD vs LIST, but could be sObject
     * Use this if you plan on constructing a new ApexFileData object from an
     * existing data row.
     * @return
     */
    String getMemberType();
    void setMemberType(String type);

    /**
     * Performs lookup in JSON_TYPE table by TypeIds partial name, such as [namespace].[outer].[inner] instead of
     * entire name [namespace].[outer].[inner].[fieldName]
     *
     * @return
     */
    IApexTypeId getType();
    void setType(@Nullable IApexTypeId typeId);
}
