/*
 * Reasons an arithmetic expression failed to parse or evaluate, carried in ArithException.errcode;
 * Generic is set by the exception constructors that take no code.
 */
package com.jalvodor.algorithm.arithmetic;

public enum ArithErrcode {
    Generic ,
    /**  .### 表达式为空  #€.  */
    Empty ,
    /**  .### 未知的字符   #€. */
    IllegalChar ,
    /**  .### 未能按指定格式解析出数字  #€.  */
    IllegalNumber ,
    /**  .### 未知的操作   #€. */
    IllegalToken ,
    /**  .### 缺少运算符  #€.  */
    MissingArithmetor ,
    /**  .### 缺少操作数  #€.  */
    MissingOperand ,
    /**  .### 缺少左括号  #€.  */
    MissingOpenParenthesis ,
    /**  .### 缺少右括号  #€.  */
    MissingCloseParenthesis ,
    /**  .### 变量未赋值  #€.  */
    UnassignError ,
    /**  .### 单元运算错误 #€.  */
    UnitsError ,
    /**  .### 除零错误    #€.  */
    DivideByZeroError ,
    /**  .### 溢出错误　#€. */
    OverflowError ,
}
