// Part of the stand-in Apex compiler (see README): a source text to compile.
package apex.jorje.semantic.compiler;

/** The text, the name it is known by (the callers use the document URI) and its namespace. */
public final class SourceFile {
    private final String body;
    private final String knownName;
    private final Namespace namespace;

    private SourceFile(String body, String knownName, Namespace namespace) {
        this.body = body;
        this.knownName = knownName;
        this.namespace = namespace;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getBody() {
        return body;
    }

    public String getKnownName() {
        return knownName;
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public static final class Builder {
        private String body = "";
        private String knownName = "";
        private Namespace namespace = Namespaces.EMPTY;

        public Builder setBody(String body) {
            this.body = body == null ? "" : body;
            return this;
        }

        public Builder setKnownName(String knownName) {
            this.knownName = knownName;
            return this;
        }

        public Builder setNamespace(Namespace namespace) {
            this.namespace = namespace == null ? Namespaces.EMPTY : namespace;
            return this;
        }

        public SourceFile build() {
            return new SourceFile(body, knownName, namespace);
        }
    }
}
