// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a field of a struct.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;

abstract class StoredField {
    /**
     * Called when the record holding this field is deleted.
     */
    void destruct(Nd nd, long address) {
    }

    /**
     * Whether other records point at the record holding this field through it.
     */
    boolean hasReferences(Nd nd, long address) {
        return false;
    }
}
