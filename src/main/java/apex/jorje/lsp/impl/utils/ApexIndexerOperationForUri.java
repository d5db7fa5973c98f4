/*
 * Holds one file's pending indexer work: the source URI, namespace, resource file and its path,
 * the operation, the source group and a trusted-source flag. The identifying fields are final and
 * set only by the constructor.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;

import java.net.URI;

public class ApexIndexerOperationForUri {
    public final URI sourceUri;
    public final String namespace;
    public final IApexResourceFile apexResourceFile;
    public final String apexResourceFilePath;
    /**
     * Unlike the identifying fields, operation and sourceGroup are mutable public fields, so they
     * can be reassigned after construction.
     */
    public ApexIndexerOperationEnum operation;
    public SourceGroupEnum sourceGroup;
    public boolean isTrustedSource = false;

    public ApexIndexerOperationForUri(URI sourceUri,
                                      String namespace,
                                      IApexResourceFile apexResourceFile,
                                      ApexIndexerOperationEnum operation,
                                      SourceGroupEnum sourceGroup,
                                      boolean isTrustedSource,
                                      String apexResourceFilePath) {
        this.sourceUri = sourceUri;
        this.namespace = namespace;
        this.apexResourceFile = apexResourceFile;
        this.operation = operation;
        this.sourceGroup = sourceGroup;
        this.isTrustedSource = isTrustedSource;
        this.apexResourceFilePath = apexResourceFilePath;
    }

    /**
     * Only NO_CHANGE counts as no work; DELETE, CREATE and UPDATE all return true.
     */
    public boolean requiresChange() {
        return operation != ApexIndexerOperationEnum.NO_CHANGE;
    }

    public ApexIndexerOperationEnum getOperation() {
        return operation;
    }

    public SourceGroupEnum getSourceGroup() {
        return sourceGroup;
    }
}
