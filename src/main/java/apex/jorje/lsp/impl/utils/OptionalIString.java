/*
 * Reads the string from a possibly null IString, passing null through.
 */
package apex.jorje.lsp.impl.utils;

import org.eclipse.jdt.internal.core.nd.db.IString;

public class OptionalIString {
	public static String get(IString iString) {
		return iString == null ? null : iString.getString();
	}
}
