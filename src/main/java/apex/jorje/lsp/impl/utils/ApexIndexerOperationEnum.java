/*
 * Names the indexer action for a file; fromString accepts only the exact lowercase strings and
 * maps any other value, including "CREATE", to UPDATE.
 */
package apex.jorje.lsp.impl.utils;

public enum ApexIndexerOperationEnum {
    DELETE, UPDATE, CREATE, NO_CHANGE;

    public static ApexIndexerOperationEnum fromString(String operation) {
        switch (operation) {
            case "create":
                return CREATE;
            case "update":
                return UPDATE;
            case "delete":
                return DELETE;
            case "no_change":
                return NO_CHANGE;
            default:
                return ApexIndexerOperationEnum.UPDATE;
        }
    }
}
