package apex.jorje.tools.differ;

import java.nio.file.Path;
import java.util.List;

abstract class CodeBlockDiffer {
    private Path oldFilePath;
    private Path newFilePath;

    /**
     * Compare two code blocks and record any differences.
     *
     * @param methodName name of the method the blocks belong to.
     * @param oldBlock   lines of the old block.
     * @param newBlock   lines of the new block.
     * @return true if the blocks match, false otherwise.
     */
    abstract boolean diffBlock(String methodName, List<String> oldBlock, List<String> newBlock);

    abstract String getDiffs();

    abstract void addDiff(String diff);

    void setOldPath(Path oldFilePath) {
        this.oldFilePath = oldFilePath;
    }


    void setNewPath(Path newFilePath) {
        this.newFilePath = newFilePath;
    }

    String getFilePaths() {
        return String.format("\nOld: %s\nNew: %s\ndo not match: \n", oldFilePath, newFilePath);
    }
}
