/*
 * Draws a circular picker of eight 45 degree slots that steps through an array of minute values,
 * running over further laps of the dial when there are more than eight values. The 1-based index
 * mAreaIndex is the only selection state. Touch handling moves it by at most one step per event,
 * and draw reads it to fill the wedges, label the current lap and place the arrow triangles.
 * checkIndex keeps it between 1 and the value count. Each change posts a short vibration and, once
 * the selection has stayed unchanged for 500 ms, reports the selected minutes to the registered
 * callback; both are skipped in the layout editor.
 */
package com.talvabex.charge.payment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvabex.shared.GuiUtils;

/**
 * Implements Runnable so the view itself can be posted to the handler as the delayed vibration
 * task.
 */
public class ChargeTimeCircle extends View implements Runnable {

	/**
	 * Milliseconds the selection must stay unchanged before the callback fires; each new change
	 * restarts the wait.
	 */
	final private int TIME_CHANGED_CALLBACK_DELAY = 500;
	/**
	 * Slots per lap of the dial, so each slot covers 360 / 8 = 45 degrees.
	 */
	final private int MAX_AREAS_PER_CIRCLE = 8;
	/**
	 * Number of selectable steps, kept equal to values.length by setValues and the constructor;
	 * checkIndex clamps against it.
	 */
	private int MAX_STEPS = 32;

	private TimeCircleCallback mCallback;

	/**
	 * Scratch buffers: linePoints is overwritten by every mapPoints call, so each mapped point is
	 * copied out (into verts or local x and y) before the next one is mapped.
	 */
	float[] verts = new float[6];
	float[] linePoints = new float[2];	
	/**
	 * Selected step counted from 1; its slot in the current lap is ((mAreaIndex - 1) % 8) + 1,
	 * e.g. step 10 sits in slot 2 of the second lap.
	 */
	private int mAreaIndex = 1;
	/**
	 * Angle of the last touch, measured clockwise from the left point of the dial.
	 */
	private float degress = 0;
	private RectF mCircleRect;
	RectF mRectMiddleCircle;
	private Matrix mtx = new Matrix();
	private Matrix lm = new Matrix();
	private final Paint paintNumberText = new Paint();
	private final Paint paintLine = new Paint();
	private final Paint paintInnerBackgroundCircle = new Paint();
	private final Paint paintInnerSelectedCircle = new Paint();
	private final Paint paintTriangles = new Paint();
	private final Paint paintInnerCircle = new Paint();
	private final Paint pOuterCircle = new Paint();
	private final Paint pWhiteCircle = new Paint();
	private final Paint pMiddleLine = new Paint();
	private final Paint pTextTimeCenter = new Paint();
	private final Paint pTextPrice = new Paint();
	private final Paint pTextCurrency = new Paint();
	private final Paint pTextNoPrice = new Paint();	
	private final Paint pMiddleCircle = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mCircleTextColor = Color.WHITE;
	private int mColorInnerCircleSelected = 0xFF1F6CB8;
	private int mColorInnerCircle = 0xFF2196F3;
	private int mColorOuterCricleBg = 0xFFf0f0f0;
	private int mColorInnerCricleBg = 0xFFD7E1E7;
	private int mColorMiddleCircle = 0xFFf0f0f0;
	private int mColorOutOfWorkingHours = 0xFF1F990C;

	private float mLineWidth = GuiUtils.dpToPx(2);
	private int[] values = new int[]{0};
	/**
	 * Runs both delayed tasks, the vibration (this view) and mCallbackDelay, on the looper of the
	 * thread that created the view.
	 */
	private Handler handler = new Handler();
	/**
	 * Only obtained outside edit mode, which is why every vibration request checks isInEditMode.
	 */
	private Vibrator vibrator;

	private float radiusMax;
	private float xCenter;
	private float yCenter;
	private float radiusInnerCircle;
	private float radiusMiddleOuterCircle;
	private float radiusMiddleCircle;
	private float radiusText;
	private float radiusSmallCirlce;
	private Paint pDashOuter;
	float textSize = GuiUtils.dpToPx(10);
	float timeTextSize = GuiUtils.dpToPx(20);

	/**
	 * Values are minutes, and their count sets how many steps can be selected; a null array throws
	 * here. A selection past the new end moves to the last step.
	 */
	public void setValues(int[] values)
	{
		this.values = values;
		MAX_STEPS = this.values.length;
		mAreaIndex = checkIndex(mAreaIndex);
		postInvalidate();
	}

	//check if number of selected time is displayed
	boolean hasBeenDrawn=true;

	private boolean hasPrice = false;
	private float mPrice = 0;
	private boolean isOutOfWorkingHours = false;

	public boolean hasPrice() {
		return hasPrice;
	}

	public void setHasPrice(boolean hasPrice) {
		this.hasPrice = hasPrice;
		postInvalidate();
	}	

	/**
	 * Returns -1 when the index falls outside values, e.g. after an empty array has set both
	 * MAX_STEPS and the index to 0.
	 */
	public int getSelectedTime() {
		try {
			return this.values[mAreaIndex - 1];
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Zero-based counterpart of mAreaIndex, usable as an index into values.
	 */
	public int getSelectedIndex() {
		return mAreaIndex - 1;
	}

	/**
	 * Only stores the price; unlike the other setters it does not request a redraw.
	 */
	public void setPrice(float mPrice) {
		this.mPrice = mPrice;
	}

	public float getPrice() {
		return this.mPrice;
	}

	public void setIsOutOfWorkingHours(boolean isOutOfWorkingHours) {
		this.isOutOfWorkingHours = isOutOfWorkingHours;
		postInvalidate();
	}

	/**
	 * Reads the index when it runs rather than when posted, so after a burst of changes the
	 * callback receives the value standing at the end of the wait.
	 */
	private Runnable mCallbackDelay = new Runnable() {		
		@Override
		public void run() {
			if (mCallback != null) {				
				mCallback.onTimeChanged(values[mAreaIndex - 1]);
			}		
		}
	};

	/**
	 * Receives the selected value in minutes once the selection has stayed unchanged for
	 * TIME_CHANGED_CALLBACK_DELAY.
	 */
	public interface TimeCircleCallback {
		void onTimeChanged(int value);
	}

	public ChargeTimeCircle(final Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public ChargeTimeCircle(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// The layout editor gets sample values with the third one selected, so the preview shows a
		// filled dial, and no vibrator is looked up there.
		if (!isInEditMode()) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			mAreaIndex = 1;
		} else {
			setValues(new int[]{30, 60, 120});
			mAreaIndex = 3;
		}
		MAX_STEPS = values.length;
		pMiddleCircle.setColor(mColorMiddleCircle);
		pOuterCircle.setAntiAlias(true);
		pOuterCircle.setColor(mColorOuterCricleBg);

		pDashOuter = new Paint();
		pDashOuter.setColor(Color.WHITE);
		pDashOuter.setStrokeWidth(GuiUtils.dpToPx(1));
		pDashOuter.setStyle(Paint.Style.STROKE);

		paintInnerBackgroundCircle.setAntiAlias(true);
		paintInnerBackgroundCircle.setColor(mColorInnerCricleBg);
		
		paintInnerCircle.setAntiAlias(true);
		paintInnerCircle.setColor(mColorInnerCircle);
		paintInnerSelectedCircle.setAntiAlias(true);
		paintInnerSelectedCircle.setColor(mColorInnerCircleSelected);

		paintTriangles.setAntiAlias(true);
		paintTriangles.setColor(mColorInnerCircleSelected);

		paintNumberText.setColor(mCircleTextColor);
		paintNumberText.setTextSize(textSize);
		paintNumberText.setAntiAlias(true);
		paintNumberText.setTextAlign(Align.CENTER);

		pTextTimeCenter.setColor(Color.BLACK);
		pTextTimeCenter.setTextSize(timeTextSize);
		pTextTimeCenter.setAntiAlias(true);
		pTextTimeCenter.setTextAlign(Align.CENTER);		

		pTextPrice.setColor(Color.BLACK);
		pTextPrice.setTextSize(GuiUtils.dpToPx(20));
		pTextPrice.setAntiAlias(true);
		pTextPrice.setTextAlign(Align.CENTER);	

		pTextCurrency.setColor(Color.BLACK);
		pTextCurrency.setTextSize(GuiUtils.dpToPx(8));
		pTextCurrency.setAntiAlias(true);
		pTextCurrency.setTextAlign(Align.CENTER);	

		pTextNoPrice.setColor(Color.BLACK);
		pTextNoPrice.setTextSize(GuiUtils.dpToPx(16));
		pTextNoPrice.setAntiAlias(true);
		pTextNoPrice.setTextAlign(Align.CENTER);	

		paintLine.setColor(Color.WHITE);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setAntiAlias(true);
		paintLine.setStrokeWidth(mLineWidth);

		pMiddleLine.setAntiAlias(true);
		pMiddleLine.setStrokeWidth(GuiUtils.dpToPx(1));
		pMiddleLine.setColor(0xFFAAAAAA);
		pMiddleLine.setStyle(Paint.Style.FILL);

		radiusSmallCirlce = GuiUtils.dpToPx(4);
		pWhiteCircle.setAntiAlias(true);
		pWhiteCircle.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		// The radius comes from the width alone, e.g. a 400 px wide view gives radiusMax 200,
		// wedges and separators out to 190, labels at 152, the white disc edge at 120 and the
		// middle disc at 100.
		super.onSizeChanged(w, h, oldw, oldh);

		//half of width = center
		xCenter = radiusMax = w / 2;
		yCenter = h / 2;

		mCircleRect = new RectF(xCenter - radiusMax * 0.95f, yCenter - radiusMax * 0.95f,
				xCenter + radiusMax * 0.95f, yCenter + radiusMax * 0.95f);

		mRectMiddleCircle = new RectF(xCenter - radiusMax * 0.4f, yCenter - radiusMax * 0.4f,
				xCenter + radiusMax * 0.4f, yCenter + radiusMax * 0.4f);

		//radii of the drawn elements relative to the view size
		radiusMiddleCircle = radiusMax * 0.5f;

		radiusMiddleOuterCircle = radiusMax * 0.6f;
		radiusInnerCircle = radiusMax * 0.95f;

		radiusText = radiusMax * 0.76f;
	}

	/**
	 * Paints back to front: discs, selected wedges, arrows, labels, dots and separators, then the
	 * white disc and middle disc that cut the wedges down to a ring, and last the centred time;
	 * reordering would hide or expose these layers.
	 */
	@Override
	public void draw(final Canvas canvas) {

		canvas.drawCircle(xCenter, yCenter, radiusMax, pOuterCircle);
		
		canvas.drawCircle(xCenter, yCenter, radiusInnerCircle, paintInnerBackgroundCircle);

		// Integer arithmetic, one slot per 45 degrees, e.g. index 3 gives 135 and index 10 gives
		// 450, which the next line reduces to a 90 degree sweep within the lap (index 8 keeps 360).
		final float angle = mAreaIndex * 360 / MAX_AREAS_PER_CIRCLE;
		// -180 is the left point in canvas angles, where positive sweeps run clockwise, matching
		// the slot numbering used for touches.
		final float startAngle = -180;

		final float sweep = (angle - 1) % 360 + 1;
		canvas.drawArc(mCircleRect, startAngle, sweep, true, paintInnerSelectedCircle);
		// The lighter wedge stops 45 degrees short, leaving the last selected slot in the darker
		// colour, e.g. index 3 gives a dark 135 degree sweep under a light 90 degree one; at index
		// 1 the light sweep is 0.
		canvas.drawArc(mCircleRect, startAngle, sweep - 45, true, paintInnerCircle);
		
		mtx.reset();

		// The forward arrow is drawn only when a further step exists, and turns red when the
		// selection is in slot 8, where the next step starts a new lap, e.g. index 8 or 16.
		if (mAreaIndex < MAX_STEPS) {
			final int nextColor = (mAreaIndex - 1) % MAX_AREAS_PER_CIRCLE == 7 ? Color.RED : mColorInnerCircleSelected;
			drawTriangle(canvas, mAreaIndex, MAX_AREAS_PER_CIRCLE, nextColor);
		}
		// The backward arrow sits on the boundary where the selected slot begins and points 8
		// degrees back.
		if (mAreaIndex > 1) {
			drawTriangle(canvas, mAreaIndex - 1, -MAX_AREAS_PER_CIRCLE, mColorInnerCircleSelected);
		}		

		int k = 1;

		// Odd multiples of 22.5 degrees put each of the 8 labels and dots in the middle of its
		// slot; k is the slot number from 1.
		for (int i = 1; i <= 16; i += 2) {
			lm.reset();
			lm.setRotate(i * 22.5f, xCenter, yCenter);
			linePoints[0] = xCenter - radiusText;
			linePoints[1] = yCenter;

			//move text to right when more 180 degrees
			if (k > 4) {
				linePoints[0] -= paintNumberText.getTextSize() / 2;
			}

			if (k > 2 && k < 7) {
				linePoints[1] += -GuiUtils.dpToPx(4);
			} else {
				linePoints[1] += GuiUtils.dpToPx(4);
			}

			lm.mapPoints(linePoints);

			int offset;

			//highlight current time
			if (k <= mAreaIndex) {
				paintNumberText.setColor(Color.WHITE);
			} else {
				paintNumberText.setColor(Color.BLACK);
			}

			// Past the first lap the labels show the current lap's values, e.g. index 10 gives
			// offsets 8 to 15.
			if (mAreaIndex > MAX_AREAS_PER_CIRCLE) {
				offset = mAreaIndex - 1
						- (mAreaIndex - 1)%MAX_AREAS_PER_CIRCLE +
						(k-1);
			} else {
				offset =k - 1;
			}

			// highlight current time
			if ((k - 1) <= (mAreaIndex - 1) % MAX_AREAS_PER_CIRCLE) {
				paintNumberText.setColor(Color.WHITE);
			} else {
				paintNumberText.setColor(Color.BLACK);
			}

			// Slots beyond the last value show the previous lap's value in white, e.g. with 12
			// values and index 10, slots 5 to 8 give offsets 12 to 15 and show values[4] to
			// values[7].
			if (offset >= values.length)
			{
				offset = offset - MAX_AREAS_PER_CIRCLE;
				paintNumberText.setColor(Color.WHITE);
			}
			

			// only draw positions inside values
			if (offset >= 0 && offset < values.length)
			{
				canvas.drawText(createTimeStringMin(values[offset]), linePoints[0], linePoints[1], paintNumberText);				
			}


			lm.reset();
			lm.setRotate(i * 22.5f, xCenter, yCenter);
			linePoints[0] = xCenter - radiusMiddleOuterCircle;
			linePoints[1] = yCenter;
			lm.mapPoints(linePoints);

			// A white dot on the white disc edge marks the middle of each slot; the disc drawn
			// later covers its inner half.
			canvas.drawCircle(linePoints[0], linePoints[1], radiusSmallCirlce, pWhiteCircle);

			k++;
		}

		float x;
		float y;
		float x1;
		float y1;

		// Separators on the 8 slot boundaries run from the white disc edge out to the wedge edge,
		// fading from white into the outer background colour, so each needs its own gradient.
		for(int i=1; i<= MAX_AREAS_PER_CIRCLE; i++){

			lm.reset();
			lm.setRotate((i-1)*45, xCenter, yCenter);
			linePoints[0] = xCenter-radiusInnerCircle;
			linePoints[1] = yCenter;
			lm.mapPoints(linePoints);
			x = linePoints[0];
			y = linePoints[1];

			lm.reset();
			lm.setRotate((i-1)*45, xCenter, yCenter);
			linePoints[0] = xCenter-radiusMiddleOuterCircle;
			linePoints[1] = yCenter;
			lm.mapPoints(linePoints);
			x1 = linePoints[0];
			y1 = linePoints[1];

			paintLine.setShader(
					new LinearGradient(x1, y1, x, y, Color.WHITE, mColorOuterCricleBg, Shader.TileMode.CLAMP));
			canvas.drawLine(x1, y1, x, y, paintLine);
		}

		canvas.drawCircle(xCenter, yCenter, radiusMiddleOuterCircle, pWhiteCircle);

		pMiddleCircle.setColor(isOutOfWorkingHours ? mColorOutOfWorkingHours : mColorMiddleCircle);
		canvas.drawCircle(xCenter, yCenter, radiusMiddleCircle, pMiddleCircle);

		// A baseline half the text size below the centre roughly centres the time vertically; the
		// read below requires values to be non-empty.
		final float posTime = yCenter + timeTextSize*0.5f;
		final String time = createTimeString(values[mAreaIndex - 1]);
		// Labels longer than 8 characters, e.g. "1w 2d 8h 4m", are drawn at 60 percent size.
		if (time.length() > 8)
			pTextTimeCenter.setTextSize(timeTextSize*0.6f);
		else
			pTextTimeCenter.setTextSize(timeTextSize);

		canvas.drawText(time, xCenter, posTime, pTextTimeCenter);

		hasBeenDrawn = true;
	}

	 /**
	  * Formats with two decimals in the default locale, so the separator may be a comma.
	  */
	 String createPriceString(final float price) {
		return String.format("%.2f", price);
	}

	/**
	 * 
	 * @param index - from 1...
	 * @param length - angle relative to index line
	 * @param color - color of triangle
	 */
	private void drawTriangle(final Canvas canvas, final int index, final int length, final int color){

		// Half the separator width, truncated to whole pixels; the base is shifted by it toward
		// the side the tip points to, so the arrow sits beside the white line rather than on it.
		final int lineW = (int) (mLineWidth/2);

		final int triangleWidth = length > 0 ? 0 - lineW : lineW;

		lm.reset();
		// index * 45 degrees is a slot boundary; the two base points lie on it at the white disc
		// edge and at the wedge edge.
		lm.setRotate(index * 360/MAX_AREAS_PER_CIRCLE, xCenter, yCenter);

		// triangle point on the middle outer circle
		linePoints[0] = xCenter - radiusMiddleOuterCircle;
		linePoints[1] = yCenter + triangleWidth;
		lm.mapPoints(linePoints);

		verts[0] = linePoints[0];
		verts[1] = linePoints[1];

		lm.reset();
		//triangle point on the inner circle
		lm.setRotate(index * 360/MAX_AREAS_PER_CIRCLE, xCenter, yCenter);

		linePoints[0] = xCenter - radiusInnerCircle;
		linePoints[1] = yCenter + triangleWidth;
		lm.mapPoints(linePoints);

		verts[2] = linePoints[0];
		verts[3] = linePoints[1];

		lm.reset();
		// The tip is rotated a further length degrees (8 or -8) at the mid radius, which decides
		// whether the arrow points forward or back.
		lm.setRotate(((360/MAX_AREAS_PER_CIRCLE) * index ) + length, xCenter, yCenter);

		// tip of the triangle between both circles
		linePoints[0] = xCenter - (radiusInnerCircle + radiusMiddleOuterCircle)/2;
		linePoints[1] = yCenter + triangleWidth;
		lm.mapPoints(linePoints);

		verts[4] = linePoints[0];
		verts[5] = linePoints[1];

		final Path path = new Path();

		path.setFillType(Path.FillType.EVEN_ODD);
		//lines
		path.moveTo(verts[4], verts[5]);
		path.lineTo(verts[0], verts[1]);
		path.lineTo(verts[2], verts[3]);
		path.lineTo(verts[4], verts[5]);

		path.close();

		paintTriangles.setColor(color);

		canvas.drawPath(path, paintTriangles);
	}

	/**
	 * Returns true for every event so the view keeps receiving the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		final float x0 = event.getX();
		final float y0 = event.getY();

		// y is flipped so that up is positive.
		final double x = x0 - xCenter;
		final double y = yCenter - y0;

		// The angle runs clockwise from the left point, as the slots do: 90 at the top, 180 at the
		// right and 270 at the bottom. The acos argument is the cosine -x / r.
		if (y > 0) {
			degress = (float) Math.toDegrees(Math.acos( - x / Math.hypot(x, y)));
		} else {
			degress = 360 - (float) Math.toDegrees(Math.acos( - x / Math.hypot(x, y)));
		}

		// A touch on the exact centre gives NaN, which is pinned to a fixed value so that the slot
		// computed below is always a number from 0 to 8.
		if (Float.isNaN(degress)) {
			if (y > 0 && x < 0) {
				degress = 0;
			} else if(x > 0){
				degress = 180;
			} else {
				degress = 360;
			}
		}

		// Maps the angle onto the 8 slots of 45 degrees each, slot n covering (n - 1) * 45 to n * 45,
		// e.g. 100 degrees gives ceil(2.22) = 3; 0 is treated as slot 1, so touchedSlot is always 1 to
		// 8.
		final int slot = (int) Math.ceil((degress/360)*MAX_AREAS_PER_CIRCLE);
		final int touchedSlot = slot == 0 ? 1 : slot;

		int prev = mAreaIndex;
		int selected = mAreaIndex;

		// jump with 1st slot
		if (((mAreaIndex % MAX_AREAS_PER_CIRCLE) + 1) == touchedSlot) {
			selected++;
		} else if (((mAreaIndex % MAX_AREAS_PER_CIRCLE) - 1) == touchedSlot) {
			selected--;
		} else if (((mAreaIndex % MAX_AREAS_PER_CIRCLE) == 0) && touchedSlot == 7) {
			selected--;
		} else if ((mAreaIndex % MAX_AREAS_PER_CIRCLE) == 1 && touchedSlot == 8) {
			selected--;
		}

		// A drag past the first or last step is held at the ends.
		selected = checkIndex(selected);

		// prev is a step number and touchedSlot a slot, so on later laps they differ even when the
		// touch is on the selected slot.
		if (prev != touchedSlot) {

			// when we finish motion
			if (event.getAction() == MotionEvent.ACTION_UP) {

				// On release the tap is compared with the current slot: 1 to 3 slots ahead steps
				// forward and 1 to 3 behind steps back, wrapping around, e.g. slot 8 with a tap on
				// 1 gives -7, which counts as forward; a difference of 4 moves nothing.
				final int diff = touchedSlot - offset(prev, 0);

				if (diff > 0 && diff <= 3 || diff <= -5) {
					mAreaIndex++; postInvalidateDelayed(25);

					if (!isInEditMode()) {
						// Removing before posting restarts the 100 ms wait, so steps that come
						// faster than that give one vibration after they stop.
						handler.removeCallbacks(this);
						handler.postDelayed(this, 100);
						registerCallbackDelay();
					}
				}

				if (diff < 0 && diff >= -3 || diff >= 5) {
					mAreaIndex--; postInvalidateDelayed(25);

					if (!isInEditMode()) {
						handler.removeCallbacks(this);
						handler.postDelayed(this, 100);
						registerCallbackDelay();
					}
				}
			} else {
				// While touching or dragging, the selection follows only into a neighbouring slot,
				// so sweeping a finger around advances one step per slot crossed.
				mAreaIndex = selected;
			}

			if (prev != selected) {
				postInvalidateDelayed(25);
				if (!isInEditMode()) {
					handler.removeCallbacks(this);
					handler.postDelayed(this, 100);
					registerCallbackDelay();
				}
			}
		}

		// The step on release can overshoot by one, so the index is clamped here, e.g. a tap that
		// steps back from index 1 ends at 1 again.
		mAreaIndex = checkIndex(mAreaIndex);

		return true;
	}

	/**
	 * create time string from minutes sample 1w2d8h4m max is year
	 * @param minutes
	 * @return
	 */
	 public static String createTimeStringMin(final int minutes)
	{
		// 525600 and 43200 are 365 and 30 days in minutes; each unit takes the remainder of the
		// larger ones, e.g. 100 gives "1h40m" and 1500 gives "1d1h". Negative input matches no
		// unit and yields an empty string.
		int totalMinutes = minutes;

		if (minutes == 0) {
			return "0m";
		}

		final int y = totalMinutes/(525600);
		if (y > 0) {
			totalMinutes = totalMinutes % 525600;
		}

		final int M = totalMinutes/(43200);
		if (M > 0) {
			totalMinutes = totalMinutes % 43200;
		}

		final int w = totalMinutes/(10080);
		if (w > 0) {
			totalMinutes = totalMinutes % 10080;
		}

		final int d = totalMinutes/1440;
		if (d > 0) {
			totalMinutes = totalMinutes % 1440;
		}

		final int h = totalMinutes/60;
		if (h > 0) {
			totalMinutes = totalMinutes%60;
		}

		final StringBuilder sb = new StringBuilder();

		if (y > 0) {sb.append(y);sb.append("y");}
		if (M > 0) {sb.append(M);sb.append("M");}
		if (w > 0) {sb.append(w);sb.append("w");}
		if (d > 0) {sb.append(d);sb.append("d");}
		if (h > 0) {sb.append(h);sb.append("h");}
		if (totalMinutes > 0) {sb.append(totalMinutes);sb.append("m");}

		return sb.toString();
	}

	/**
	 * create time string from minutes sampe 1w 2d 8h 4m max is year
	 * @param minutes
	 * @return
	 */
	public static String createTimeString(final int minutes)
	{
		// Uses the same unit split but with spaces; count tracks how many larger units are
		// present, and the minutes suffix is "min" only when exactly one is, e.g. 90 gives "1h
		// 30min", 1505 gives "1d 1h 5m" and 45 gives "45m".
		int totalMinutes = minutes;
		int count = 0;

		if (minutes == 0) {
			return "0 min";
		}

		final int y = totalMinutes / (525600);
		if (y > 0) {
			totalMinutes = totalMinutes % 525600;
			count++;
		}

		final int M = totalMinutes/(43200);
		if (M > 0) {
			totalMinutes = totalMinutes % 43200;
			count++;
		}

		final int w = totalMinutes / (10080);
		if (w > 0) {
			totalMinutes = totalMinutes % 10080;
			count++;
		}

		final int d = totalMinutes / 1440;
		if (d > 0) {
			totalMinutes = totalMinutes % 1440;
			count++;
		}

		final int h = totalMinutes/60;
		if (h > 0) {
			totalMinutes = totalMinutes %60;
			count++;
		}

		final StringBuilder sb = new StringBuilder();

		if (y > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(y);
			sb.append("y");
		}

		if (M > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(M);
			sb.append("M");
		}

		if (w > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(w);
			sb.append("w");
		}

		if (d > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(d);sb.append("d");
		}

		if (h > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(h);sb.append("h");
		}

		if (totalMinutes > 0) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(totalMinutes);
			if (count == 1) {
				sb.append("min");
			} else {
				sb.append("m");
			}

		}

		return sb.toString();
	}

	/**
	 * The lower bound is applied first, so with no steps (MAX_STEPS 0) the result is 0, not 1.
	 */
	private int checkIndex(int index){

		if(index < 1)
			index = 1;
		if(index > MAX_STEPS)
			index = MAX_STEPS; 

		return index;
	}

	/**
	 * Restarts the 500 ms wait for the callback and clears hasPrice, which also requests a redraw.
	 */
	private void registerCallbackDelay() {
		handler.removeCallbacks(mCallbackDelay);
		handler.postDelayed(mCallbackDelay, TIME_CHANGED_CALLBACK_DELAY);
		setHasPrice(false);
	}

	/**
	 * One-based slot of step num shifted by off, e.g. offset(10, 0) is 2 and offset(8, 1) is 1.
	 */
	public int offset(final int num, final int off){
		return ((num - 1 + off)%MAX_AREAS_PER_CIRCLE)+1;
	}

	/**
	 * Runs 100 ms after the last step change and vibrates for 50 ms.
	 */
	@Override
	public void run() {
		vibrator.vibrate(50);
	}

	/**
	 * Replaces any earlier listener; null stops the reports, since mCallbackDelay checks for it.
	 */
	public void setCallback(TimeCircleCallback mCallback) {
		this.mCallback = mCallback;
	}
}
