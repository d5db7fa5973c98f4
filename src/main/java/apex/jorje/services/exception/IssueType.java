package apex.jorje.services.exception;

/**
 * Category of a compile issue, reported alongside its message.
 */
public enum IssueType {
    // Internal error
    INTERNAL,

    // Parsing failure
    PARSE,

    // Compilation error
    SEMANTIC,

    // One or more of the dependents failed to compile
    DEPENDENT
}
