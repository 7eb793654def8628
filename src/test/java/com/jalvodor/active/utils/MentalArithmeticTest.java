/*
 * Generates drills from JSON settings through MentalArithmeticUtil.GetQuestionList. Each question
 * is checked by filling its blank with the stored answer and evaluating both sides. The settings
 * cover the number range, the allowed operators, how many numbers take part, carry and borrow,
 * blanks and brackets. The last two tests run under timeouts, so a generator that keeps retrying
 * fails instead of hanging the run.
 */
package com.jalvodor.active.utils;

import static org.junit.Assert.*;

import com.jalvodor.active.model.MentalArithmeticConfig;
import com.jalvodor.active.model.MentalArithmeticInfo;
import com.jalvodor.algorithm.arithmetic.ArithExpression;

import org.junit.Test;

import java.util.List;

/** Mental arithmetic drills generated on the tablet from the teacher's settings. */
public class MentalArithmeticTest {

	/**
	 * The config is filled only from the JSON, so any key left out keeps the config class's
	 * default value.
	 */
	private static List<MentalArithmeticInfo> generate(String json) throws Exception {
		MentalArithmeticConfig config = new MentalArithmeticConfig();
		config.jsonDecompose(json);
		return MentalArithmeticUtil.GetQuestionList(config);
	}

	/** The question with its blank filled in, as "left=right", after checking it has one blank. */
	private static String[] filled(MentalArithmeticInfo info) {
		String question = info.getQuestion();
		// When the blank's first and last positions match, the blank does not appear twice.
		assertEquals(question, question.indexOf("__"), question.lastIndexOf("__"));
		// Swaps in ASCII operators so both split and ArithExpression can read them; for example
		// "3×__=12" with answer 4 becomes ["3*4", "12"].
		return question.replace("__", info.getAnswer()).replace("×", "*").replace("÷", "/").split("=");
	}

	@Test
	public void twoNumbersWithinRangeWithoutCarryOrBorrow() throws Exception {
		List<MentalArithmeticInfo> list = generate("{\"QuestionCount\":30,\"Operations\":\"+-\",\"Min\":10,\"Max\":99,"
				+ "\"IsCarryAbdication\":false,\"ComputCount\":2,\"IsFill\":true}");
		assertEquals(30, list.size());
		for (MentalArithmeticInfo info : list) {
			String[] equation = filled(info);
			// Splitting on + or - works here because there are exactly two non-negative operands.
			String[] operands = equation[0].split("[+-]");
			int a = Integer.parseInt(operands[0]), b = Integer.parseInt(operands[1]), result = Integer.parseInt(equation[1]);
			boolean plus = equation[0].contains("+");
			assertEquals(info.getQuestion(), result, plus ? a + b : a - b);
			// With Min 10 and Max 99, the result must fall in that range and the first operand
			// must not exceed 99.
			assertTrue(info.getQuestion(), 10 <= result && result <= 99 && a <= 99);
			// Walks the digits from the ones place. For 23+45, 3+5 and 2+4 both stay below 10. For
			// subtraction each digit of a must be at least b's, so 52-31 passes and 52-38 fails at
			// 2 < 8.
			for (; a > 0 || b > 0; a /= 10, b /= 10) {
				assertTrue(info.getQuestion(), plus ? a % 10 + b % 10 < 10 : a % 10 >= b % 10);
			}
		}
	}

	@Test
	public void threeNumbersWithBracketsAndBlanksAddUp() throws Exception {
		List<MentalArithmeticInfo> list = generate("{\"QuestionCount\":30,\"Operations\":\"+-*/\",\"Min\":1,\"Max\":10,"
				+ "\"IsCarryAbdication\":true,\"ComputCount\":3,\"IsFill\":true,\"IsBracket\":true}");
		assertEquals(30, list.size());
		for (MentalArithmeticInfo info : list) {
			String[] equation = filled(info);
			// Brackets stay on the pieces, as in "(3", "4)", "2", so a bracketed question still
			// splits into three parts.
			assertEquals(info.getQuestion(), 3, equation[0].split("[-+*/]").length);
			// The left side and the filled-in right side must evaluate to the same value.
			assertEquals(info.getQuestion(), 0, ArithExpression.calculate(equation[0]).compareTo(ArithExpression.calculate(equation[1])));
		}
	}

	@Test(timeout = 20000)
	public void oneNumberRangeStillGivesEveryQuestion() throws Exception {
		// Min equals Max, which leaves almost no distinct questions to draw, yet all five must
		// still come back before the timeout.
		List<MentalArithmeticInfo> list = generate("{\"QuestionCount\":5,\"Operations\":\"+\",\"Min\":5,\"Max\":5,"
				+ "\"ComputCount\":2,\"IsFill\":true}");
		assertEquals(5, list.size());
		for (MentalArithmeticInfo info : list) {
			String[] equation = filled(info);
			assertEquals(info.getQuestion(), 0, ArithExpression.calculate(equation[0]).compareTo(ArithExpression.calculate(equation[1])));
		}
	}

	@Test(timeout = 30000)
	public void bracketedBorrowFreeQuestionsUnderTenAreGenerated() throws Exception {
		// Repeats the random generation twenty times so that a rarely reached case has a chance to
		// occur within one run.
		for (int n = 0; n < 20; n++) {
			List<MentalArithmeticInfo> list = generate("{\"QuestionCount\":30,\"Operations\":\"-/\",\"Min\":1,\"Max\":9,"
					+ "\"IsCarryAbdication\":false,\"ComputCount\":3,\"IsBracket\":true}");
			assertEquals(30, list.size());
		}
	}
}
