/*
 * Compares freshly compiled class bytecode with stored class files, member by member, using javap
 * listings. flatten writes each CompilationOutput and its inner outputs as class files named by
 * the last segment of the bytecode name and returns those names. diff turns each new and old
 * listing into a member map through BytecodeLoader, hands shared members to a CodeBlockDiffer, and
 * records files with differences in failedFileNames. cleanUp then deletes the written files except
 * failed ones, so diff must run first. verify defines each output in the system class loader and
 * prints ASM's check report to stderr.
 */
package apex.jorje.tools.differ;

import apex.common.base.MoreStrings;
import apex.jorje.semantic.common.util.FileUtil;
import apex.jorje.semantic.compiler.CompilationOutput;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.util.CheckClassAdapter;

class BytecodeDiffer {

    private final BytecodeLoader loader;
    private final Debugger debugger;
    /**
     * Files with any mismatch, filled by diff and read by cleanUp so those files stay on disk;
     * never cleared for the life of the instance.
     */
    private final Set<String> failedFileNames;

    private BytecodeDiffer(Debugger debugger, BytecodeLoader loader) {
        this.debugger = debugger;
        this.loader = loader;
        this.failedFileNames = new HashSet<>();
    }

    static List<String> flatten(List<CompilationOutput> outputs) throws Exception {
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        flatten(outputs, builder);

        return builder.build();
    }

    /**
     * Depth-first: an outer class's name is added before its inner outputs, all levels writing
     * into the same builder.
     */
    private static void flatten(Collection<CompilationOutput> outputs, ImmutableList.Builder<String> builder)
            throws Exception {
        for (CompilationOutput output : outputs) {
            TypeInfo type = output.getType();
            // Keeps only the text after the last slash; example: a bytecode name a/b/Outer gives
            // Outer plus CLASS_EXTENSION.
            String name = Iterables.getLast(Splitter.on("/").split(type.getBytecodeName()));
            assert !name.contains("/");
            Files.write(FileUtil.get().resolve(name + Constants.CLASS_EXTENSION), output.getBytes());
            builder.add(name + Constants.CLASS_EXTENSION);
            flatten(output.getInnerOutputs().values(), builder);
        }
    }

    /**
     * One Debugger is shared by the loader and this differ so both log through the same Debugging
     * setting.
     */
    static BytecodeDiffer create(Debugger.Debugging debugging, String path) {
        Debugger debugger = new Debugger(debugging);
        BytecodeLoader loader = new BytecodeLoader(debugger, path);
        return new BytecodeDiffer(debugger, loader);
    }

    public void verify(List<CompilationOutput> outputs) {
        // Every output is defined in the system class loader before any is checked.
        outputs.forEach(output -> defineClass(output.getType().getApexName(), output.getBytes()));

        for (CompilationOutput output : outputs) {
            // output the errors on error stream
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            ClassLoader.getSystemClassLoader();
            // false asks ASM not to dump the class, only to report problems; the report is printed
            // even when empty, giving a blank stderr line per clean class.
            CheckClassAdapter.verify(new ClassReader(output.getBytes()), false, pw);
            System.err.println(sw.toString());
        }
    }

    /**
     * Calls the protected ClassLoader.defineClass(String, byte[], int, int) by reflection on the
     * system loader over the whole array from offset 0; any Exception it raises is rethrown
     * wrapped in a RuntimeException.
     */
    private Class defineClass(String name, byte[] b) {
        try {

            ClassLoader loader = ClassLoader.getSystemClassLoader();

            Class cls = Class.forName("java.lang.ClassLoader");
            Method method
                    = cls.getDeclaredMethod("defineClass",
                    new Class[]{String.class, byte[].class, int.class, int.class});
            method.setAccessible(true);
            try {

                Object[] args = new Object[]{name, b, 0, b.length};
                return (Class) method.invoke(loader, args);
            } finally {
                // Restores the accessibility flag on this Method object whether or not the call
                // succeeded.
                method.setAccessible(false);
            }
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
    }

    /**
     * fileRoots decides which files are compared; each gets its own CodeBlockDiffer with the
     * stored old path and the written new path, and both maps are looked up by the same file name.
     */
    public String diff(List<String> fileRoots,
                       Map<String, List<String>> fileNameToNewDecompiledContentsMap,
                       Map<String, List<String>> fileNameToOldDecompiledContentsMap) {

        List<CodeBlockDiffer> differs = new ArrayList<>();
        for (String fileName : fileRoots) {
            final CodeBlockDiffer differ = debugger.getMethodDiffer();
            differ.setOldPath(loader.getOldFilePath(fileName));
            differ.setNewPath(loader.getNewFilePath(fileName));
            differs.add(differ);
            diff(fileName, differ, fileNameToNewDecompiledContentsMap.get(fileName), fileNameToOldDecompiledContentsMap.get(fileName));
        }

        // Only differs with some diff text contribute, each prefixed by its file paths and joined
        // with newlines, so an empty result means no differences.
        return differs.stream()
                .map(differ -> {
                    String diff = differ.getDiffs();
                    return diff.isEmpty() ? "" : differ.getFilePaths() + diff;
                })
                .filter(value -> !Strings.isNullOrEmpty(value)).collect(MoreStrings.ON_NEW_LINE);
    }

    /**
     * Logs the entries of expected that are absent from actual under the heading text, and logs
     * nothing when none are missing.
     */
    private void logDiffBlocks(String text, Set<String> expected, Set<String> actual) {
        StringBuilder builder = new StringBuilder();
        expected.stream().filter(s -> !actual.contains(s)).forEach(s -> builder.append(s).append("\n"));
        if (builder.length() > 0) {
            debugger.log(text + builder.toString());
        }
    }

    /**
     * Member keys on only one side are reported as one block mismatch; members on both sides go to
     * diffBlock, and a false result marks the file failed.
     */
    private void diff(String fileName, CodeBlockDiffer differ, List<String> newBytecode, List<String> oldBytecode) {
        Map<String, List<String>> newBytecodeMap = loader.createMemberMap(newBytecode);
        Map<String, List<String>> oldBytecodeMap = loader.createMemberMap(oldBytecode);
        // Checked only when assertions are enabled.
        assert !newBytecodeMap.isEmpty() : "no new bytecode";
        assert !oldBytecodeMap.isEmpty() : "no old bytecode";
        debugger.log(newBytecode);
        debugger.log(oldBytecode);

        debugger.log("Comparing new bytecode " + newBytecodeMap.size() + " diff blocks.");
        debugger.log("Comparing old bytecode " + oldBytecodeMap.size() + " diff blocks.");

        // Example: new keys {a, b} and old keys {b, c} give {a, c}; a is logged as absent from old
        // and c as absent from new.
        final Sets.SetView<String> diff = Sets.symmetricDifference(newBytecodeMap.keySet(), oldBytecodeMap.keySet());
        if (!diff.isEmpty()) {
            failedFileNames.add(fileName);
            logDiffBlocks("Old bytecode does not contain:\n", newBytecodeMap.keySet(), oldBytecodeMap.keySet());
            logDiffBlocks("New bytecode does not contain:\n", oldBytecodeMap.keySet(), newBytecodeMap.keySet());
            differ.addDiff("Diff block mismatch: " + diff);
        }

        // Members present only in the new map get a null old value and are skipped here, having
        // already been reported as a mismatch.
        for (Map.Entry<String, List<String>> entry : newBytecodeMap.entrySet()) {
            final List<String> oldMethod = oldBytecodeMap.get(entry.getKey());
            final List<String> newMethod = entry.getValue();
            if (oldMethod != null && !differ.diffBlock(entry.getKey(), oldMethod, newMethod)) {
                failedFileNames.add(fileName);
            }
        }
    }

    /**
     * Files named in failedFileNames are kept; the rest are deleted through FileUtil.
     */
    void cleanUp(List<String> fileNames) {
        fileNames.stream().filter(fileName -> !failedFileNames.contains(fileName))
                .forEach(fileName -> FileUtil.get().deleteFile(fileName));
    }
}
