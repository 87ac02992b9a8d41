package com.mitenia.model;

/**
 * 加号面板的一项：width 为图标资源id，height 为功能序号（0 图片，1 拍照，2 评价），label 为名称。
 */
public class SizeInfo {

	public int width;
	public int height;
	public String label;

	public int getHeight() {
		return height;
	}
}
