/*
 * Turns an arithmetic source string into an ArithTokens list in one left-to-right pass. scan skips
 * whitespace and emits one-character tokens for parentheses and the four signs. Numbers, and names
 * when enableVar is set, go to the distill helpers, which return the longest matching substring so
 * scan can advance by its length. Each token records the offset of its first character; any other
 * character raises ArithException with IllegalChar and that offset.
 */
package com.jalvodor.algorithm.arithmetic;

/**
 * 词法分析
 */
public final class ArithScanner {
    private static final String WHITESPACES =
        " \t\n\r";

    private static final String DIGITS =
        "0123456789";

    private static final String VARIABLE_HEADS =
        "abcdefghijklmnopqrstuvwxyz" +
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
        "_";

    private static final String VARIABLE_TAILS =
        VARIABLE_HEADS +
        DIGITS;

    /**
     * Returns the first offset at or after offset that is not a space, tab, newline or carriage
     * return, or the string length when only whitespace remains, which ends the scan loop.
     */
    private static int skipWhitespace(String source, int offset) {
        int length = source.length();
        for (int i = offset; i < length; ++i) {
            char ch = source.charAt(i);
            if (WHITESPACES.indexOf(ch) == -1) {
                return i;
            }
        }
        return length;
    }

    private static boolean isNumberHead(char ch) {
        return (ch == '.') || (DIGITS.indexOf(ch) != -1);
    }

    /**
     * The first character is already known to be a digit or dot, so the loop starts one past it. A
     * second dot ends the number, so "3.14.1" yields "3.14" here and ".1" as the next number
     * token.
     */
    private static String distillNumber(String source, int offset) {
        boolean decimal = (source.charAt(offset) == '.');
        int length = source.length();
        for (int i = offset + 1; i < length; ++i) {
            char ch = source.charAt(i);
            if (ch == '.') {
                if (decimal) {
                    return source.substring(offset, i);
                }
                else {
                    decimal = true;
                }
            }
            else if (DIGITS.indexOf(ch) == -1) {
                return source.substring(offset, i);
            }
        }
        return source.substring(offset, length);
    }

    private static boolean isVariableHead(char ch) {
        return VARIABLE_HEADS.indexOf(ch) != -1;
    }

    /**
     * Starts from a known letter or underscore and stops at the first character that is not a
     * letter, digit or underscore.
     */
    private static String distillVariable(String source, int offset) {
        int length = source.length();
        for (int i = offset + 1; i < length; ++i) {
            char ch = source.charAt(i);
            if (VARIABLE_TAILS.indexOf(ch) == -1) {
                return source.substring(offset, i);
            }
        }
        return source.substring(offset, length);
    }

    public static ArithTokens scan(String source, boolean enableVar) throws ArithException {
        if (source == null) {
            throw new NullPointerException();
        }
        ArithTokens tokens = new ArithTokens();
        int index = skipWhitespace(source, 0);
        int length = source.length();
        while (index < length) {
            char ch = source.charAt(index);
            if (ch == '(') {
                tokens.add(new ArithToken(ArithTokenType.OpenParenthesis, "(", index));
                index += 1;
            }
            else if (ch == ')') {
                tokens.add(new ArithToken(ArithTokenType.CloseParenthesis, ")", index));
                index += 1;
            }
            else if (ch == '+') {
                tokens.add(new ArithToken(ArithTokenType.Addition, "+", index));
                index += 1;
            }
            else if (ch == '-') {
                // Every '-' becomes Minus; ArithTokenType has no unary sign, so unary and binary
                // minus are not told apart here.
                tokens.add(new ArithToken(ArithTokenType.Minus, "-", index));
                index +=1;
            }
            else if (ch == '*') {
                tokens.add(new ArithToken(ArithTokenType.Multiplication, "*", index));
                index += 1;
            }
            else if (ch == '/') {
                tokens.add(new ArithToken(ArithTokenType.Division, "/", index));
                index +=1;
            }
            else if (isNumberHead(ch)) {
                // Numbers are tried before variables, so with variables enabled "2x" scans as
                // Number "2" then Variable "x".
                String text = distillNumber(source, index);
                tokens.add(new ArithToken(ArithTokenType.Number, text, index));
                index += text.length();
            }
            else if (!enableVar || !isVariableHead(ch)) {
                // Reached for any unrecognised character, and for every letter or underscore when
                // enableVar is false.
                throw new ArithException(null,
                    ArithErrcode.IllegalChar,
                    String.valueOf(ch),
                    index
                );
            }
            else {
                String text = distillVariable(source, index);
                tokens.add(new ArithToken(ArithTokenType.Variable, text, index));
                index += text.length();
            }
            // Runs after every token, so index always points at a token start or at the end.
            index = skipWhitespace(source, index);
        }
        return tokens;
    }
}
