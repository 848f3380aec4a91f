/*
 * setBackground loads an image synchronously through the shared imageLoader, so the call blocks
 * until the image arrives. It throws IllegalStateException, carrying the URL, when no bitmap comes
 * back. BoxBlurFilter blurs a bitmap in two passes, one horizontal and one vertical. Each pass
 * averages every channel over a 13-pixel window, 6 on each side, using only pixels inside the
 * image.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class ImageViewUtils {

	public static Drawable setBackground(String imageUrl) {
		Bitmap bitmap = ZXYApplication.imageLoader.loadImageSync(imageUrl);
		if (bitmap == null) {
			throw new IllegalStateException(imageUrl);
		}
		return new BitmapDrawable(ZXYApplication.getContext().getResources(), bitmap);
	}

	public static Drawable BoxBlurFilter(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		pixels = blur(blur(pixels, width, height, true), width, height, false);
		return new BitmapDrawable(ZXYApplication.getContext().getResources(),
				Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	private static int[] blur(int[] in, int width, int height, boolean horizontal) {
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int alpha = 0, red = 0, green = 0, blue = 0, count = 0;
				for (int offset = -6; offset <= 6; offset++) {
					int sampleX = horizontal ? x + offset : x, sampleY = horizontal ? y : y + offset;
					// Out-of-bounds samples are skipped, so edges average fewer pixels: at x = 0
					// only offsets 0 to 6 count, giving count 7.
					if (sampleX < 0 || sampleY < 0 || sampleX >= width || sampleY >= height) {
						continue;
					}
					int color = in[sampleY * width + sampleX];
					// The unsigned shift keeps the alpha between 0 and 255 instead of
					// sign-extending.
					alpha += color >>> 24;
					red += color >> 16 & 255;
					green += color >> 8 & 255;
					blue += color & 255;
					count++;
				}
				// count is at least 1 because offset 0 is always in bounds, so the division is
				// safe.
				out[y * width + x] = alpha / count << 24 | red / count << 16 | green / count << 8 | blue / count;
			}
		}
		return out;
	}
}
