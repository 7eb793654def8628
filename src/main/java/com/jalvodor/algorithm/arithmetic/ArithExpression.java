/*
 * Evaluates arithmetic expressions held as postfix lists of ArithStall. parse and calculate both
 * run ArithScanner.scan and then ArithParser.parse; compute then walks the list with an operand
 * stack. parse returns a reusable object whose execute binds variables on each call. calculate
 * evaluates once with no variables, so any variable in it throws UnassignError.
 */
package com.jalvodor.algorithm.arithmetic;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;
import java.util.Stack;

public class ArithExpression {

    private ArithStalls m_Stalls = null;

    /**
     * Applies one operator to the operand stack: unary operators pop one value, binary ones pop
     * the right operand first. For postfix 7 2 Minus, oprand2 is 2 and oprand1 is 7, giving 5.
     */
    private static BigDecimal compute(Stack<BigDecimal> oprands, ArithStall opunit) throws ArithException {
    	BigDecimal value = null;
    	BigDecimal oprand1 = null;
    	BigDecimal oprand2 = null;
    	try {
            switch(opunit.unitType){
                case Negative:
                    oprand1 = oprands.pop();
                    value = oprand1.negate();
                    break;
                case Multiplication:
                    oprand2 = (BigDecimal)oprands.pop();
                    oprand1 = (BigDecimal)oprands.pop();
                    value = oprand1.multiply(oprand2);
                    break;
                case Division:
                    oprand2 = (BigDecimal)oprands.pop();
                    oprand1 = (BigDecimal)oprands.pop();
                    // A divide rounded to DECIMAL128, so a non-terminating quotient such as
                    // 1/3 is rounded. A zero divisor throws ArithmeticException.
                    value = oprand1.divide(oprand2, MathContext.DECIMAL128);
                    break;
                case Addition:
                    oprand2 = (BigDecimal)oprands.pop();
                    oprand1 = (BigDecimal)oprands.pop();
                    value = oprand1.add(oprand2);
                    break;
                case Minus:
                    oprand2 = (BigDecimal)oprands.pop();
                    oprand1 = (BigDecimal)oprands.pop();
                    value = oprand1.subtract(oprand2);
                    break;
                case Positive:
                default:
                	oprand1 = oprands.pop();
                	value = oprand1;
                    break;
            }
        }
    	catch(ArithmeticException e){
    		if(opunit.unitType == ArithStallType.Division){
    			if(oprand2 != null && oprand2.compareTo(BigDecimal.ZERO) == 0){
        			throw new ArithException(null,ArithErrcode.DivideByZeroError,null,-1);
        		}
    		}
    		throw new ArithException(null,ArithErrcode.OverflowError,null,-1);
        }
    	catch (Exception e) {
            throw new ArithException(null,ArithErrcode.UnitsError,null,-1);
        }
        return value;
    }

    /**
     * Operands are pushed, and each operator replaces its operands with its result, so the last
     * pop is the value. For 2*(3+4), the postfix 2 3 4 + * pushes 2, 3 and 4; + leaves 2 and 7,
     * and * leaves 14.
     */
    private static BigDecimal compute(ArithStalls stalls, Map<String,BigDecimal> variables) throws ArithException{

        Stack<BigDecimal> oprands = new Stack<BigDecimal>();
        for(ArithStall unit: stalls) {
        	if(unit.unitType == ArithStallType.Number) {
        		oprands.push(unit.value);
        	}
        	else if(unit.unitType == ArithStallType.Variable) {
        		// A null map means no variables are bound, so the first variable met fails and
        		// reports its name as content.
        		if(variables == null || !variables.containsKey(unit.variable)) {
        			throw new ArithException(null, ArithErrcode.UnassignError, unit.variable, -1);
        		}
        		oprands.push(variables.get(unit.variable));
        	}
        	else {
        		oprands.push(compute(oprands, unit));
        	}
        }
        return oprands.pop();
    }

    /**
     * Rejects null with NullPointerException and an empty list with IllegalArgumentException, so
     * execute always has something to evaluate.
     */
    public ArithExpression(ArithStalls stalls){
    	if(stalls == null) throw new NullPointerException();
    	if(stalls.isEmpty()) throw new IllegalArgumentException();
    	m_Stalls = stalls;
    }

    /**
     * compile is passed to ArithScanner.scan unchanged; calculate passes false.
     */
    public static ArithExpression parse(String expression, boolean compile) throws ArithException {
    	ArithTokens tokens = ArithScanner.scan(expression, compile);
    	ArithStalls stalls = ArithParser.parse(tokens);
		return new ArithExpression(stalls);
    }
    
    public static BigDecimal calculate(String expression) throws ArithException {
    	ArithTokens tokens = ArithScanner.scan(expression, false);
    	ArithStalls stalls = ArithParser.parse(tokens);
		return compute(stalls, null);
    }

    /**
     * compute only iterates the stored list, so the same parsed expression can be run repeatedly
     * with different variable maps.
     */
    public BigDecimal execute(Map<String,BigDecimal> variables) throws ArithException {
        return compute(m_Stalls, variables);
    }

}
