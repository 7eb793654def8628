package com.jalvodor.algorithm.arithmetic;

import java.util.ArrayList;

/**
 * The tokens ArithScanner reads, in source order.
 */
public class ArithTokens extends ArrayList<ArithToken> {

	private static final long serialVersionUID = 1L;
}
