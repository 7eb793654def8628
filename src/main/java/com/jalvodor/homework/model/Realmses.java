/*
 * Serializable type with no instance fields; its serialVersionUID is pinned at 1 for stable stored
 * form.
 */
package com.jalvodor.homework.model;

import java.io.Serializable;

/**
 * 作业的领域列表
 */
public class Realmses implements Serializable {

	private static final long serialVersionUID = 1L;
}
