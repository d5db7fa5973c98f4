/*
 * Lists the accepted testFor entry prefixes. Each prefix is paired with the word that error
 * messages use for that kind of unit.
 */
package apex.jorje.semantic.ast.modifier.property.rule;

import com.google.common.annotations.VisibleForTesting;

import java.util.Arrays;
import java.util.stream.Collectors;

public enum TestForValuePrefix {
  APEXCLASS("ApexClass:", "class"),
  APEXTRIGGER("ApexTrigger:", "trigger");

  /**
   * Prefix text, matched case-insensitively by the parser.
   */
  private final String isTestTestForValuePrefix;
  /**
   * Word put into empty-suffix and not-found messages.
   */
  private final String isTestTestForValueTypeLiteral;

  TestForValuePrefix(String isTestTestForValuePrefix, String isTestTestForValueTypeLiteral) {
    this.isTestTestForValuePrefix = isTestTestForValuePrefix;
    this.isTestTestForValueTypeLiteral = isTestTestForValueTypeLiteral;
  }

  public String getIsTestTestForValuePrefix() {
    return isTestTestForValuePrefix;
  }

  public String getIsTestTestForValueTypeLiteral() {
    return isTestTestForValueTypeLiteral;
  }

  @VisibleForTesting
  public static String getAllowedPrefixes() {
    // Joins the prefixes in declaration order, giving "ApexClass: OR ApexTrigger:" for the
    // invalid-prefix message.
    return Arrays.stream(TestForValuePrefix.values())
        .map(TestForValuePrefix::getIsTestTestForValuePrefix)
        .collect(Collectors.joining(" OR "));
  }
}
