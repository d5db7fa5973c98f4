package apex.jorje.lsp.api.db.interfaces;

import javax.annotation.Nullable;

public interface IApexMethodParameter extends IApexNode {
    /**
     * Paramters have a facet index that our ApexData didn't keep track of. So a method can have 1 parameter named
     * arg0, but that could be 3 different overloaded parameters.
     *
     * @return
     */
    @Nullable String getName();
    void setName(String argName);

    /**
     * Use the typeId to be dynamic with class changes.
     * @return
     */
    IApexTypeId getArgumentTypeId();
    void setArgumentTypeId(IApexTypeId argType);

    String getModifier();
    void setModifier(@Nullable String modifier);
}
