package com.jalvodor.active.model;

/**
 * 新消息数
 */
public class NewMessageCount {
}
