/*
 * Runs javap over compiled class files and splits its combined listing per class. One method
 * builds a single javap -c -p -verbose command for every file name in the map, resolved against
 * the given directory, reads stdout and then stderr into whitespace-normalised lines, and fails if
 * javap exits nonzero or writes anything to stderr. The other cuts that listing at each
 * "Classfile" header into a map keyed by the header's text after its last slash.
 */
package apex.jorje.tools.differ;

import apex.common.base.MoreStrings;

import com.google.common.collect.ImmutableList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

class BytecodeDecompiler {

    /**
     * Each section runs from its "Classfile" line up to the next one, header included, except the
     * first, whose header is read only for its name. Example: [Classfile /a/X.class, l1, Classfile
     * /a/Y.class, l2] gives X.class to [l1] and Y.class to [Classfile /a/Y.class, l2].
     */
    static Map<String, List<String>> splitCombinedDecompiledOutput(List<String> combinedDecompiledOutput) throws Exception {
        // Fewer than two lines cannot hold a header plus content, so this throws rather than
        // return an empty section.
        if (combinedDecompiledOutput.size() <= 1) {
            throw new Exception("Decompiled file has 0 or 1 lines");
        }

        List<String> singleDecompiledOutput = new ArrayList<>();
        Map<String, List<String>> filenameToDecompiledMap = new HashMap<>();
        String currentFileName = getFilenameFromClassFileLine(combinedDecompiledOutput.get(0));

        for (int i = 1; i < combinedDecompiledOutput.size(); i++) {
            String line = combinedDecompiledOutput.get(i);
            if (line.startsWith("Classfile")) {
                // A repeated file name replaces the earlier section in the HashMap.
                filenameToDecompiledMap.put(currentFileName, singleDecompiledOutput);
                currentFileName = getFilenameFromClassFileLine(line);
                singleDecompiledOutput = new ArrayList<>();
            }
            singleDecompiledOutput.add(line);
        }

        filenameToDecompiledMap.put(currentFileName, singleDecompiledOutput);

        return filenameToDecompiledMap;
    }


    private static String getFilenameFromClassFileLine(String line) {
        // With no slash, lastIndexOf gives -1 and the whole line is kept.
        return line.substring(line.lastIndexOf('/') + 1);
    }

    private static List<String> asList(InputStream is) throws Exception {
        return asList(new BufferedReader(new InputStreamReader(is)));
    }

    private static List<String> asList(BufferedReader in) throws Exception {
        ImmutableList.Builder<String> lines = ImmutableList.builder();
        String line = in.readLine();
        while (line != null) {
            // Runs of spaces and tabs collapse to one space and the ends are trimmed, so later
            // exact comparisons against lines such as "{" and "Constant pool:" and single-space
            // splitting work.
            line = line.replaceAll("([ \t]+)", " ").trim();
            lines.add(line);
            line = in.readLine();
        }
        return lines.build();
    }

    static List<String> decompileAllClasses(Map<String, List<String>> testToFileNamesMap, Path path) throws Exception {
        List<String> arguments = new ArrayList<>();
        arguments.add("javap");
        arguments.add("-c");
        arguments.add("-p");
        arguments.add("-verbose");

        for (List<String> fileNames : testToFileNamesMap.values()) {
            fileNames.stream()
                    .map(filename -> path.resolve(filename).toString())
                    .forEach(arguments::add);
        }

        Process process = new ProcessBuilder(arguments).start();

        // run executes each task on this thread, so stdout is read to its end before stderr is
        // read.
        FutureTask<List<String>> stdioFuture = new FutureTask<>(() -> asList(process.getInputStream()));
        stdioFuture.run();
        FutureTask<List<String>> stdErrFuture = new FutureTask<>(() -> asList(process.getErrorStream()));
        stdErrFuture.run();

        process.waitFor();
        // Any stderr output counts as failure even with exit code 0; get returns the list already
        // computed by run.
        if (process.exitValue() != 0 || !stdErrFuture.get().isEmpty()) {
            throw new IOException("javap failed: " + stdErrFuture.get().stream().collect(MoreStrings.ON_NEW_LINE));
        }
        return stdioFuture.get();
    }
}
