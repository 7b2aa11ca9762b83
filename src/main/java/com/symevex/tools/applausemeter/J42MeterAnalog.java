/*
 * Draws an analog gauge on a button: a themed arc over the top half, a text label laid along a
 * circle, a ring of colored ticks, two needles and three stacked center circles. onDraw recomputes
 * every size on each pass from the smaller of the view's width and height, so the gauge scales
 * with its bounds. MeterManager is the write side: it turns two 0..1 ratios into needle angles and
 * then either invalidates at once or, when a Throttle ticker is set, works with the ticker's queue
 * instead. Tick positions come from iterateTicks, which reuses one TickState and one PointF and
 * passes them to a Converter callback once per tick.
 */
package com.symevex.tools.applausemeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.runtime.Converter;
import app.runtime.Throttle;
import app.toolbar.Dimensions;
import app.util.DeviceUtils;
import app.util.DrawHelper;
import app.util.DynamicColorManager;
import app.util.MathUtils;

import androidx.appcompat.widget.AppCompatButton;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;

public class J42MeterAnalog extends AppCompatButton {
	
    public interface Listener {
    	
    }
	
	public Listener listener;
	
	public Paint textPaint;
	public Paint arcPaint;
	/**
	 * tickPaint is shared by the ticks, the first needle and the center circles, so each of those
	 * sets its color before drawing.
	 */
	public Paint tickPaint;
	public Paint needlePaint;
	public Path circlePath;
	
	public String topText = "Top Text Area";
	/**
	 * The ratios below scale half the smaller view side: a 500x300 view gives radius 150, so the
	 * text path sits at 127.5, the arc at 132, and the arc stroke is 18 px wide.
	 */
	public float pathRadiusRatio = 0.85f;
	public float textSize = DeviceUtils.dpToPx(20);
	
	public float arcSizeRatio = 0.88f;
	public float textOffsetRatio = 0.5f; // Offset of the text along the path
	public float strokeRatio = 0.12f;
	
	public MeterManager manager = new MeterManager();
	
	public RectF arcBounds = new RectF();
	
	/**
	 * needleInnerRatio also sets the center circle radius in onDraw, as a fraction of the smaller
	 * view side.
	 */
	public float needleInnerRatio = 0.02f;
	public float needleOuterRatio = 0.8f;
	
	public float needle2InnerRatio = 0.02f;
	public float needle2OuterRatio = 0.8f;

	/**
	 * A 300 px smaller side puts the tick circle at 300 * 0.81 / 2 = 121.5 px.
	 */
	public float tickRadiusRatio = 0.81f;

	public int needleColor = 0xFFFF00FF;
	public int needle2Color = 0xFFFF00FF;
	
	/**
	 * setNeedleAngles maps its ratios onto this range.
	 */
	public float angleMin = 0f; // Starting angle
	public float angleMax = 360f; // Ending angle
    
    /**
     * Two colour bands of the scale, as fractions of it, with their ARGB colours. onDraw draws its
     * own green-to-red tick ramp and does not read them.
     */
    public float band1Start, band1End, band2Start, band2End;
    public int band1Color, band2Color;

    public float needleAngle = 45;  // Initial angle
    public float needle2Angle = 45;  // Initial angle

    /**
     * Mutable carrier passed to the Converter for each tick; onDraw reuses a single instance, so
     * index and point hold only during the callback.
     */
    public static class TickState {
        public Dimensions size;
        public int count;
        public float radius;
        public int index;
        public int offset;
        public PointF point;
    }

    public float centerX, centerY;
    
    /**
     * MONOCHROME drains the tick ramp to gray; ActivityMainCommon sets COLOR when measuring starts
     * and MONOCHROME when it stops.
     */
    public static enum ColorMode {
    	MONOCHROME, COLOR;
    }

    public TickState tickState = new TickState();
    
    public ColorMode colorMode = ColorMode.MONOCHROME;
    
    //Throttling (limiting) Ticker
    public Throttle ticker;
    
    public J42MeterAnalog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paints must exist before the first onDraw; textSize is read only here, so changing the
        // field later does not resize the text.
        initPaints();
    }

    public void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.LTGRAY);
        // This width is replaced in onDraw by radius * strokeRatio, and of the two style calls the
        // later one, STROKE, is the one in effect.
        arcPaint.setStrokeWidth(strokeRatio);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStyle(Paint.Style.STROKE);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStrokeWidth(DeviceUtils.dpToPx(2));
        tickPaint.setStyle(Paint.Style.FILL);
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.BLACK);
        needlePaint.setStrokeWidth(DeviceUtils.dpToPx(2));
        needlePaint.setStyle(Paint.Style.FILL);
        circlePath = new Path();
    }

    // Places state.count points evenly on a circle of state.radius around center
    // (inset by the tick size) and hands each one to the converter
    public void iterateTicks(Dimensions dimensions, PointF center, TickState state,
    		Converter l) {
        PointF tmpPoint = new PointF();

        for (int i = 0; i != state.count; i++) {
            // With count 36 and offset 0 the step is 10 degrees; i = 27 gives 270, straight up,
            // because the canvas y axis points down.
            float angle = 360.0f / state.count * (i + state.offset);
            float radius = state.radius;

            Dimensions tickDim = state.size;

            // Each axis is inset by its own tick dimension, so non-square ticks would place the
            // points on an ellipse.
            tmpPoint.set((float) (center.x
                    + (radius - tickDim.width) * Math.cos(Math.toRadians(angle))),
                    (float) (center.y
                    + (radius - tickDim.height) * Math.sin(Math.toRadians(angle))));

            state.index = i;
            // Every tick gets the same PointF, overwritten on the next pass, so a converter must
            // copy the point to keep it.
            state.point = tmpPoint;
            l.convert(state);
            state.index++;

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Calculate the center
        centerX = getPivotX();
        centerY = getPivotY();

        // Calculate the radius
        float radius = Math.min(width, height) / 2f;
        float arcRadius = radius * arcSizeRatio;
        // Create the path for the text
        circlePath.reset();
        circlePath.addCircle(centerX, centerY, radius * pathRadiusRatio, Path.Direction.CW);

        // Set the stroke width
        arcPaint.setStrokeWidth(radius * strokeRatio); // Adjust the stroke size for all screen sizes

        // Set current theme colors
		arcPaint.setColor(DynamicColorManager.getMediumColor(getContext()));

        // Draw the arc
        arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // Start 180 and sweep 180 run clockwise from the left edge through the top to the right,
        // giving the upper half circle.
        canvas.drawArc(arcBounds, 180, 180, false, arcPaint);

        // Draw the text along the path
        canvas.drawTextOnPath(topText, circlePath, radius * 2f * textOffsetRatio, 0, textPaint);

		// Draw Ticks -----------------------------------------------------
        PointF center = new PointF(0, 0);

        center = new PointF(centerX, centerY);

        int TIKSIZE = DeviceUtils.dpToPx(12);
        // The state is reset every frame: 36 ticks of 12 dp on a circle of min(width, height) *
        // tickRadiusRatio / 2.
        tickState.index = 0;
        tickState.offset = 0;
        tickState.size = null;
        tickState.count = 36;
        tickState.size = new Dimensions(TIKSIZE , TIKSIZE);
        tickState.radius = Math.min(getWidth(), getHeight()) * tickRadiusRatio / 2.0f;
        iterateTicks(new Dimensions(getWidth() / 2, getHeight() / 2), center, tickState,
        		new Converter() {
                    @Override
                    public Object convert(Object value) {
                        TickState state = (TickState) value;

                        // Only the second half of the circle gets ticks
                        if (state.index > state.count / 2) {
	                        // The index must exceed 18, so ticks 19 to 35 (190 to 350 degrees) are
	                        // drawn and the two horizontal ends are skipped; a full-size black dot
	                        // goes first, and the colored dot at 1/1.2 of that size on top leaves
	                        // a dark rim.
	                        tickPaint.setColor(Color.BLACK);
	                        canvas.drawCircle(state.point.x, state.point.y, (float) state.size.width, tickPaint);

		                    int alpha = (int) MathUtils.remap(state.index, state.count / 2, state.count, 0xFF, 0xFF);
		                    // Red rises and green falls across indices 18 to 36, while alpha stays
		                    // at 0xFF and blue at 0.
		                    int red = (int) MathUtils.remap(state.index, state.count / 2, state.count, 0, 0xFF);
		                    int green = (int) MathUtils.remap(state.index, state.count / 2, state.count, 0xFF, 0);
		                    int blue = (int) MathUtils.remap(state.index, state.count / 2, state.count, 0f, 0f);
		                    
		                    int color = Color.argb(alpha, red, green, blue);

		                    if (colorMode == ColorMode.MONOCHROME) {
		                    	color = DynamicColorManager.withSaturation(color, 0);
		                    }
		                    
                            tickPaint.setColor(color);
	                        canvas.drawCircle(state.point.x, state.point.y, (float) state.size.width / 1.2f, tickPaint);
                        }

                        Math.hypot(state.point.x - centerX, state.point.y - centerY);
                        return null;
                    }
                });
		
        // Draw Needle -----------------------------------------------------
		tickPaint.setColor(needleColor);
		// The first needle uses tickPaint, still FILL from the ticks, and the second uses its own
		// needlePaint.
		DrawHelper.drawArrow(canvas, centerX, centerY, this, needleInnerRatio, needleOuterRatio, needleAngle,
				tickPaint);

		needlePaint.setColor(needle2Color);
		DrawHelper.drawArrow(canvas, centerX, centerY, this, needle2InnerRatio, needle2OuterRatio, needle2Angle,
				needlePaint);

        // Draw center button

		float defaultCenterRatio = needleInnerRatio;
		
		int finalSize = Math.min(width, height);

		// Color of the button ring
		tickPaint.setColor(Color.DKGRAY);
		tickPaint.setStyle(Paint.Style.FILL);

		// Draw a larger circle (button)
		float centerRadius = defaultCenterRatio * finalSize;

		// For a 500x300 view, centerRadius is 0.02 * 300 = 6, so after the int casts the three
		// circles have radii 6, 3 and 1.
		canvas.drawCircle(centerX, centerY, (int) centerRadius, tickPaint);

		// Color of the button edge
		tickPaint.setColor(Color.GRAY);
		tickPaint.setStyle(Paint.Style.FILL);

		// Draw another circle (button)
		canvas.drawCircle(centerX, centerY, (int) (centerRadius * 0.5f), tickPaint);

		// Color of the button center
		tickPaint.setColor(Color.BLACK);
		tickPaint.setStyle(Paint.Style.FILL);

		// Draw the inner circle
		canvas.drawCircle(centerX, centerY, (int) (centerRadius * 0.25f), tickPaint);
    }
    
    @Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

    public MeterManager getManager() {
        return manager;
    }
    
    @Override
    public float getPivotX() {
    	// Pinning the pivot to the middle makes onDraw's centerX and centerY the center of the
    	// view.
    	return getWidth() / 2.0f;
    }

    @Override
    public float getPivotY() {
    	return getHeight() / 2.0f;
    }
    
    public class MeterManager {

		// The meter view this manager controls
		public J42MeterAnalog getMeter() {
			return J42MeterAnalog.this;
		}
		
		public void setNeedleAngles(float ratio1, float ratio2) {
			// Map the 0..1 ratios onto the needle angle range
	        float minValue = 0f;
	        float maxValue = 1f;
	        
			needleAngle = (float) MathUtils.remap(ratio1, minValue, maxValue, angleMin, angleMax);
			needle2Angle = (float) MathUtils.remap(ratio2, 0, maxValue, angleMin, angleMax);
			
	        //Redraw Meter
			if (ticker != null) {
				DelayQueue<Delayed> queue = ticker.queue;
				// With a ticker set, this method never calls invalidate itself; it does nothing
				// when the queue is null and minIntervalMs is below 1, which is the state
				// ActivityMainCommon.onDestroy leaves.
				if (queue != null || !(ticker.minIntervalMs < 1.0)) {
					// A marker is added only to an empty queue, with nextRunTime set to now plus
					// minIntervalMs, so calls made while a marker is waiting add no more.
					if (queue != null && queue.isEmpty()) {
						// Schedule the next redraw
						ticker.nextRunTime = (long) (System.currentTimeMillis() + ticker.minIntervalMs);
						ticker.queue.add(ticker.delayMarker);
						ticker.runCount += 1L;
					} else {
						// Otherwise give way to other threads
						Thread.yield();
						ticker.yieldCount += 1L;
					}
				}
			} else {
				invalidate(); // Trigger onDraw()
			}
		}
	}
    
}
