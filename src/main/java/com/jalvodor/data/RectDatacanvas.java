package com.jalvodor.data;

/**
 * 画板上的一个矩形框，与RectData同样记录矩形和编号
 */
public class RectDatacanvas extends RectData {
}
