/*
 * A custom view that draws, on every redraw, a full grey ring, a blue arc over it in proportion to
 * the progress, and two centred lines of text below the centre. The progress and text setters
 * trigger a redraw. The padding and bar width setters only store values that the next draw uses.
 */
package com.sylazo.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The start screen's wheel: a ring whose arc shows the progress (0 to 100), with the live speed
 * and its unit written inside.
 */
public class ProgressWheel extends View {
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	private int barWidth = 20;
	private int progress = 0;
	private String text = "";
	private String textUnit = "";

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(0xFFDDDDDD);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(0xFF1976D2);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = barWidth / 2f;
		// The stroke is centred on the path, so insetting by half the bar width keeps it inside
		// the view: a 200 × 200 view with no padding and a bar of 20 gives bounds from 10 to 190.
		circleBounds.set(paddingLeft + half, paddingTop + half, getWidth() - paddingRight - half, getHeight() - paddingBottom - half);
		rimPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeWidth(barWidth);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		// The arc sweeps clockwise from the top; progress 25 gives 25 × 360 / 100 = 90 degrees.
		canvas.drawArc(circleBounds, -90, progress * 360 / 100f, false, barPaint);

		// The texts go in the lower half: the logo sits in the upper one.
		float size = circleBounds.height() / 6;
		// The speed text is one sixth of the ring's height, for example 30 px for a 180 px ring,
		// and the unit text below it is half that size.
		textPaint.setTextSize(size);
		canvas.drawText(text, circleBounds.centerX(), circleBounds.centerY() + size * 1.2f, textPaint);
		textPaint.setTextSize(size / 2);
		canvas.drawText(textUnit, circleBounds.centerX(), circleBounds.centerY() + size * 2f, textPaint);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void clearText() {
		setText("");
	}

	public void setTextUnit(String textUnit) {
		this.textUnit = textUnit;
		invalidate();
	}

	public void clearTextUnit() {
		setTextUnit("");
	}

	public void setPaddingTop(int padding) {
		paddingTop = padding;
	}

	public void setPaddingBottom(int padding) {
		paddingBottom = padding;
	}

	public void setPaddingLeft(int padding) {
		paddingLeft = padding;
	}

	public void setPaddingRight(int padding) {
		paddingRight = padding;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}
}
