package com.jalvodor.algorithm.arithmetic;

/**
 * 词法项目类型
 */
public enum ArithTokenType {
    /**
     * 加号
     */
    Addition,
    /**
     * 减号
     */
    Minus,
    /**
     * 乘号
     */
    Multiplication,
    /**
     * 除号
     */
    Division,
    /**
     * 左括号
     */
    OpenParenthesis,
    /**
     * 右括号
     */
    CloseParenthesis,
    /**
     * 数值
     */
    Number,
    /**
     * 变量
     */
    Variable
}
