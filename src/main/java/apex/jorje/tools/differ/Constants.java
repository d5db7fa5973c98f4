/*
 * Shared constants: a relative directory prefix and the class-file extension.
 */
package apex.jorje.tools.differ;

final class Constants {
    static final String GOLD_FILE_PATH = "oldBytecode/";
    static final String CLASS_EXTENSION = ".class";

    private Constants() {
    }

}
