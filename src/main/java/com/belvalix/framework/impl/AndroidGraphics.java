/*
 * Draws every image through one Canvas bound to the shared frame buffer, so whatever screens draw
 * lands in the bitmap the render view shows. The width and height it reports are the frame
 * buffer's, not the view's.
 */
package com.belvalix.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.belvalix.framework.Graphics;
import com.belvalix.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads PNGs from the app's assets and draws them onto the frame buffer.
 */
public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}

	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes to RGB_565, the frame buffer's own config.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		// An open or read failure is swallowed here, leaving bitmap null, so it is reported below
		// in the same way as an undecodable file.
		try (InputStream in = assets.open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
		}
		if (bitmap == null)
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
		return new AndroidPixmap(bitmap);
	}

	public void drawPixmap(Pixmap pixmap, int x, int y) {
		// Only AndroidPixmap instances can be drawn; any other Pixmap fails the cast.
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	public int getWidth() {
		return frameBuffer.getWidth();
	}

	public int getHeight() {
		return frameBuffer.getHeight();
	}
}
