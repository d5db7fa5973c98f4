// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: the monitor a write lock takes.
package org.eclipse.jdt.internal.core.nd;

public class NullProgressMonitor {
}
