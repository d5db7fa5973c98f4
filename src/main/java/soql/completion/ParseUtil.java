/*
 * Builds a parser over query text that the lexer reads case-insensitively; each call gives a fresh
 * parser, so providers share no parser state.
 */
package soql.completion;

import apex.jorje.parser.impl.ApexLexer;
import apex.jorje.parser.impl.ApexParser;
import apex.jorje.parser.impl.CaseInsensitiveReaderStream;

import org.antlr.runtime.CommonTokenStream;

public class ParseUtil {

    private ParseUtil() {
    }

    public static ApexParser getParser(String query) {
        return new ApexParser(new CommonTokenStream(new ApexLexer(CaseInsensitiveReaderStream.create(query))));
    }
}
