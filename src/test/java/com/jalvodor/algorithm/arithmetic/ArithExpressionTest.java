/*
 * Checks ArithExpression in two ways: one test parses an expression and evaluates it against a map
 * of variables, and the other expects calculate to throw an ArithException that carries an error
 * code and a character position.
 */
package com.jalvodor.algorithm.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ArithExpressionTest {

	@Test
	public void evaluatesWithVariables() throws Exception {
		Map<String, BigDecimal> vars = new HashMap<String, BigDecimal>();
		vars.put("a", new BigDecimal("3"));
		vars.put("b", new BigDecimal("1"));
		vars.put("c", new BigDecimal("2"));
		ArithExpression expr = ArithExpression.parse("a*(b+2)-c/4", true);
		// The expected value is 3*(1+2) - 2/4 = 9 - 0.5 = 8.5; compareTo ignores scale, so a
		// result such as 8.50 also passes.
		assertEquals(0, new BigDecimal("8.5").compareTo(expr.execute(vars)));
	}

	@Test
	public void reportsSyntaxError() {
		try {
			ArithExpression.calculate("1+*2");
			fail();
		} catch (ArithException e) {
			assertEquals(ArithErrcode.MissingOperand, e.errcode);
			// In "1+*2" the '*' sits at index 2 counting from zero, directly after '+' with no
			// operand between them.
			assertEquals(2, e.position);
		}
	}
}
