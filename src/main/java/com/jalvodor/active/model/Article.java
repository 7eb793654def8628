/*
 * Holds an article's title, author and content with getters only, so the values must be filled by
 * field-based reflection such as Gson.
 */
package com.jalvodor.active.model;

/**
 * 一篇文章，由Gson按字段名从JSON读出（title、author、content）
 */
public class Article {
	private String title;
	private String author;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}
}
