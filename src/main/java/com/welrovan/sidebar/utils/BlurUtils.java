package com.welrovan.sidebar.utils;

import android.graphics.Bitmap;

/** Blur of the sidebar library. */
public final class BlurUtils {
    private static final int RADIUS = 4;

    /** Returns a box-blurred copy (two passes, horizontal then vertical) of the bitmap. */
    public static Bitmap blur(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // Pass one runs along rows (neighbours 1 apart, rows w apart) from pixels into tmp.
        boxBlur(pixels, tmp, w, h, 1, w);
        // Pass two swaps length and stride to run down columns (neighbours w apart), writing back
        // into pixels.
        boxBlur(tmp, pixels, h, w, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its RADIUS neighbours on both sides along one axis: len pixels
     * per line, lines lines, step between neighbours, lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int x = 0; x < len; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, x - RADIUS); k <= Math.min(len - 1, x + RADIUS); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned. Each channel sums at most 9 * 255, far below int
                    // overflow.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division rounds each channel down.
                out[base + x * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
