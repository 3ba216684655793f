/*
 * Declares loading images in one pixel format, drawing them at a point, and reading the drawing
 * surface's size.
 */
package com.belvalix.framework;

public interface Graphics {
	public static enum PixmapFormat {
		RGB565
	}

	public Pixmap newPixmap(String fileName, PixmapFormat format);

	public void drawPixmap(Pixmap pixmap, int x, int y);

	public int getWidth();

	public int getHeight();
}
