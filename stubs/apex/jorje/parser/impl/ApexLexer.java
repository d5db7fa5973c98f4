// Part of the stand-in Apex compiler (see README): the lexer.
package apex.jorje.parser.impl;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenSource;

/**
 * Splits Apex source into tokens. Every character of the input is in exactly one token, in order;
 * whitespace and comments are on the hidden channel. Keywords are IDENTIFIER tokens (the parser
 * compares their lower-cased text). Each '>' is its own token, so nested type arguments close one
 * by one; the parser joins adjacent ones into '>=', '>>' and the like.
 */
public class ApexLexer implements TokenSource {
    public static final int WS = 4;
    public static final int LINE_COMMENT = 5;
    public static final int BLOCK_COMMENT = 6;
    public static final int IDENTIFIER = 7;
    public static final int INTEGER_LITERAL = 8;
    public static final int LONG_LITERAL = 9;
    public static final int NUMBER_LITERAL = 10;
    public static final int STRING_LITERAL = 11;
    public static final int OPERATOR = 12;
    /** A character no rule accepts, or an unterminated string or comment. */
    public static final int ERROR = 13;

    private static final String[] OPERATORS = {
        "===", "!==", "<<=", "==", "!=", "<>", "<=", "<<", "&&", "||", "++", "--", "+=", "-=", "*=", "/=",
        "&=", "|=", "^=", "=>", "?.", "??"
    };

    private final CharStream input;

    public ApexLexer(CharStream input) {
        this.input = input;
    }

    @Override
    public Token nextToken() {
        int start = input.index();
        int line = input.getLine();
        int column = input.getCharPositionInLine();
        int c = input.LA(1);
        if (c == CharStream.EOF) {
            CommonToken eof = new CommonToken(input, Token.EOF, Token.DEFAULT_CHANNEL, start, start - 1);
            eof.setLine(line);
            eof.setCharPositionInLine(column);
            eof.setText("<EOF>");
            return eof;
        }
        int type;
        if (Character.isWhitespace(c)) {
            while (Character.isWhitespace(input.LA(1))) {
                input.consume();
            }
            type = WS;
        } else if (c == '/' && input.LA(2) == '/') {
            while (input.LA(1) != CharStream.EOF && input.LA(1) != '\n' && input.LA(1) != '\r') {
                input.consume();
            }
            type = LINE_COMMENT;
        } else if (c == '/' && input.LA(2) == '*') {
            consume(2);
            type = ERROR;
            while (input.LA(1) != CharStream.EOF) {
                if (input.LA(1) == '*' && input.LA(2) == '/') {
                    consume(2);
                    type = BLOCK_COMMENT;
                    break;
                }
                input.consume();
            }
        } else if (Character.isLetter(c) || c == '_' || c == '$') {
            while (Character.isLetterOrDigit(input.LA(1)) || input.LA(1) == '_' || input.LA(1) == '$') {
                input.consume();
            }
            type = IDENTIFIER;
        } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(input.LA(2)))) {
            type = number();
        } else if (c == '\'') {
            input.consume();
            type = ERROR;
            while (input.LA(1) != CharStream.EOF && input.LA(1) != '\n' && input.LA(1) != '\r') {
                int d = input.LA(1);
                input.consume();
                if (d == '\\' && input.LA(1) != CharStream.EOF) {
                    input.consume();
                } else if (d == '\'') {
                    type = STRING_LITERAL;
                    break;
                }
            }
        } else {
            type = OPERATOR;
            int length = 1;
            if (c != '>') {
                for (String op : OPERATORS) {
                    if (matches(op)) {
                        length = op.length();
                        break;
                    }
                }
                if (length == 1 && "{}()[];,.=+-*/%<!~?:&|^@#".indexOf(c) < 0) {
                    type = ERROR;
                }
            }
            consume(length);
        }
        boolean hidden = type == WS || type == LINE_COMMENT || type == BLOCK_COMMENT;
        CommonToken token = new CommonToken(input, type, hidden ? Token.HIDDEN_CHANNEL : Token.DEFAULT_CHANNEL,
                start, input.index() - 1);
        token.setLine(line);
        token.setCharPositionInLine(column);
        return token;
    }

    private int number() {
        int type = INTEGER_LITERAL;
        digits();
        if (input.LA(1) == '.' && Character.isDigit(input.LA(2))) {
            input.consume();
            digits();
            type = NUMBER_LITERAL;
        }
        if (input.LA(1) == 'e' && (Character.isDigit(input.LA(2))
                || ((input.LA(2) == '+' || input.LA(2) == '-') && Character.isDigit(input.LA(3))))) {
            consume(2);
            digits();
            type = NUMBER_LITERAL;
        }
        int suffix = input.LA(1);
        if (suffix == 'l') {
            input.consume();
            type = LONG_LITERAL;
        } else if (suffix == 'd' || suffix == 'f') {
            input.consume();
            type = NUMBER_LITERAL;
        }
        return type;
    }

    private void digits() {
        while (Character.isDigit(input.LA(1))) {
            input.consume();
        }
    }

    private boolean matches(String op) {
        for (int i = 0; i < op.length(); i++) {
            if (input.LA(i + 1) != op.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private void consume(int n) {
        for (int i = 0; i < n && input.LA(1) != CharStream.EOF; i++) {
            input.consume();
        }
    }

    @Override
    public String getSourceName() {
        return input.getSourceName();
    }
}
