/*
 * Wraps a decoded bitmap so that drawing code can reach it and read its size.
 */
package com.belvalix.framework.impl;

import android.graphics.Bitmap;

import com.belvalix.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
	Bitmap bitmap;

	public AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
