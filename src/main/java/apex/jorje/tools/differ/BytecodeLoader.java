/*
 * Parses a whitespace-normalised javap -verbose listing of one class into a map from each member's
 * header line to its body lines, with constant pool references removed or rewritten so listings
 * from different builds can be compared. It first finds the constant pool, from the "Constant
 * pool:" line to the first "{" line, and maps each entry's index to its last token.
 * createMemberMap skips that span and groups the remaining lines into blocks separated by blank or
 * "}" lines. It also builds the paths of stored old and newly written class files.
 */
package apex.jorje.tools.differ;

import apex.jorje.semantic.common.util.FileUtil;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

class BytecodeLoader {

    private static class ConstantPoolMap {

        private final Map<String, String> map;
        /**
         * Line indices of the "Constant pool:" header and of the "{" line that ends the pool;
         * createMemberMap skips everything between them, both included.
         */
        private final int start;
        private final int end;

        private ConstantPoolMap(Map<String, String> map, int start, int end) {
            this.map = map;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Matches a constant pool reference such as #12; passed to Template with the pool map for
     * annotation lines.
     */
    private static final Pattern CONSTANT = Pattern.compile("(#\\d+)");
    private final Debugger debugger;
    private final Path dirPath;

    BytecodeLoader(final Debugger debugger, String path) {
        this.debugger = debugger;
        this.dirPath = FileUtil.get().resolve(path);
        debugger.log("dirPath: " + dirPath);
    }

    Path getOldFilePath(String className) {
        // Old files live under dirPath with dots turned into '$'; new files sit at the FileUtil
        // root under the unchanged name. Example: Outer.Inner maps to Outer$Inner plus
        // CLASS_EXTENSION under dirPath.
        return dirPath.resolve(className.replace('.', '$') + Constants.CLASS_EXTENSION);
    }

    Path getNewFilePath(String className) {
        return FileUtil.get().resolve(className + Constants.CLASS_EXTENSION);
    }

    private ConstantPoolMap createConstantPool(List<String> lines) {

        final ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        boolean isConstantPool = false;
        int start = -1;
        int end = -1;
        // Scanning starts at index 3, past the listing's leading header lines, and the first "{"
        // line ends the pool.
        for (int i = 3; i < lines.size(); i++) {
            if (Objects.equals(lines.get(i), "{")) {
                end = i;
                break;
            }

            if (isConstantPool) {
                // Splitting on single spaces relies on the earlier whitespace collapsing; for a
                // line like "#5 = Utf8 foo" the key is "#5" and the value is "foo".
                final Iterable<String> s = Splitter.on(" ").split(lines.get(i));
                if (Iterables.size(s) < 2) {
                    throw new IllegalStateException("constant pool is messed up: " + lines.get(i));
                }
                final String value = Iterables.getLast(s);
                // dependent on the line number
                builder.put(Iterables.get(s, 0),
                        value.startsWith("sfdc://anon/Anonymous") ? "sfdc://anon/Anonymous" : value);
            }

            // Tested after the entry parsing so the header line itself is not read as an entry.
            if (Objects.equals(lines.get(i), "Constant pool:")) {
                isConstantPool = true;
                start = i;
            }

        }

        // Both the header and the "{" line must have been seen, otherwise the listing is rejected.
        if (start < 0 || end < 0) {
            throw new IllegalStateException("constant pool is messed up");
        }

        return new ConstantPoolMap(builder.build(), start, end);
    }

    Map<String, List<String>> createMemberMap(List<String> lines) {
        final ImmutableMap.Builder<String, List<String>> memberMap = ImmutableMap.builder();
        final ConstantPoolMap constantPool = createConstantPool(lines);
        final Template template = new Template(constantPool.map, CONSTANT);
        debugger.log("<");
        // Each outer pass starts a block at the first line that is not blank, not "}" and not
        // inside the pool span; that line becomes the key and is also the block's first body line.
        for (int i = 3; i < lines.size(); i++) {
            boolean isAnnotation = false;
            if (lines.get(i).isEmpty() || Objects.equals(lines.get(i), "}")
                    || constantPool.start <= i && i <= constantPool.end) {
                continue;
            }
            final String key = lines.get(i);
            final List<String> body = new ArrayList<>();
            // The inner loop advances the shared i, so after a block the outer i++ steps past the
            // line that ended it.
            while (i < lines.size()) {
                if (lines.get(i).isEmpty() || Objects.equals(lines.get(i), "}")
                        || Objects.equals(lines.get(i), "Constant pool:")) {
                    break;
                }

                // After a RuntimeVisibleAnnotations: line, which is not stored itself, the rest of
                // the block goes through Template; earlier lines just have their # references
                // deleted.
                if (Objects.equals(lines.get(i), "RuntimeVisibleAnnotations:")) {
                    isAnnotation = true;
                } else if (isAnnotation) {
                    body.add(template.match(lines.get(i)));
                } else {
                    // dependent on the line number / content
                    body.add(lines.get(i).replaceAll("(#[0-9]+)", ""));
                }

                i++;
            }

            debugger.log(key);
            // ImmutableMap.Builder.build throws IllegalArgumentException if two blocks share the
            // same header line.
            memberMap.put(key, body);
        }
        debugger.log(">");

        return memberMap.build();
    }
}
