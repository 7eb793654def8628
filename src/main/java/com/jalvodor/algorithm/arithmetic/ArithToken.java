/*
 * Immutable lexical token: its type, the exact source text it came from, and the offset of its
 * first character in that source. The predicate methods group the token types so a parser can test
 * categories rather than single types. The operand and operator tests split the eight types
 * between them, with no overlap and no gap.
 */
package com.jalvodor.algorithm.arithmetic;

import java.io.Serializable;

/**
 * 词法项目
 */
public class ArithToken implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 令牌类型
     */
    public final ArithTokenType tokenType;

    /**
     * 源码片段
     */
    public final String source;

    /**
     * 源码偏移
     */
    public final int position;

    /**
     * 构造词法项目
     * @param tokenType 词法项目类型
     * @param source 源码片段
     * @param position 源码偏移
     */
    public ArithToken(ArithTokenType tokenType, String source, int position) {
        this.tokenType = tokenType;
        this.source = source;
        this.position = position;
    }

    /**
     * 是否是操作数
     * @return
     */
    public boolean isOperand() {
        return (
            (tokenType == ArithTokenType.Number) ||
            (tokenType == ArithTokenType.Variable)
        );
    }

    /**
     * 是否是操作符
     * @return
     */
    public boolean isOperator() {
        // This is the exact complement of isOperand, so parentheses count as operators along with
        // the four arithmetic signs.
        return (
            (tokenType != ArithTokenType.Number) &&
            (tokenType != ArithTokenType.Variable)
        );
    }

    /**
     * 是否是括号
     * @return
     */
    public boolean isParenthesis() {
        // This is true for either bracket; use isOpenParenthesis or isCloseParenthesis when the
        // direction matters.
        return (
            (tokenType == ArithTokenType.OpenParenthesis) ||
            (tokenType == ArithTokenType.CloseParenthesis)
        );
    }

    /**
     * 是否是左括号
     * @return
     */
    public boolean isOpenParenthesis() {
        return (tokenType == ArithTokenType.OpenParenthesis);
    }

    /**
     * 是否是右括号
     * @return
     */
    public boolean isCloseParenthesis() {
        return (tokenType == ArithTokenType.CloseParenthesis);
    }

    /**
     * 是否是算术符
     * @return
     */
    public boolean isArithmetor() {
        // Covers only the four binary signs; unlike isOperator, it excludes parentheses.
        return (
            (tokenType == ArithTokenType.Addition) ||
            (tokenType == ArithTokenType.Minus) ||
            (tokenType == ArithTokenType.Multiplication) ||
            (tokenType == ArithTokenType.Division)
        );
    }

    /**
     * 是否是加减号
     * @return
     */
    public boolean isAddMinus() {
        // isAddMinus and isMulDivision split the four signs into two pairs; together they cover
        // exactly the same types as isArithmetor.
        return (
            (tokenType == ArithTokenType.Addition) ||
            (tokenType == ArithTokenType.Minus)
        );
    }

    /**
     * 是否是乘除号
     * @return
     */
    public boolean isMulDivision() {
        return (
            (tokenType == ArithTokenType.Multiplication) ||
            (tokenType == ArithTokenType.Division)
        );
    }
}
