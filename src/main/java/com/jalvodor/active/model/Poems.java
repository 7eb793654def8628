package com.jalvodor.active.model;

/**
 * 诵读诗文的一篇
 */
public class Poems {
}
