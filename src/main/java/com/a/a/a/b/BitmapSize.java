/*
 * An immutable width and height pair; BitmapUtils.decode tests each side on its own.
 */
package com.a.a.a.b;

/**
 * A target size in pixels. A width or height of 0 or less leaves that side unbounded.
 */
public class BitmapSize {
	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
