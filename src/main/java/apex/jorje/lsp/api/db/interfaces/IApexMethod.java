package apex.jorje.lsp.api.db.interfaces;

import apex.jorje.data.Location;

import java.util.List;

public interface IApexMethod extends IApexNode {
    String getMethodName();
    void setMethodName(String methodName);
    void setIsConstructor();
    boolean isConstructor();

    /**
     * Gets the simplified Strings permutation of the method modifier,
     * like "Private,Static", but it could also be "Private".
     * @return
     */
    String getModifiers();
    void setModifiers(String modifiers);

    /**
     * Using the typeId is basically deterministic and faster than the apexName
     * TypeId apexName can change, but typeId string stays the same.
     * @return
     */
    IApexTypeId getReturnType();
    void setReturnType(IApexTypeId retType);

    /**
     * Look these up by terminal id.
     * This will most likely just be 1 or 2 characters to differentiate
     * which parser word type this is, IE:
     * M = methodParam
     *
     */
    List<IApexMethodParameter> getParameters();

    Location getLocation();

    void setIsTest();



    IApexType getDefiningType();
}
