package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.Random;

/**
 * Paints are shared statics. drawCrossedBounds changes strokeThin's color, so later users of
 * strokeThin see the last color set. shapePaint, glowPaint and fillPaint get their color, style or
 * shader from each caller before use.
 */
public class DrawHelper {
	public static final Paint overlayFill = new Paint();
	public static final Paint overlayFillAlt = new Paint();
	public static final Paint fillGreen = new Paint();
	public static final Paint fillDark = new Paint();
	public static final Paint strokeDark = new Paint();
	public static final Paint strokeGreen = new Paint();
	public static final Paint strokeRed = new Paint();
	public static final Paint strokeGreenThick = new Paint();
	public static final Paint strokeRedThick = new Paint();
	public static final Paint fillPaint = new Paint();
	public static final Paint strokeThin = new Paint();

	public static final Paint glowPaint = new Paint();
	public static final Paint textPaint = new Paint();
	public static final Paint outlinePaint = new Paint();
	public static final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * drawArrow resets and refills this single path, so calls must not overlap.
	 */
	public static Path arrowPath = new Path();

	static {
		// ARGB color whose alpha 0x9f is 159 of 255, about 62% opaque.
		overlayFill.setColor(0x9f246f24);
		overlayFill.setStyle(Paint.Style.FILL);
		overlayFill.setFlags(Paint.ANTI_ALIAS_FLAG);

		overlayFillAlt.setColor(0x9f449f44);
		overlayFillAlt.setStyle(Paint.Style.FILL);
		overlayFillAlt.setFlags(Paint.ANTI_ALIAS_FLAG);

		fillGreen.setColor(0xff44ff44);
		fillGreen.setStyle(Paint.Style.FILL);
		fillGreen.setFlags(Paint.ANTI_ALIAS_FLAG);

		fillDark.setColor(0x9f444444);
		fillDark.setStyle(Paint.Style.FILL);
		fillDark.setFlags(Paint.ANTI_ALIAS_FLAG);

		strokeDark.setColor(0xff111111);
		strokeDark.setStyle(Paint.Style.STROKE);
		strokeDark.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeDark.setStrokeWidth(2);

		strokeGreen.setColor(0xff00ff00);
		strokeGreen.setStyle(Paint.Style.STROKE);
		strokeGreen.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeGreen.setStrokeWidth(2);

		strokeGreenThick.setColor(0xff00ff00);
		strokeGreenThick.setStyle(Paint.Style.STROKE);
		strokeGreenThick.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeGreenThick.setStrokeWidth(8);

		strokeRed.setColor(0xffff0000);
		strokeRed.setStyle(Paint.Style.STROKE);
		strokeRed.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeRed.setStrokeWidth(2);

		strokeRedThick.setColor(0xffff0000);
		strokeRedThick.setStyle(Paint.Style.STROKE);
		strokeRedThick.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeRedThick.setStrokeWidth(8);

		// No color is set here, so this paint keeps the default until a caller sets one.
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStrokeWidth(1);

		strokeThin.setStyle(Paint.Style.STROKE);
		strokeThin.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokeThin.setStrokeWidth(2);


		glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		glowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		glowPaint.setStrokeWidth(1);

		textPaint.setColor(0xff000000);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(2);
		textPaint.setTextSize(50);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Width 0 draws hairlines, one pixel wide whatever the canvas scale.
		outlinePaint.setStrokeWidth(0);
		outlinePaint.setColor(0xff000000);

		new Random();
	}

	/*---------------------------------------------------------------------------------------------------------------*/
	public static float arrowSize;

	/**
	 * Draw an arrow is drawn pointing up.
	 *
	 * @param canvas The canvas to draw on.
	 * @param view The view the map is drawn on (radius scale).
	 * @param centerX
	 * @param centerY
	 * @param radiusFraction The radius as a fraction of the view height or width.
	 * @param lengthFraction  The arrow length, as a fraction of half the shorter view side.
	 * @param rotation The rotation, in degrees.
	 * @param paint The paint to use for drawing.
	 */
	public static void drawArrow(Canvas canvas, final float centerX, final float centerY, View view, final float radiusFraction, final float lengthFraction, final float rotation, final Paint paint) {
		/*--- Arrow size is based on the shortest axis of the view ---*/
		final float width = view.getWidth();
		final float height = view.getHeight();
		// The shorter side sets the scale so the arrow fits non-square views. Example: an 800x600
		// view with lengthFraction 0.5 gives arrowSize 150.
		final float maxSize = (width > height) ? height : width;
		final float arrowRadius = (maxSize / 2) * radiusFraction;
		arrowSize = (maxSize / 2) * lengthFraction;
		/*---------------------------------------------------------------------------------------------------------------*/
		arrowPath.reset();
		/*--- Draw the arrow pointing up, end at 0,0 the moving point straight up ---*/
		final float arrowXa = centerX;
		final float arrowYa = centerY;
		// Triangle with the tip arrowSize above the center and the base corners arrowRadius to
		// each side at center height. Rotating about the center turns it.
		arrowPath.moveTo(arrowXa, arrowYa - arrowSize);
		final float arrowXb = centerX - arrowRadius;
		final float arrowYb = centerY;
		arrowPath.lineTo(arrowXb, arrowYb);
		final float arrowXc = centerX + arrowRadius;
		final float arrowYc = centerY;
		arrowPath.lineTo(arrowXc, arrowYc);
		arrowPath.close();
		// save and restore scope the rotation, so the canvas matrix is unchanged after the call.
		canvas.save();
		/*---  Transform to the marker position ---*/
		canvas.rotate(rotation, centerX, centerY);
		canvas.drawPath(arrowPath, paint);
		canvas.restore();
	}

	public static void drawCrossedBounds(final Canvas canvas, final int color) {
		// Uses the clip bounds, so the box and diagonals cover the drawable area in current canvas
		// coordinates.
		Rect bounds = canvas.getClipBounds();
		Paint p = strokeThin;
		p.setColor(color);
		canvas.drawRect(bounds, p);
		canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, p);
		canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.top, p);
	}

	/**
	 * partDx and partDy shift the center by fractions of the bounds size, so 0.25 on 200 px wide
	 * bounds moves it 50 px right. A null overlay draws nothing.
	 */
	public static void drawMarker(BitmapDrawable overlay, Canvas canvas, final float partDx, final float partDy, final float size, final boolean selected) {
		if (overlay != null) {
			Rect bounds = overlay.getBounds();
			float x = bounds.exactCenterX(); x += (partDx * (float)bounds.width());
			float y = bounds.exactCenterY(); y += (partDy * (float)bounds.height());
			int h = bounds.height(); int w = bounds.width();
			float r = (float)((w > h) ? h : w) / 2;
			float radius0 = (r * 0.75f) * size;
			// The inner radius is half the outer one, and size scales both.
			float radius1 = (r * 0.375f) * size;
			canvas.drawCircle(x, y, radius0, selected ? overlayFillAlt : fillDark);
			canvas.drawCircle(x, y, radius1, selected ? fillGreen : DrawHelper.overlayFill);
			// Outlines are drawn last so they sit on top of both fills.
			canvas.drawCircle(x, y, radius0, strokeDark);
			canvas.drawCircle(x, y, radius1, strokeDark);
		}
	}

	public static void drawCenteredMarker(BitmapDrawable overlay, Canvas canvas, final boolean selected) {
		drawMarker(overlay, canvas, 0f, 0f, 1f, selected);
	}

	public static void drawRoundedBorder(BitmapDrawable overlay, Canvas canvas, final float partSize) {
		Rect bounds = overlay.getBounds();
		RectF rect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
		// partSize is the fraction removed per axis, half on each side. 400 px width at 0.1 insets
		// 20 px per side. overlay must be non-null.
		float factor = ((rect.right - rect.left)  * partSize) / 2f;
		float dx = factor;
		factor = ((rect.bottom - rect.top) * partSize) / 2f;
		float dy = factor;
		RectF inset = new RectF(rect.left + dx, rect.top + dy, rect.right - dx, rect.bottom - dy);
		canvas.drawRoundRect(inset, 20, 20, fillDark);
	}
}
