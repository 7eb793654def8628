/*
 * Serializable type with no instance fields; a fixed serialVersionUID keeps its stored form
 * stable.
 */
package com.jalvodor.homework.model;

import java.io.Serializable;

/**
 * 作业答题的缓存
 */
public class HomeworkAnswerHistory implements Serializable {

	private static final long serialVersionUID = 1L;
}
