/*
 * Records wide-instruction positions for the old and new side, then checks whether an old and a
 * new position agree once each recorded wide position below them counts as one unit of shift.
 */
package apex.jorje.tools.differ;

import java.util.ArrayList;
import java.util.List;

class Offset {
    private final List<Integer> oldOffset;
    private final List<Integer> newOffset;

    Offset() {
        oldOffset = new ArrayList<>();
        newOffset = new ArrayList<>();
    }

    void incrementOld(int pos) {
        oldOffset.add(pos);
    }

    void incrementNew(int pos) {
        newOffset.add(pos);
    }

    List<Integer> getOldOffset() {
        return oldOffset;
    }

    List<Integer> getNewOffset() {
        return newOffset;
    }

    boolean checkPos(int oldValue, int newValue) {
        final int newIndex = Search.binarySearch(newOffset, newValue, 0, newOffset.size());
        final int oldIndex = Search.binarySearch(oldOffset, oldValue, 0, oldOffset.size());
        // This equals newValue - oldValue == newIndex - oldIndex; with new wides [5] and no old
        // wides, positions 10 and 11 give 10 + 1 == 11 + 0, which is true.
        return oldValue + newIndex == newValue + oldIndex;
    }

    @Override
    public String toString() {
        return oldOffset.size() + ":" + newOffset.size();
    }
}
