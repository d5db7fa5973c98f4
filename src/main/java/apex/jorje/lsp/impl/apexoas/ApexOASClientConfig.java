/*
 * Turns the server setup's configured modifier and annotation lists into string predicates that
 * symbol modifiers, annotations and method names are tested against. The constructor builds every
 * predicate once from a single ServerSetup taken from the provider, so later setup changes are not
 * seen. Each list becomes one case-insensitive alternation regex; an absent or empty list yields a
 * predicate that accepts everything.
 */
package apex.jorje.lsp.impl.apexoas;

import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.impl.workspace.ServerSetup;

import com.google.inject.Provider;

import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Constructs meaningful predicates which can be evaluated
 * to either drop or add symbols as references or context information.
 */
public class ApexOASClientConfig {
  /**
   * Read only once, by the constructor, to obtain the setup the predicates are built from.
   */
  private final Provider<ServerSetup> serverSetupProvider;
  public Predicate<String> excludeMethodName;
  public Predicate<String> isStatic;
  public Predicate<IApexMethod> excludeConstructor;
  public Predicate<IApexMethod> excludeInternalMethods;

  public Predicate<String> apexOASClassDefinitionModifiers;
  public Predicate<String> apexOASClassAccessModifiers;
  public Predicate<String> apexOASMethodAccessModifiers;
  public Predicate<String> apexOASMethodDefinitionModifiers;
  public Predicate<String> apexOASClassRestAnnotations;
  public Predicate<String> apexOASMethodRestAnnotations;
  public Predicate<String> apexOASMethodAnnotations;
  public Predicate<String> apexOASPropAccessModifiers;
  public Predicate<String> apexOASPropDefinitionModifiers;
  public Predicate<String> generalClassAccessModifiers;
  public Predicate<String> generalMethodAccessModifiers;
  public Predicate<String> generalPropAccessModifiers;

  @Inject
  public ApexOASClientConfig(Provider<ServerSetup> serverSetupProvider) {
    this.serverSetupProvider = serverSetupProvider;
    buildFromClientConfigOptions();
  }

  /**
   * This assumes there will be no mutation to the config object.
   */
  private void buildFromClientConfigOptions() {
    ServerSetup serverSetup = serverSetupProvider.get();

    apexOASClassDefinitionModifiers =
      orPattern(serverSetup.getApexOASClassDefinitionModifiers());
    apexOASClassAccessModifiers =
      orPattern(serverSetup.getApexOASClassAccessModifiers());
    apexOASMethodAccessModifiers =
      orPattern(serverSetup.getApexOASMethodAccessModifiers());
    apexOASMethodDefinitionModifiers =
      orPattern(serverSetup.getApexOASMethodDefinitionModifiers());
    apexOASClassRestAnnotations =
      orPattern(serverSetup.getApexOASClassRestAnnotations());
    apexOASMethodRestAnnotations =
      orPattern(serverSetup.getApexOASMethodRestAnnotations());
    apexOASMethodAnnotations =
      orPattern(serverSetup.getApexOASMethodAnnotations());
    apexOASPropAccessModifiers =
      orPattern(serverSetup.getApexOASPropAccessModifiers());
    apexOASPropDefinitionModifiers =
      orPattern(serverSetup.getApexOASPropDefinitionModifiers());
    generalClassAccessModifiers =
      orPattern(serverSetup.getGeneralClassAccessModifiers());
    generalMethodAccessModifiers =
      orPattern(serverSetup.getGeneralMethodAccessModifiers());
    generalPropAccessModifiers =
      orPattern(serverSetup.getGeneralPropAccessModifiers());

    // asMatchPredicate needs the whole name to match, so "clone" is excluded but "cloneAll" is
    // not; isStatic uses asPredicate, which finds "static" anywhere, as in "public static".
    excludeMethodName = Pattern.compile("<init>|clone", Pattern.CASE_INSENSITIVE).asMatchPredicate();
    isStatic = Pattern.compile("static", Pattern.CASE_INSENSITIVE).asPredicate();
    // Both return true for methods to keep: excludeInternalMethods drops names matched above and
    // excludeConstructor drops constructors, so they can be passed straight to a filter.
    excludeInternalMethods = (m) -> !excludeMethodName.test(m.getMethodName());
    excludeConstructor = (m) -> !m.isConstructor();
  }

  private Predicate<String> orPattern(String[] values) {
    // This creates a predicate that always tests true
    // A false test indicates that a symbol is not eligible to be included
    // i.e. we should exclude the symbol name
    if (values == null || values.length == 0) {
      return (s) -> true;
    }

    // Values are joined unescaped and tested with find, so {"global","public"} gives
    // global|public, which accepts "GLOBAL" and also "publicly"; regex characters in a value act
    // as regex syntax.
    return Pattern.compile(
      String.join("|", values), Pattern.CASE_INSENSITIVE).asPredicate();
  }
}
