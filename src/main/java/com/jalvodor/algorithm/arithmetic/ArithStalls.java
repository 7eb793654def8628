package com.jalvodor.algorithm.arithmetic;

import java.util.ArrayList;

/**
 * The postfix sequence ArithParser builds and ArithExpression evaluates.
 */
public class ArithStalls extends ArrayList<ArithStall> {

	private static final long serialVersionUID = 1L;
}
