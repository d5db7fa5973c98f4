// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a short field.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;

public class FieldShort extends StoredField {
    public short get(Nd nd, long address) {
        Short value = (Short) nd.getValue(address, this);
        return value == null ? 0 : value;
    }

    public void put(Nd nd, long address, short value) {
        nd.putValue(address, this, value);
    }
}
