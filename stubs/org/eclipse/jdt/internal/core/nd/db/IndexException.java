// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a corrupt or missing record.
package org.eclipse.jdt.internal.core.nd.db;

public class IndexException extends RuntimeException {
    public IndexException(String message) {
        super(message);
    }
}
