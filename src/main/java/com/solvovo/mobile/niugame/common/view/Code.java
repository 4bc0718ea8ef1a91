/*
 * Draws the given text on a fixed 240×80 white bitmap: the characters are spaced evenly across the
 * width, each in its own random dark colour, then four random lines are drawn over them. Every
 * getBitmap call draws a new bitmap, so positions and colours change each time even for the same
 * code.
 */
package com.solvovo.mobile.niugame.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 画验证码图片：给定的文字，字符颜色、高低随机，加几条干扰线
 */
public class Code {
	private static final int WIDTH = 240;
	private static final int HEIGHT = 80;
	private static final int TEXT_SIZE = 48;
	private static final int LINE_COUNT = 4;
	private String code;
	private Random random = new Random();

	public Code(String code) {
		this.code = code;
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TEXT_SIZE);
		paint.setFakeBoldText(true);
		// Example: a 4-character code gives step 48, so the characters are drawn at x 24, 72, 120
		// and 168. Each baseline is 56 plus a random shift from -8 to +7.
		int step = WIDTH / (code.length() + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2,
					HEIGHT / 2 + TEXT_SIZE / 3 + random.nextInt(HEIGHT / 5) - HEIGHT / 10, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	private int randomColor() {
		// Each channel stays between 0 and 159, so every colour is darker than the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
