/*
 * Scans a JSON string by position, one token per call. nextToken classifies the next non-blank
 * character, and for strings and numbers it stores the text in buf and len, or the value in
 * number. stringVal and numberValue read these before the next scan overwrites them. scanSymbol
 * and accept work from the current position rather than from token, which lets the parser read
 * object names and colons without nextToken. Every failure is a JsonException that names the
 * position reached.
 */
package json.parser;

import java.math.BigInteger;
import java.util.Arrays;

import json.JsonException;

/**
 * Reads JSON text one token at a time; token holds the kind of the current one.
 */
public class JsonLexer {
    public static final int LITERAL_INT = 2;
    public static final int LITERAL_FLOAT = 3;
    public static final int LITERAL_STRING = 4;
    public static final int TRUE = 6;
    public static final int FALSE = 7;
    public static final int NULL = 8;
    public static final int LBRACE = 12;
    public static final int RBRACE = 13;
    public static final int LBRACKET = 14;
    public static final int RBRACKET = 15;
    public static final int COMMA = 16;
    public static final int COLON = 17;
    public static final int EOF = 20;

    /**
     * Holds one of the constants above for the last token read by nextToken, scanSymbol or accept;
     * EOF once the text is used up.
     */
    public int token;

    private final String text;
    private int pos;
    /**
     * Reused for every string scanned; it doubles when full.
     */
    private char[] buf = new char[64];
    private int len;
    private Number number;

    public JsonLexer(String text) {
        this.text = text;
    }

    public void nextToken() {
        skipWhitespace();
        // Calls at the end keep returning EOF.
        if (pos >= text.length()) {
            token = EOF;
            return;
        }
        char c = text.charAt(pos);
        switch (c) {
            case '{': token = LBRACE; pos++; return;
            case '}': token = RBRACE; pos++; return;
            case '[': token = LBRACKET; pos++; return;
            case ']': token = RBRACKET; pos++; return;
            case ',': token = COMMA; pos++; return;
            case ':': token = COLON; pos++; return;
            // scanString starts at the opening quote and leaves pos just after the closing one.
            case '"': scanString(); token = LITERAL_STRING; return;
            // Text that does not spell the whole word, such as "tru", throws in scanWord.
            case 't': scanWord("true", TRUE); return;
            case 'f': scanWord("false", FALSE); return;
            case 'n': scanWord("null", NULL); return;
            default:
                // A number must start with '-' or a digit, so "+1" or ".5" throws here.
                if (c == '-' || (c >= '0' && c <= '9')) {
                    scanNumber();
                    return;
                }
                throw error("unexpected '" + c + "'");
        }
    }

    /**
     * expect is the token the caller looks for next; any token is read and the caller checks it.
     */
    public void nextToken(int expect) {
        nextToken();
    }

    /**
     * Reads an object's next name. At '}' or ',' it reads that token instead and returns null.
     */
    public String scanSymbol(SymbolTable symbolTable) {
        skipWhitespace();
        // At the end of the text c is 0, which falls through to the error.
        char c = pos < text.length() ? text.charAt(pos) : 0;
        if (c == '"') {
            int hash = scanString();
            // The hash goes with the characters so the table can look the name up without hashing
            // it again.
            return symbolTable.addSymbol(buf, 0, len, hash);
        }
        if (c == '}' || c == ',') {
            pos++;
            // token is set here because no nextToken follows when a '}' or ',' is found in place
            // of a name.
            token = c == '}' ? RBRACE : COMMA;
            return null;
        }
        throw error("expect a name");
    }

    /**
     * Reads the character c, then the token after it.
     */
    public void accept(char c) {
        skipWhitespace();
        // Whitespace before the character is allowed, but nothing else is.
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw error("expect '" + c + "'");
        }
        pos++;
        nextToken();
    }

    public String stringVal() {
        // Builds a new String from buf, so the result stays valid after later scans.
        return new String(buf, 0, len);
    }

    public Number numberValue() {
        // Only meaningful while token is LITERAL_INT or LITERAL_FLOAT.
        return number;
    }

    private void skipWhitespace() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Only space, newline, carriage return and tab count as whitespace.
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                return;
            }
            pos++;
        }
    }

    /**
     * Reads a quoted string into buf and returns its hash, the same as String.hashCode.
     */
    private int scanString() {
        int hash = 0;
        len = 0;
        pos++;
        for (;;) {
            if (pos >= text.length()) {
                throw error("unclosed string");
            }
            char c = text.charAt(pos++);
            if (c == '"') {
                return hash;
            }
            if (c == '\\') {
                // A backslash at the very end gives c = 0, which ends in "bad escape".
                c = pos < text.length() ? text.charAt(pos++) : 0;
                switch (c) {
                    case '"': case '\\': case '/': break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'u':
                        int code = 0;
                        for (int i = 0; i < 4; i++) {
                            int digit = pos < text.length() ? Character.digit(text.charAt(pos++), 16) : -1;
                            if (digit < 0) {
                                throw error("bad \\u escape");
                            }
                            code = code * 16 + digit;
                        }
                        c = (char) code;
                        break;
                    default:
                        throw error("bad escape");
                }
            }
            if (len == buf.length) {
                // For example, the 65th character grows buf from 64 to 128.
                buf = Arrays.copyOf(buf, len * 2);
            }
            buf[len++] = c;
            // Same as String.hashCode, so "ab" gives 31 * 97 + 98 = 3105.
            hash = 31 * hash + c;
        }
    }

    private void scanNumber() {
        int start = pos;
        boolean isFloat = false;
        if (text.charAt(pos) == '-') {
            pos++;
        }
        // A lone "-" or "-x" has no digits, so valid is false and the number is rejected.
        boolean valid = skipDigits();
        // The fraction needs at least one digit, so "1." throws.
        if (valid && pos < text.length() && text.charAt(pos) == '.') {
            pos++;
            isFloat = true;
            valid = skipDigits();
        }
        if (valid && pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
            pos++;
            isFloat = true;
            // An exponent takes an optional sign, then at least one digit, for example "1e+5" or
            // "2E-3".
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            valid = skipDigits();
        }
        if (!valid) {
            throw error("bad number");
        }
        String digits = text.substring(start, pos);
        if (isFloat) {
            number = Double.parseDouble(digits);
            token = LITERAL_FLOAT;
        } else {
            BigInteger value = new BigInteger(digits);
            int bits = value.bitLength();
            // The smallest fitting type is chosen: 2147483647 has 31 bits and gives an Integer,
            // 2147483648 has 32 bits and gives a Long, and 2^63 gives a BigInteger.
            number = bits < 32 ? (Number) value.intValue() : bits < 64 ? (Number) value.longValue() : value;
            token = LITERAL_INT;
        }
    }

    private boolean skipDigits() {
        int start = pos;
        while (pos < text.length() && text.charAt(pos) >= '0' && text.charAt(pos) <= '9') {
            pos++;
        }
        return pos > start;
    }

    private void scanWord(String word, int wordToken) {
        if (!text.startsWith(word, pos)) {
            throw error("unexpected '" + text.charAt(pos) + "'");
        }
        // pos moves past the word only when it matched.
        pos += word.length();
        token = wordToken;
    }

    private JsonException error(String message) {
        return new JsonException("syntax error, " + message + ", pos " + pos);
    }
}
