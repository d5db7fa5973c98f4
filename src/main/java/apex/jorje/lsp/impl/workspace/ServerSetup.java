/*
 * Reads the client's initialization options with Gson into fields whose names match the JSON keys.
 * They hold a flag for embedded SOQL completion and string lists of modifiers and annotations. A
 * key that is absent keeps the field's initial value. Options that are not a JsonElement, or that
 * are JSON null, give a setup made entirely of defaults.
 */
package apex.jorje.lsp.impl.workspace;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The settings a client passes in initialize's initializationOptions; a setting not given keeps its
 * default (off, or an empty list).
 */
public class ServerSetup {
    /**
     * Off unless the client sends true.
     */
    private boolean enableEmbeddedSoqlCompletion;
    /**
     * Empty arrays rather than null, so callers can iterate a list the client left out without a
     * check.
     */
    private String[] apexOASClassDefinitionModifiers = new String[0];
    private String[] apexOASClassAccessModifiers = new String[0];
    private String[] apexOASMethodAccessModifiers = new String[0];
    private String[] apexOASMethodDefinitionModifiers = new String[0];
    private String[] apexOASClassRestAnnotations = new String[0];
    private String[] apexOASMethodRestAnnotations = new String[0];
    private String[] apexOASMethodAnnotations = new String[0];
    private String[] apexOASPropAccessModifiers = new String[0];
    private String[] apexOASPropDefinitionModifiers = new String[0];
    private String[] generalClassAccessModifiers = new String[0];
    private String[] generalMethodAccessModifiers = new String[0];
    private String[] generalPropAccessModifiers = new String[0];

    public static ServerSetup from(Object initializationOptions) {
        // Options of any other Java type, including null, are ignored rather than converted.
        ServerSetup setup = initializationOptions instanceof JsonElement
                ? new Gson().fromJson((JsonElement) initializationOptions, ServerSetup.class)
                : null;
        // Gson yields null for a JSON null, which is replaced here by a default instance.
        return setup == null ? new ServerSetup() : setup;
    }

    public boolean isEnableEmbeddedSoqlCompletion() {
        return enableEmbeddedSoqlCompletion;
    }

    /**
     * Each getter hands out the array itself, so a caller's change to it is seen by every other
     * reader.
     */
    public String[] getApexOASClassDefinitionModifiers() {
        return apexOASClassDefinitionModifiers;
    }

    public String[] getApexOASClassAccessModifiers() {
        return apexOASClassAccessModifiers;
    }

    public String[] getApexOASMethodAccessModifiers() {
        return apexOASMethodAccessModifiers;
    }

    public String[] getApexOASMethodDefinitionModifiers() {
        return apexOASMethodDefinitionModifiers;
    }

    public String[] getApexOASClassRestAnnotations() {
        return apexOASClassRestAnnotations;
    }

    public String[] getApexOASMethodRestAnnotations() {
        return apexOASMethodRestAnnotations;
    }

    public String[] getApexOASMethodAnnotations() {
        return apexOASMethodAnnotations;
    }

    public String[] getApexOASPropAccessModifiers() {
        return apexOASPropAccessModifiers;
    }

    public String[] getApexOASPropDefinitionModifiers() {
        return apexOASPropDefinitionModifiers;
    }

    public String[] getGeneralClassAccessModifiers() {
        return generalClassAccessModifiers;
    }

    public String[] getGeneralMethodAccessModifiers() {
        return generalMethodAccessModifiers;
    }

    public String[] getGeneralPropAccessModifiers() {
        return generalPropAccessModifiers;
    }
}
