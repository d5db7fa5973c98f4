/*
 * Regex predicates that test whether a path contains one of these folder patterns anywhere, since
 * Pattern.asPredicate uses find.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.lsp.Configuration;

import java.util.function.Predicate;
import java.util.regex.Pattern;

public class Predicates {
	// SOBJECT PREDICATES
	public static final Predicate<String> SOBJECTS_PREDICATE = Pattern.compile(".sfdx.tools.sobjects").asPredicate();
	public static final Predicate<String> STANDARD_SOBJECTS_PREDICATE = Pattern.compile(".sfdx.tools.sobjects.standardObjects").asPredicate();
	public static final Predicate<String> CUSTOM_SOBJECTS_PREDICATE = Pattern.compile(".sfdx.tools.sobjects.customObjects").asPredicate();

	// APEX OBJECT PREDICATES
	public static final Predicate<String> STANDARD_APEX_LIBRARY_PREDICATE = Pattern.compile(".sfdx.tools." + Configuration.VERSION + "." + "StandardApexLibrary").asPredicate();
}
