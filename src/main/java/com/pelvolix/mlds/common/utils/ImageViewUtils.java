package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class ImageViewUtils {

	public static Drawable setBackground(String imageUrl) {
		Bitmap bmp = ZXYApplication.imageLoader.loadImageSync(imageUrl);
		if (bmp == null)
			throw new IllegalStateException(imageUrl);
		return new BitmapDrawable(ZXYApplication.getContext().getResources(), bmp);
	}

	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = blur(blur(pixels, w, h, true), w, h, false);
		return new BitmapDrawable(ZXYApplication.getContext().getResources(),
				Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
	}

	private static int[] blur(int[] in, int w, int h, boolean horizontal) {
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -6; k <= 6; k++) {
					int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
					if (xx < 0 || yy < 0 || xx >= w || yy >= h)
						continue;
					int c = in[yy * w + xx];
					a += c >>> 24;
					r += c >> 16 & 255;
					g += c >> 8 & 255;
					b += c & 255;
					n++;
				}
				out[y * w + x] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
			}
		return out;
	}
}
