package com.jalvodor.active.model;

/**
 * 地区：area表（id、pid、name）的一行
 */
public class Area {
}
