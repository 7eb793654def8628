/*
 * Three parallel public arrays for the letter game, all in a to z order. The same index in each
 * gives one letter's normal image, its selected image and its lowercase text. Callers therefore
 * look up all three with a single index.
 */
package com.jalvodor.active.model;

import com.jalvodor.active.classes.R;

/**
 * 找字母游戏的数据：a到z的字母图片、选中后的图片和对应的小写字母，三者下标一一对应
 */
public class WordQuestionData {
	/**
	 * There are 26 entries. Adding, removing or reordering one here without the same change in the
	 * other two arrays shifts every later letter out of step.
	 */
	public int[] letter_pic = {
			R.drawable.a1, R.drawable.b1, R.drawable.c1, R.drawable.d1, R.drawable.e1, R.drawable.f1, R.drawable.g1,
			R.drawable.h1, R.drawable.i1, R.drawable.j1, R.drawable.k1, R.drawable.l1, R.drawable.m1, R.drawable.n1,
			R.drawable.o1, R.drawable.p1, R.drawable.q1, R.drawable.r1, R.drawable.s1, R.drawable.t1, R.drawable.u1,
			R.drawable.v1, R.drawable.w1, R.drawable.x1, R.drawable.y1, R.drawable.z1 };

	public int[] letter_pic_slector = {
			R.drawable.a4, R.drawable.b4, R.drawable.c4, R.drawable.d4, R.drawable.e4, R.drawable.f4, R.drawable.g4,
			R.drawable.h4, R.drawable.i4, R.drawable.j4, R.drawable.k4, R.drawable.l4, R.drawable.m4, R.drawable.n4,
			R.drawable.o4, R.drawable.p4, R.drawable.q4, R.drawable.r4, R.drawable.s4, R.drawable.t4, R.drawable.u4,
			R.drawable.v4, R.drawable.w4, R.drawable.x4, R.drawable.y4, R.drawable.z4 };

	/**
	 * This lowercase letter shares its index with its two images; for example, index 2 is "c",
	 * with c1 and c4.
	 */
	public String[] select_abc = {
			"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
			"n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
}
