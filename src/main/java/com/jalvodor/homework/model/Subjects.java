/*
 * Serializable type with no instance fields, its serialVersionUID pinned at 1 so its stored form
 * stays stable.
 */
package com.jalvodor.homework.model;

import java.io.Serializable;

/**
 * 作业的学科列表
 */
public class Subjects implements Serializable {

	private static final long serialVersionUID = 1L;
}
