/*
 * Produces a blurred, downscaled copy of an image fetched from a URL. GetUrlBitmap downloads,
 * decodes and shrinks the image. doBlur then runs blurPass along rows and then down columns.
 */
package com.solvovo.mobile.niugame.ngps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片模糊（box blur）。GetUrlBitmap 会联网，须在子线程调用。
 */
public class FastBlurUtil {

    /**
     * 下载图片，按 scaleRatio 缩小后模糊；下载或解码失败返回 null
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream is = conn.getInputStream();
            Bitmap origin = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            if (origin == null) {
                return null;
            }
            // A ratio below 1 is treated as 1, and each side keeps at least one pixel. For
            // example, 1000x600 with ratio 4 becomes 250x150.
            int ratio = Math.max(scaleRatio, 1);
            Bitmap scaled = Bitmap.createScaledBitmap(origin, Math.max(origin.getWidth() / ratio, 1),
                    Math.max(origin.getHeight() / ratio, 1), false);
            // A radius of 8 averages up to 17 pixels in each direction.
            return doBlur(scaled, 8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 横竖各做一次半径 radius 的均值模糊
     */
    private static Bitmap doBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass averages along rows into tmp, and the second averages down columns back
        // into pix. Swapping len with lines and step with lineStep turns the same loop vertical.
        blurPass(pix, tmp, w, h, radius, 1, w);
        blurPass(tmp, pix, h, w, radius, w, 1);
        // copy gives a mutable ARGB_8888 bitmap, which setPixels requires.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * 沿一个方向求均值：len 为一行的长度，step 为行内相邻像素的下标差，lineStep 为相邻两行的下标差
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line, and n counts only the pixels inside it. At i
                // = 0 with radius 8, the average is taken over 9 pixels.
                for (int k = Math.max(i - radius, 0); k <= Math.min(i + radius, len - 1); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when its top bit makes c
                    // negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
