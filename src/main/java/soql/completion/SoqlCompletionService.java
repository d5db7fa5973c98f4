package soql.completion;

import java.util.List;
import java.util.Optional;

/**
 * Completion of a SOQL query being typed.
 */
public interface SoqlCompletionService {

    /** The sObject the query selects from, if it is one of the known sObjects. */
    Optional<String> getSObjectName();

    /** What may be typed at the offset, given the fields of the sObject. */
    List<CompletionEntry> provideCompletions(List<String> fieldNames);
}
