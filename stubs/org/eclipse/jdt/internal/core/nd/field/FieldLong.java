// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a long field.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;

public class FieldLong extends StoredField {
    public long get(Nd nd, long address) {
        Long value = (Long) nd.getValue(address, this);
        return value == null ? 0 : value;
    }

    public void put(Nd nd, long address, long value) {
        nd.putValue(address, this, value);
    }
}
