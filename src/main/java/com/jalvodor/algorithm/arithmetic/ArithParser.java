/*
 * Turns scanned tokens into a postfix ArithStall list with the shunting-yard method. Operands go
 * straight to the output, operators wait on opstack until compare says they must be emitted, and
 * null entries on that stack mark open parentheses. Each token is checked against the previous
 * one, so misplaced tokens fail with an ArithException giving the token's text and position. + and
 * - become unary when they start the input or follow an open parenthesis or an operator.
 */
package com.jalvodor.algorithm.arithmetic;

import java.math.BigDecimal;
import java.util.Stack;

public final class ArithParser {
	
	/**
	 * Returns a positive value when the incoming operator binds tighter than the stack top, so it
	 * is pushed above it; zero or negative means the top is emitted first. Unary operators rank
	 * highest, then * and /, then + and -. Because unary always returns 1, "--3" nests. "-2*3"
	 * emits Negative before Multiplication, giving (-2)*3.
	 */
	private static int compare(ArithStallType opCurrent, ArithStallType opStack){
		switch (opCurrent)
		{
			case Multiplication :
			case Division :
				if(opStack == ArithStallType.Positive || opStack == ArithStallType.Negative){
					return -1;
				}
				else{
					if (opStack == ArithStallType.Multiplication || opStack == ArithStallType.Division){
						return 0;
					}
					else{
						return 1;
					}
				}
			case Positive :
			case Negative :
				return 1;
			case Addition :
			case Minus :
			default :
				if(opStack == ArithStallType.Addition || opStack == ArithStallType.Minus){
					return 0;
				}
				else{
					return -1;
				}
		}
	}
	
	/**
	 * Emits operators until a null marker is popped (true, marker consumed) or the stack runs out
	 * (false). At a close parenthesis, false means there was no opening one; at the end of input,
	 * true means one was left unclosed.
	 */
	private static boolean ejectSection(Stack<ArithStall> opstack, ArithStalls stalls){
		while(!opstack.isEmpty()) {
			ArithStall stall = opstack.pop();
			if(stall == null)
				return true;
			stalls.add(stall);
		}
		return false;
	}
	
	/**
	 * Emits stacked operators that bind at least as tightly as the incoming one and stops at a
	 * null marker, so an open section is not emptied early. For "1-2+3", the + finds Minus at
	 * equal rank and emits it, giving 1 2 - 3 + = 2.
	 */
	private static void ejectArithmetor(Stack<ArithStall> opstack, ArithStall stall, ArithStalls stalls){
		while(!opstack.isEmpty()) {
			ArithStall first = opstack.peek();
			if(first==null || compare(stall.unitType, first.unitType) > 0)
				break;
			stalls.add(first);
			opstack.pop();
		}
	}
    
    public static ArithStalls parse(ArithTokens tokens) throws ArithException {
    	if(tokens == null) throw new NullPointerException();
    	// An empty list reports Empty at position 0.
    	if(tokens.isEmpty()) throw new ArithException(null,ArithErrcode.Empty,null,0);
    	ArithStalls stalls = new ArithStalls();
    	ArithToken previous = null;
    	ArithToken token;
    	ArithStall stall;
    	Stack<ArithStall> opstack = new Stack<ArithStall>();
    	int size = tokens.size();
    	for(int i = 0 ; i < size ; i++){
    		token = tokens.get(i);
    		switch(token.tokenType){
    			case Number:
    				// A number may only follow the start, an operator or an open parenthesis, so
    				// "2 3" and ")2" throw MissingArithmetor.
    				if(!(previous==null || previous.isArithmetor() || previous.isOpenParenthesis())){
    					throw new ArithException(null,ArithErrcode.MissingArithmetor,token.source,token.position);
    				}
    				try {
	                	BigDecimal value = new BigDecimal(token.source);
	                	stalls.add(ArithStall.creatNumber(value));
	                	break;
                    }
                    catch(Exception e){
                    	// Text the scanner accepted but BigDecimal cannot read is reported as
                    	// IllegalNumber.
                    	throw new ArithException(null,ArithErrcode.IllegalNumber,token.source,token.position);
                    }
    			case Variable:
    				if(!(previous==null || previous.isArithmetor() || previous.isOpenParenthesis())){
    					throw new ArithException(null,ArithErrcode.MissingArithmetor,token.source,token.position);
    				}
    				stalls.add(ArithStall.creatVariable(token.source));
    				break;
    			case OpenParenthesis:
    				// An open parenthesis after an operand, as in "2(", is rejected; implied
    				// multiplication is not supported.
    				if(previous == null || previous.isArithmetor() || previous.isOpenParenthesis()){
    					// 空元素标记左括号的位置
    					opstack.push(null);
    					break;
    				}
    				throw new ArithException(null,ArithErrcode.MissingArithmetor,token.source,token.position);
    			case CloseParenthesis:
    				// A close parenthesis needs an operand or another close parenthesis before it,
    				// so "()" and "(1+)" throw MissingOperand.
    				if(previous != null && (previous.isOperand() || previous.isCloseParenthesis())){
    					if(!ejectSection(opstack,stalls)){
    						throw new ArithException(null,ArithErrcode.MissingOpenParenthesis,token.source,token.position);
    					}
    					break;
    				}
    				throw new ArithException(null,ArithErrcode.MissingOperand,token.source,token.position);
    			case Addition:
    				if(previous == null || previous.isOpenParenthesis() || previous.isArithmetor()){
    					stall = ArithStall.creatPositive();
    					ejectArithmetor(opstack, stall, stalls);
    					opstack.push(stall);
    					break;
    				}
    				else if(previous.isOperand() || previous.isCloseParenthesis()){
    					stall = ArithStall.createAddition();
    					ejectArithmetor(opstack, stall, stalls);
    					opstack.push(stall);
    					break;
    				}
    				throw new ArithException(null,ArithErrcode.MissingOperand,token.source,token.position);
    			case Minus:
    				if(previous == null || previous.isOpenParenthesis() || previous.isArithmetor()){
    					stall = ArithStall.creatNegative();
    					ejectArithmetor(opstack, stall, stalls);
    					opstack.push(stall);
    					break;
    				}
    				else if(previous.isOperand() || previous.isCloseParenthesis()){
    					stall = ArithStall.createMinus();
    					ejectArithmetor(opstack, stall, stalls);
    					opstack.push(stall);
    					break;
    				}
    				throw new ArithException(null,ArithErrcode.MissingOperand,token.source,token.position);
    			case Multiplication:
    				// Multiplication and division have no unary form, so "*2" or "(*2" throw
    				// MissingOperand.
    				if(previous != null && (previous.isOperand() || previous.isCloseParenthesis())){
    					stall = ArithStall.createMultiplication();
    					ejectArithmetor(opstack, stall, stalls);
    					opstack.push(stall);
    					break;
    				}
    				throw new ArithException(null,ArithErrcode.MissingOperand,token.source,token.position);
    			case Division:
    				if(previous != null && (previous.isOperand() || previous.isCloseParenthesis())){
    					stall = ArithStall.creatDivision();
    					ejectArithmetor(opstack, stall, stalls);
    					opstack.push(stall);
    					break;
    				}
    				throw new ArithException(null,ArithErrcode.MissingOperand,token.source,token.position);
    	    	default:
    	    		throw new ArithException(null,ArithErrcode.IllegalToken,token.source,token.position);
    		}
    		// Reached only when the token was accepted, so previous always holds the last valid
    		// token.
    		previous = token;
    	}
    	// previous is non-null here because the list was not empty. A trailing operator reports
    	// the offset just past it: for "1+" with + at position 1, the position is 2.
    	if(previous.isArithmetor()){
    		throw new ArithException(null,ArithErrcode.MissingOperand,null,previous.position+previous.source.length());
    	}
    	if(previous.isOpenParenthesis()){
    		throw new ArithException(null,ArithErrcode.MissingCloseParenthesis,null,previous.position+previous.source.length());
    	}
    	// Flushes the remaining operators. Meeting a null marker means an open parenthesis was
    	// never closed, as in "(1+2".
    	if(ejectSection(opstack,stalls)){
    		throw new ArithException(null,ArithErrcode.MissingCloseParenthesis,null,previous.position+previous.source.length());
    	}
    	return stalls;
    }

}
