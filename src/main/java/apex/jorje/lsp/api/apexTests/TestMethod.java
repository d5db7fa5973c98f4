package apex.jorje.lsp.api.apexTests;

import java.net.URI;

/**
 * A test method of the project, as apextest/getTestMethods answers it.
 */
public class TestMethod {
    private final String methodName;
    private final String definingType;
    private final int line;
    private final URI file;

    public TestMethod(String methodName, String definingType, int line, URI file) {
        this.methodName = methodName;
        this.definingType = definingType;
        this.line = line;
        this.file = file;
    }
}
