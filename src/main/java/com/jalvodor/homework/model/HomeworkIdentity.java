/*
 * Serializable type with no instance fields, holding only a fixed serialVersionUID for stable
 * stored form.
 */
package com.jalvodor.homework.model;

import java.io.Serializable;

/**
 * 作业端登录身份
 */
public class HomeworkIdentity implements Serializable {

	private static final long serialVersionUID = 1L;
}
