/*
 * Loads animations/<dName>/<resName>.png as an RGB565 pixmap through the given Graphics.
 */
package com.belvalix.santa;

import com.belvalix.framework.Graphics;
import com.belvalix.framework.Graphics.PixmapFormat;
import com.belvalix.framework.Pixmap;

public class PixmapSDUtils {
	public static Pixmap loadPngFromSD(Graphics g, String dName, String resName){
		return g.newPixmap("animations/" + dName + "/" + resName + ".png", PixmapFormat.RGB565);
	}
}
