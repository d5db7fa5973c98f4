/*
 * Compares two line blocks with a diffutils Patch. For each block that does not match, it appends
 * the method name, an optional wide-instruction warning, and the old and new chunk of every delta.
 * The report lives in one buffer that keeps growing across calls, including text added through
 * addDiff.
 */
package apex.jorje.tools.differ;

import apex.jorje.semantic.common.iterator.NotEqualPairIterator;
import apex.jorje.semantic.common.iterator.Pair;

import difflib.Delta;
import difflib.DiffUtils;
import difflib.Patch;

import java.util.List;

class DiffUtilsCodeBlockDiffer extends CodeBlockDiffer {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public boolean diffBlock(String methodName, List<String> oldBlock, List<String> newBlock) {
        final Patch<String> patch = DiffUtils.diff(oldBlock, newBlock);
        if (!patch.getDeltas().isEmpty()) {
            builder.append(methodName).append("\n");
            if (hasWideDifferences(patch)) {
                // No newline follows the warning, so the first "old:" entry continues on the same
                // output line.
                builder.append("WARNING: WIDE BYTE CODE DIFFERENCES DETECTED! "
                        + "These will show up as errors, but may be false positives. "
                        + "Run without debugging to see if test is truly failing.");
            }

            for (Delta<String> delta : patch.getDeltas()) {
                builder.append("old: ").append(delta.getOriginal()).append("\n");
                builder.append("new: ").append(delta.getRevised()).append("\n");
            }
            // A mismatching block returns false only after it is recorded; a matching block adds
            // nothing to the report.
            return false;
        }
        return true;
    }

    @Override
    public String getDiffs() {
        return builder.toString();
    }

    @Override
    public void addDiff(String diff) {
        builder.append(diff).append("\n");
    }

    /**
     * Checks whether the differences involve wide instructions.
     *
     * @param patch the patch to a method code block.
     * @return true if the diffs have wide instructions on either side.
     */
    private boolean hasWideDifferences(Patch<String> patch) {
        for (Delta<String> delta : patch.getDeltas()) {
            for (Pair<String, String> oneDiff : NotEqualPairIterator.iterable(
                    delta.getOriginal().getLines(), delta.getRevised().getLines())) {
                // Pairs missing either side are skipped and never count as wide.
                if (oneDiff.getLeft() == null || oneDiff.getRight() == null) {
                    continue;
                }
                // The strict > 0 ignores "_w" at the very start of a line; "12: ldc_w #5" gives
                // index 7, so it counts as wide.
                final boolean leftHasWide = oneDiff.getLeft().indexOf("_w") > 0;
                final boolean rightHasWide = oneDiff.getRight().indexOf("_w") > 0;
                if (leftHasWide || rightHasWide) {
                    return true;
                }
            }
        }
        return false;
    }
}
