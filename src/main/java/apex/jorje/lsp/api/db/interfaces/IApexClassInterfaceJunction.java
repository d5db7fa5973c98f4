package apex.jorje.lsp.api.db.interfaces;

/**
 * This class simply provides a junction table for having many implemented interfaces
 * linked to a single class.
 */
public interface IApexClassInterfaceJunction extends IApexNode {
    IApexTypeId getImplementingClass();
    IApexTypeId getImplementedInterface();
}
