// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a stored string.
package org.eclipse.jdt.internal.core.nd.db;

public interface IString {
    String getString();
}
