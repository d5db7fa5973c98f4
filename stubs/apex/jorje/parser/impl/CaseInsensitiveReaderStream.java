// Part of the stand-in Apex compiler (see README): the character stream the lexer reads.
package apex.jorje.parser.impl;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;

/**
 * Apex is case-insensitive: LA() gives lower-cased characters, while token text (substring) keeps
 * the source as written.
 */
public class CaseInsensitiveReaderStream extends ANTLRStringStream {

    private CaseInsensitiveReaderStream(String source) {
        super(source);
    }

    public static CharStream create(String source) {
        return new CaseInsensitiveReaderStream(source == null ? "" : source);
    }

    @Override
    public int LA(int i) {
        int c = super.LA(i);
        return c == CharStream.EOF ? c : Character.toLowerCase(c);
    }
}
