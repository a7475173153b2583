/*
 * Approximates a Gaussian blur with three rounds of box blur. Each round is one horizontal pass
 * into a scratch array and one vertical pass back, working on packed ARGB ints. The asked radius
 * is split across the three rounds. A running sum per channel keeps each pass linear in the line
 * length, whatever the radius.
 */
package selviria.errowsinfotech.pipcameraeffects.bitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs the editor's background: three box blur passes each way, close to a Gaussian blur.
 */
public class BlurPIPUtils {

	Context context;

	public BlurPIPUtils(Context context) {
		this.context = context;
	}

	/** Returns a blurred copy of the source; the source stays as it is. */
	public Bitmap fastblur(Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		sentBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each round gets a third of the asked radius, at least 1; for example, 12 gives 4 per
		// round and a 9-pixel window.
		int r = Math.max(1, radius / 3);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, w, h, r, 1, w);
			// Swapping the arguments walks columns instead: each of the w columns is h pixels long
			// with pixels w apart and columns 1 apart. The result lands back in pixels for the
			// next round.
			boxBlur(tmp, pixels, h, w, r, w, 1);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel with its r neighbours on both sides along one direction, the edge pixels
	 * repeated past the border. Lines are len pixels long with step apart, and lineStep apart.
	 */
	private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			// Fills the window for pixel 0; its left half is the first pixel repeated r times.
			for (int i = -r; i <= r; i++) {
				int p = src[base + clamp(i, len) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Integer division truncates each channel. A channel sum is at most 255 * window,
				// so the quotient fits its byte and never spills into the neighbouring channel.
				dst[base + i * step] = (a / window) << 24 | (red / window) << 16 | (g / window) << 8 | b / window;
				// Slides the window one step: it adds the pixel entering on the right and removes
				// the one leaving on the left, both clamped to the line.
				int in = src[base + clamp(i + r + 1, len) * step];
				int out = src[base + clamp(i - r, len) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : i >= len ? len - 1 : i;
	}
}
