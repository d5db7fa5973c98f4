/*
 * Names the source groups and parses a group from its lowercase name.
 */
package apex.jorje.lsp.impl.utils;

public enum SourceGroupEnum {
	CUSTOM_SOBJECT,
	STANDARD_SOBJECT,
	STANDARD_APEX_OBJECT,
	CUSTOM_APEX_OBJECT,
	ANY;

	/**
	 * ANY has no string form. Any other text, including different case, throws
	 * IllegalArgumentException, and a null argument throws from the switch.
	 */
	public static SourceGroupEnum fromString(String sourceGroup) {
		switch (sourceGroup) {
			case "standard_apex_object":
				return STANDARD_APEX_OBJECT;
			case "custom_apex_object":
				return CUSTOM_APEX_OBJECT;
			case "custom_sobject":
				return CUSTOM_SOBJECT;
			case "standard_sobject":
				return STANDARD_SOBJECT;
			default:
				throw new IllegalArgumentException("Invalid source group: " + sourceGroup);
		}
	}

	/**
	 * Returns false only for CUSTOM_APEX_OBJECT; every other group, ANY included, gives true.
	 */
	public static boolean isGroupTrusted(SourceGroupEnum sourceGroup) {
		return sourceGroup != CUSTOM_APEX_OBJECT;
	}
}
