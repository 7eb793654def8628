package com.jalvodor.algorithm.arithmetic;

/**
 * 堆栈结点类型
 */
public enum ArithStallType {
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
     * 正号
     */
    Positive,
    /**
     * 负号
     */
    Negative,
    /**
     * 数值
     */
    Number,
    /**
     * 变量
     */
    Variable,
}
