// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: an int field.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;

public class FieldInt extends StoredField {
    public int get(Nd nd, long address) {
        Integer value = (Integer) nd.getValue(address, this);
        return value == null ? 0 : value;
    }

    public void put(Nd nd, long address, int value) {
        nd.putValue(address, this, value);
    }
}
