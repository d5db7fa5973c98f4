// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a held read lock.
package org.eclipse.jdt.internal.core.nd;

/**
 * Closing the reader releases the read lock it stands for.
 */
public interface IReader extends AutoCloseable {
    @Override
    void close();
}
