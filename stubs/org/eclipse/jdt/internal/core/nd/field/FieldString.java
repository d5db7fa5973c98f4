// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a string field.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.db.IString;

public class FieldString extends StoredField {
    /**
     * The stored string, or null when none was put.
     */
    public IString get(Nd nd, long address) {
        String value = (String) nd.getValue(address, this);
        return value == null ? null : () -> value;
    }

    public void put(Nd nd, long address, String value) {
        nd.putValue(address, this, value);
    }
}
