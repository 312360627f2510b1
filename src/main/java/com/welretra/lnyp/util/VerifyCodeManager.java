/*
 * Lazy singleton that draws a four-character captcha picture and keeps its text. Each createBitmap
 * call picks a new code from the shared Random and replaces the old one, so getCode must be
 * compared against the picture last shown.
 */
package com.welretra.lnyp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha drawn on the device: each createBitmap draws a new random code, getCode returns
 * the code last drawn.
 */
public class VerifyCodeManager {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 140, HEIGHT = 50, LENGTH = 4;
	/**
	 * Created on first getInstance; until createBitmap runs, code is null.
	 */
	private static VerifyCodeManager instance;
	private final Random random = new Random();
	private String code;

	public static synchronized VerifyCodeManager getInstance() {
		if (instance == null) {
			instance = new VerifyCodeManager();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Characters go at x = 10, 40, 70 and 100 (120 px split four ways), with the baseline
			// at 35 px plus 0 to 7 px of random jitter.
			canvas.drawText(code.substring(i, i + 1), 10 + i * (WIDTH - 20) / LENGTH, HEIGHT * 0.7f + random.nextInt(8), paint);
		}
		paint.setStrokeWidth(2);
		// Three random 2 px lines over the text.
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, darker than the 238 gray background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
