/*
 * Compares two blocks of disassembled bytecode lines while tolerating position shifts that come
 * from wide instructions, whose "_w" op form may appear on one side only. diffBlock first scans
 * every line pair to record each side's wide positions into a fresh Offset. It then compares each
 * pair again by trying an ordered list of line differs. Pattern differs parse positions out of
 * instruction, exception table, local variable table and line number lines and check them through
 * Offset.checkPos, while the last differ needs exact text. Mismatched pairs are reported under the
 * method name in a buffer that grows across calls.
 */
package apex.jorje.tools.differ;

import apex.jorje.semantic.common.iterator.NotEqualPairIterator;
import apex.jorje.semantic.common.iterator.Pair;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This handles byte code diffs better.
 * This differ can handle when the byte code instructions have wide instruction array index offsets.
 */
public class WideOffsetCodeBlockDiffer extends CodeBlockDiffer {
    /**
     * Used with find(), so it picks the first "<digits>: <op>_w" anywhere in a line; for example
     * "14: ldc_w #7" records position 14.
     */
    private static final Pattern STACK_WIDE_LINE = Pattern.compile("(\\d+): (\\w+)_w([^/]*)");
    /**
     * Matches instruction lines with one numeric operand; "20: goto_w 45" yields op "goto" through
     * group 3, and "18: goto 43" yields "goto" through group 4.
     */
    private static final LineDiffer STACK_COMMAND_POSITION = new SpecialCaseLineDiffer("(\\d+): ((\\w+)_w|(\\w+)) (\\d+)",
            (offset, oldMatch, newMatch) -> {
                final int oldStackPos = Integer.valueOf(oldMatch.group(1));
                final int newStackPos = Integer.valueOf(newMatch.group(1));
                final String oldOp = getInnerGroup(oldMatch, 3, 4);
                final String newOp = getInnerGroup(newMatch, 3, 4);
                final int oldInteger = Integer.valueOf(oldMatch.group(5));
                final int newInteger = Integer.valueOf(newMatch.group(5));

                // Positions must line up after adjustment and the ops must agree; the operand may
                // be equal or may itself line up as a shifted position, as a branch target would.
                return offset.checkPos(oldStackPos, newStackPos)
                        && Objects.equals(oldOp, newOp)
                        && (
                        oldInteger == newInteger
                                || offset.checkPos(oldInteger, newInteger)
                );

            });

    /**
     * Matches any other instruction line; the position is adjusted, but the text after the op in
     * group 5 must be identical.
     */
    private static final LineDiffer STACK_COMMAND_IGNORE = new SpecialCaseLineDiffer("(\\d+): ((\\w+)_w|(\\w+))(.*)",
            (offset, oldMatch, newMatch) -> {
                final int oldStackPos = Integer.valueOf(oldMatch.group(1));
                final int newStackPos = Integer.valueOf(newMatch.group(1));
                final String oldOp = getInnerGroup(oldMatch, 3, 4);
                final String newOp = getInnerGroup(newMatch, 3, 4);
                final String oldString = oldMatch.group(5);
                final String newString = newMatch.group(5);

                return offset.checkPos(oldStackPos, newStackPos)
                        && Objects.equals(oldOp, newOp)
                        && Objects.equals(oldString, newString);

            });
    /**
     * Exception table rows: the start, end and handler positions each go through checkPos, and the
     * type name must match exactly.
     */
    private static final LineDiffer EXCEPTION_TABLE = new SpecialCaseLineDiffer("(\\d+) (\\d+) (\\d+) (\\w+)",
            (offset, oldMatch, newMatch) -> {
                final int oldFromPos = Integer.valueOf(oldMatch.group(1));
                final int newFromPos = Integer.valueOf(newMatch.group(1));
                final int oldToPos = Integer.valueOf(oldMatch.group(2));
                final int newToPos = Integer.valueOf(newMatch.group(2));
                final int oldTargetPos = Integer.valueOf(oldMatch.group(3));
                final int newTargetPos = Integer.valueOf(newMatch.group(3));
                final String oldType = oldMatch.group(4);
                final String newType = newMatch.group(4);

                return offset.checkPos(oldFromPos, newFromPos)
                        && offset.checkPos(oldToPos, newToPos)
                        && offset.checkPos(oldTargetPos, newTargetPos)
                        && Objects.equals(oldType, newType);

            });

    private static final LineDiffer LOCAL_VARIABLE_TABLE = new SpecialCaseLineDiffer("(\\d+) (\\d+) (\\d+) (\\w+) (.+)",
            (offset, oldMatch, newMatch) -> {
                final int oldStackPos = Integer.valueOf(oldMatch.group(1));
                final int newStackPos = Integer.valueOf(newMatch.group(1));
                final int oldLength = Integer.valueOf(oldMatch.group(2));
                final int newLength = Integer.valueOf(newMatch.group(2));
                final int oldSlot = Integer.valueOf(oldMatch.group(3));
                final int newSlot = Integer.valueOf(newMatch.group(3));
                final String oldName = oldMatch.group(4);
                final String newName = newMatch.group(4);
                final String oldSignature = oldMatch.group(5);
                final String newSignature = newMatch.group(5);

                // Only the start position is adjusted; length, slot, name and signature must be
                // equal, so a range whose length shifted fails here.
                return offset.checkPos(oldStackPos, newStackPos)
                        && Objects.equals(oldLength, newLength)
                        && Objects.equals(oldSlot, newSlot)
                        && Objects.equals(oldName, newName)
                        && Objects.equals(oldSignature, newSignature);

            });
    /**
     * Line number rows: the source line text must match, and only the code position is adjusted.
     */
    private static final LineDiffer LINE_NUMBER_TABLE = new SpecialCaseLineDiffer("line (\\d+): (\\d+)",
            (offset, oldMatch, newMatch) -> {
                final String oldLineNumber = oldMatch.group(1);
                final String newLineNumber = newMatch.group(1);
                final int oldStackPos = Integer.valueOf(oldMatch.group(2));
                final int newStackPos = Integer.valueOf(newMatch.group(2));

                return Objects.equals(oldLineNumber, newLineNumber)
                        && offset.checkPos(oldStackPos, newStackPos);

            });
    /**
     * Fallback that also accepts identical lines which a special case rejected because the wide
     * counts before them differ.
     */
    private static final LineDiffer STRAIGHT_UP = (offset, oldLine, newLine) -> Objects.equals(oldLine, newLine);
    /**
     * diffLine stops at the first differ that returns true, so a pair passes if any entry accepts
     * it.
     */
    private static final List<LineDiffer> DIFFERS = ImmutableList.of(
            STACK_COMMAND_POSITION,
            STACK_COMMAND_IGNORE,
            EXCEPTION_TABLE,
            LOCAL_VARIABLE_TABLE,
            LINE_NUMBER_TABLE,
            STRAIGHT_UP
    );
    /**
     * Holds the report across every diffBlock and addDiff call on this instance and is never
     * cleared.
     */
    private final StringBuilder builder = new StringBuilder();

    WideOffsetCodeBlockDiffer() {

    }

    /**
     * Records the stack positions of wide instructions (ops ending in "_w")
     * found in the old and new lines.
     *
     * @param offset  the offset object to increment.
     * @param oldLine the old line.
     * @param newLine the new line.
     */
    static void checkOffset(Offset offset, String oldLine, String newLine) {
        final Matcher oldMatch = STACK_WIDE_LINE.matcher(oldLine);
        final Matcher newMatch = STACK_WIDE_LINE.matcher(newLine);
        // Each side is checked separately, and only the first wide instruction on a line is
        // recorded; checkPos binary-searches these lists, so it expects positions in ascending
        // order.
        if (oldMatch.find()) {
            offset.incrementOld(Integer.valueOf(oldMatch.group(1)));
        }
        if (newMatch.find()) {
            offset.incrementNew(Integer.valueOf(newMatch.group(1)));
        }
    }

    /**
     * Returns the first listed group that is non-null and non-empty, or an empty string; with
     * groups 3 and 4 this gives the op from whichever alternative matched.
     */
    private static String getInnerGroup(Matcher m, Integer... groups) {
        for (int group : groups) {
            final String retValue = m.group(group);
            if (!Strings.isNullOrEmpty(retValue)) {
                return retValue;
            }
        }
        return "";
    }

    /**
     * Try to see if the two lines can match.
     *
     * @param offset  position of wide instructions in the byte code array.
     * @param oldLine the old line.
     * @param newLine the new line.
     * @return true if the lines are equivalent, false otherwise.
     */
    static boolean diffLine(Offset offset, String oldLine, String newLine) {
        for (LineDiffer differ : DIFFERS) {
            if (differ.diff(offset, oldLine, newLine)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean diffBlock(String methodName, List<String> oldBlock, List<String> newBlock) {
        // A fresh Offset per call keeps one block's wide positions from affecting another block.
        final Offset offset = new Offset();
        // This local report shadows the field and is copied to it only when the block has a
        // mismatch.
        final StringBuilder builder = new StringBuilder().append(methodName).append("\n");
        boolean diffs = false;
        // The first pass records all wide positions before any comparison, because an operand or
        // table entry can point past a wide instruction that appears later in the block.
        for (Pair<String, String> line : NotEqualPairIterator.iterable(oldBlock, newBlock)) {
            checkOffset(offset, Strings.nullToEmpty(line.getLeft()), Strings.nullToEmpty(line.getRight()));
        }
        for (Pair<String, String> line : NotEqualPairIterator.iterable(oldBlock, newBlock)) {
            // Null sides become empty strings, so a line with no counterpart passes only against
            // an empty line.
            if (!diffLine(offset, Strings.nullToEmpty(line.getLeft()), Strings.nullToEmpty(line.getRight()))) {
                diffs = true;
                // The raw sides are printed, so a missing line shows as null, and the offset
                // prints as the old and new wide counts.
                builder.append(String.format("offset: %s\nold: %s\nnew: %s\n",
                        offset, line.getLeft(), line.getRight()));
            }
        }
        if (diffs) {
            this.builder.append(builder.toString()).append("\n");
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
        this.builder.append(diff).append("\n");
    }

    private interface MatcherDiffer {
        boolean diff(Offset offset, Matcher oldMatch, Matcher newMatch);
    }

    private interface LineDiffer {
        boolean diff(Offset offset, String oldLine, String newLine);
    }

    private static class SpecialCaseLineDiffer implements LineDiffer {
        private final Pattern pattern;
        private final MatcherDiffer differ;

        private SpecialCaseLineDiffer(String regex, MatcherDiffer differ) {
            this.pattern = Pattern.compile(regex);
            this.differ = differ;
        }

        @Override
        public boolean diff(Offset offset, String oldLine, String newLine) {
            final Matcher oldMatch = pattern.matcher(oldLine);
            final Matcher newMatch = pattern.matcher(newLine);
            // Both lines must fully match the same pattern before the lambda reads groups;
            // otherwise this differ declines and the next is tried. A digit run too large for int
            // makes Integer.valueOf throw NumberFormatException.
            return oldMatch.matches() && newMatch.matches()
                    && differ.diff(offset, oldMatch, newMatch);
        }
    }
}
