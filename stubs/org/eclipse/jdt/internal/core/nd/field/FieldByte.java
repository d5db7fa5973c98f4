// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a byte field.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;

public class FieldByte extends StoredField {
    public byte get(Nd nd, long address) {
        Byte value = (Byte) nd.getValue(address, this);
        return value == null ? 0 : value;
    }

    public void put(Nd nd, long address, byte value) {
        nd.putValue(address, this, value);
    }
}
