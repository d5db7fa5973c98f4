/*
 * Validates the comma-separated testFor annotation value and turns each entry into an external
 * dependency on an Apex class or trigger. parse splits the value and checks each entry's prefix
 * against TestForValuePrefix. It then strips the prefix with getDependencyTypeName into a
 * TestForParameter and resolves that through the symbol tables in getValidDependencyInfoForName.
 * The first failing entry marks the parameter invalid with a localized message, and the whole
 * result becomes an empty list.
 */
package apex.jorje.semantic.ast.modifier.property.rule;

import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.semantic.ast.modifier.AnnotationParameter;
import apex.jorje.semantic.ast.modifier.rule.AnnotationContext;
import apex.jorje.semantic.ast.visitor.reference.ExternalDependency;
import apex.jorje.semantic.ast.visitor.reference.ReferenceInfo;
import apex.jorje.semantic.ast.visitor.reference.TypedExternalDependency;
import apex.jorje.semantic.ast.visitor.reference.UntypedExternalDependency;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.services.I18nSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class IsTestTestForValueParser {
  private static final String IS_TEST_TEST_FOR = "testFor";

  /**
   * The patterns match any letter case, so "apexclass:Foo" splits the same way as "ApexClass:Foo".
   */
  private final Pattern classPrefixPattern =
      Pattern.compile(TestForValuePrefix.APEXCLASS.getIsTestTestForValuePrefix(), Pattern.CASE_INSENSITIVE);

  private final Pattern triggerPrefixPattern =
      Pattern.compile(
          TestForValuePrefix.APEXTRIGGER.getIsTestTestForValuePrefix(), Pattern.CASE_INSENSITIVE);

  public List<ExternalDependency> parse(AnnotationContext context, AnnotationParameter parameter) {
    // A node already marked invalid yields no dependencies and adds no further errors.
    if (context.getErrors().isInvalid(context.getNode())) {
      return new ArrayList<>();
    }

    String value = parameter.getStringValue();
    // A null or blank value is reported as a missing property.
    if (value == null || value.trim().isEmpty()) {
      context
          .getErrors()
          .markInvalid(
              parameter, I18nSupport.getLabel("annotation.property.missing", IS_TEST_TEST_FOR));
      return new ArrayList<>();
    }

    List<ExternalDependency> validDependencyTypes = new ArrayList<>();
    // Entries are split on commas only; surrounding spaces are tolerated because the prefix check
    // and suffix extraction trim each entry. Duplicate entries are all kept.
    for (String typeNameWithPrefix : value.split(",")) {
      if (!hasValidPrefix(typeNameWithPrefix)) {
        context
            .getErrors()
            .markInvalid(
                parameter,
                I18nSupport.getLabel(
                    "annotation.property.testFor.invalid.prefix",
                    IS_TEST_TEST_FOR,
                    typeNameWithPrefix.trim(),
                    TestForValuePrefix.getAllowedPrefixes()));
        // Returning here also discards dependencies already collected from earlier entries.
        return new ArrayList<>();
      }
      TestForParameter testForParameter = getDependencyTypeName(typeNameWithPrefix.trim());
      // Covers a bare prefix such as "ApexClass:" with no name after it, which yields no second
      // split piece.
      if (testForParameter == null || testForParameter.typeName.trim().isEmpty()) {
        context
            .getErrors()
            .markInvalid(
                parameter,
                I18nSupport.getLabel(
                    "annotation.property.testFor.empty.suffix",
                    IS_TEST_TEST_FOR,
                    getTestForValuePrefix(typeNameWithPrefix).getIsTestTestForValueTypeLiteral()));
        return new ArrayList<>();
      }

      ExternalDependency validDependencyTarget =
          getValidDependencyInfoForName(context, testForParameter);

      // A typed dependency whose type did not resolve counts as not found, the same as a null
      // lookup.
      if (validDependencyTarget == null
          || (validDependencyTarget instanceof TypedExternalDependency
              && !((TypedExternalDependency) validDependencyTarget).getTypeInfo().isResolved())) {

        context
            .getErrors()
            .markInvalid(
                parameter,
                I18nSupport.getLabel(
                    "annotation.property.value.not.found",
                    IS_TEST_TEST_FOR,
                    getTestForValuePrefix(typeNameWithPrefix).getIsTestTestForValueTypeLiteral(),
                    testForParameter.typeName));

        return new ArrayList<>();
      }

      validDependencyTypes.add(validDependencyTarget);
    }

    return validDependencyTypes;
  }

  private ExternalDependency getValidDependencyInfoForName(
      AnnotationContext context, TestForParameter testForParameter) {
    String typeName = testForParameter.typeName;
    // Dotted names become identifier lists, e.g. "ns.Foo" gives ["ns", "Foo"] for a qualified
    // lookup.
    String[] values = typeName.contains(".") ? typeName.split("\\.") : new String[] {typeName};
    List<Identifier> names = Identifiers.newIdentifiers(values);
    if (names == null || names.isEmpty()) {
      return null;
    }
    if (testForParameter.unitType == UnitType.CLASS) {
      TypeInfo typeInfo =
          context.getSymbols().lookupTypeInfoIdentifiers(context.getDefiningType(), names);
      // Only resolved, Apex-source-based, non-file-based types for which isTrusted() is false
      // become dependencies; any other class lookup returns null, which parse reports as not
      // found.
      if (!typeInfo.isResolved()
          || typeInfo.getCodeUnitDetails().isTrusted()
          || !typeInfo.getCodeUnitDetails().isApexSourceBased()
          || typeInfo.getCodeUnitDetails().isFileBased()) {
        return null;
      }

      return TypedExternalDependency.create(
          typeInfo, context.getNode().getLoc(), ReferenceInfo.empty());
    } else if (testForParameter.unitType == UnitType.TRIGGER) {
      // Triggers are looked up as metadata under a path starting with "__sfdc_trigger" followed by
      // the name parts, e.g. "T" gives ["__sfdc_trigger", "T"].
      UntypedExternalDependency trigger =
          (UntypedExternalDependency)
              context
                  .getSymbols()
                  .lookupMetadataDependency(
                      context.getDefiningType(),
                      Stream.concat(List.of("__sfdc_trigger").stream(), Arrays.stream(values))
                          .collect(Collectors.toList()),
                      UntypedExternalDependency.DependencyType.TRIGGER);
      if (trigger != null) {
        return trigger;
      }
      // Fall back to the trigger within the defining type's namespace
      if (trigger == null
          && !Namespace.isEmptyOrNull(context.getDefiningType().getNamespace())) {
        // The retry inserts the lowercased namespace after the marker, so "T" in namespace ns
        // becomes ["__sfdc_trigger", "ns", "T"]; its result, even null, is returned as is.
        return context
            .getSymbols()
            .lookupMetadataDependency(
                context.getDefiningType(),
                Stream.concat(
                        List.of(
                                "__sfdc_trigger",
                                context.getDefiningType().getNamespace().getNameLower())
                            .stream(),
                        Arrays.stream(values))
                    .collect(Collectors.toList()),
                UntypedExternalDependency.DependencyType.TRIGGER);
      }
    }
    // Reached for an unmatched trigger when the defining type has no namespace.
    return null;
  }

  private TestForParameter getDependencyTypeName(String value) {
    // Splitting "ApexClass:Foo" on the class prefix gives ["", "Foo"]; a name is taken only when
    // exactly two pieces result.
    String[] classTypeNames = classPrefixPattern.split(value);
    String classTypeName = classTypeNames != null && classTypeNames.length == 2 ? classTypeNames[1] : null;
    // A class name that itself contains the trigger prefix is not accepted as a class and falls
    // through to the trigger split.
    if (classTypeName != null
        && !classTypeName
            .toLowerCase()
            .contains(TestForValuePrefix.APEXTRIGGER.getIsTestTestForValuePrefix().toLowerCase())) {
      return new TestForParameter(classTypeName, UnitType.CLASS);
    }

    String[] triggerTypeNames = triggerPrefixPattern.split(value);
    // For "ApexTrigger:Bar" this yields ["", "Bar"] and a TRIGGER parameter; any other shape
    // returns null.
    return triggerTypeNames != null && triggerTypeNames.length == 2
        ? new TestForParameter(triggerTypeNames[1], UnitType.TRIGGER)
        : null;
  }

  private boolean hasValidPrefix(String value) {
    return getTestForValuePrefix(value) != null;
  }

  private TestForValuePrefix getTestForValuePrefix(String value) {
    // Prefixes are tried in declaration order against the trimmed, lowercased value, and the first
    // match wins.
    for (TestForValuePrefix allowedPrefix : TestForValuePrefix.values()) {
      if (value
          .trim()
          .toLowerCase()
          .startsWith(allowedPrefix.getIsTestTestForValuePrefix().toLowerCase())) {
        return allowedPrefix;
      }
    }
    return null;
  }
}
