/*
 * Immutable node for an arithmetic evaluation stack, covering binary operators, unary signs,
 * numbers and variables. The private constructor is reached only through the static factories.
 * Each factory fixes the unit type and fills at most one payload: value for Number, variable for
 * Variable, and neither for operators and signs. toString renders the node for display and
 * brackets the unary signs so they differ from the binary ones.
 */
package com.jalvodor.algorithm.arithmetic;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 运算堆栈结点
 */
public class ArithStall implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 单位类型
     */
    public final ArithStallType unitType;

    /**
     * 变量名称
     */
    public final String variable;

    /**
     * 数值
     */
    public final BigDecimal value;

    /**
     * Private, so that type and payload can only be paired the way the factories pair them.
     */
    private ArithStall(ArithStallType unitType, String variable, BigDecimal value) {
        this.unitType = unitType;
        this.variable = variable;
        this.value = value;
    }

    /**
     * 创建加号
     * @return
     */
    public static ArithStall createAddition() {
        return (new ArithStall(ArithStallType.Addition, null, null));
    }

    /**
     * 创建减号
     * @return
     */
    public static ArithStall createMinus() {
        return (new ArithStall(ArithStallType.Minus, null, null));
    }

    /**
     * 创建乘号
     * @return
     */
    public static ArithStall createMultiplication() {
        return (new ArithStall(ArithStallType.Multiplication, null, null));
    }

    /**
     * 创建除号
     * @return
     */
    public static ArithStall creatDivision() {
        return (new ArithStall(ArithStallType.Division, null, null));
    }

    /**
     * 创建正号
     * @return
     */
    public static ArithStall creatPositive() {
        // Positive and Negative are the unary forms; no token type maps to them directly, because
        // ArithTokenType has only the binary signs.
        return (new ArithStall(ArithStallType.Positive, null, null));
    }

    /**
     * 创建负号
     * @return
     */
    public static ArithStall creatNegative() {
        return (new ArithStall(ArithStallType.Negative, null, null));
    }

    /**
     * 创建数值
     * @param value 数值
     * @return
     */
    public static ArithStall creatNumber(BigDecimal value) {
        return (new ArithStall(ArithStallType.Number, null, value));
    }

    /**
     * 创建变量
     * @param variable 变量名称
     * @return
     */
    public static ArithStall creatVariable(String variable) {
        return (new ArithStall(ArithStallType.Variable, variable, null));
    }

    @Override
    public String toString() {
        String result;
        switch (unitType) {
        case Addition:
            result = "+";
            break;
        case Minus:
            result = "-";
            break;
        case Multiplication:
            result = "*";
            break;
        case Division:
            result = "/";
            break;
        // Unary signs print as [+] and [-], so a printed stack shows which reading of a sign was
        // chosen.
        case Positive:
            result = "[+]";
            break;
        case Negative:
            result = "[-]";
            break;
        // Only Number nodes carry a value, so this branch relies on the node having come from
        // creatNumber.
        case Number:
            result = value.toString();
            break;
        // Variable is the only type left for this branch, and it prints its name.
        default:
            result = variable;
            break;
        }
        return (result);
    }
}
