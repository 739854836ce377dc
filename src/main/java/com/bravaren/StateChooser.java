/*
 * Draws a ring split into colored sectors, one per choosable state, with each state's description
 * written along its arc. All pixel sizes come from base constants scaled by a density ratio, which
 * initComponent picks once and fixItemsByOrientation re-applies on every measure and draw.
 * setCurrentState must run before setStates, because the filter compares each state's value with
 * the current one. While drawing, the sector that crosses the top of the circle becomes the
 * selected state, mapped back to its index in the full list through choosablePositions. rotate and
 * setInitialAngle turn the ring by changing rotateAngle.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bravaren.controls.selector.ImageValueSelectorDescriptor;

import java.util.ArrayList;
import java.util.List;

	public class StateChooser extends View {
		//region Constants and Variables
		private int parentId = 0;
		private Context context;
		/**
		 * Density scale factor; stays 1 in the layout editor, where initComponent returns before
		 * choosing it.
		 */
		private float ratio = 1;
		private Paint paint;
		private Paint paintText;
		/**
		 * Bounding square of the ring, inset by bound on every side so the stroke and text fit
		 * inside the view.
		 */
		private RectF ovalAthletes;
		private int radius;
		private int bound;
		private int stroke, color;
		private int fontSize;
		private int offset;
		// used for text over arc
		private Path mArcChooser = new Path();
		private ArrayList<IStateChanged> observers;

		/**
		 * Base sizes multiplied by ratio; for example, portrait radius 120 at ratio 2.0 gives 240
		 * px.
		 */
		private int baseRadiusPortrait = 120;
		private int baseRadiusLandscape = 90;
		private int baseBound = 30;
		private int baseStrokePortrait = 30;
		private int baseStrokeLandscape = 20;
		private int baseFontSizePortrait = 15;
		private int baseFontSizeLandscape = 10;
		private int baseOffsetPortrait = 10;
		private int baseOffsetLandscape = 5;

		/**
		 * Index into the full states list, not into choosableStates.
		 */
		private int selectedState;
		private ImageValueSelectorDescriptor<?> currentState;
		private List<ImageValueSelectorDescriptor<?>> states;
		/**
		 * Parallel to choosableStates: entry i is the index in states of choosableStates.get(i).
		 */
		private List<Integer> choosablePositions;
		private List<ImageValueSelectorDescriptor<?>> choosableStates;

		/**
		 * Degrees added to every sector's start angle; setInitialAngle may make it negative, and
		 * rotate folds any sum in (-360, 720) back into 0..359.
		 */
		int rotateAngle = 0;

		//endregion

		//region constructors
		public StateChooser(Context context) {
			super(context);
			setFocusable(true);
			observers = new ArrayList<>();
			initComponent(context);
		}

		public StateChooser(Context context, AttributeSet attrs) {
			super(context, attrs);
			observers = new ArrayList<>();
			initComponent(context);
		}
		//endregion

		public void addObserver(IStateChanged iStateChanged) {
			observers.add(iStateChanged);
		}

		public void removeObserver(IStateChanged iStateChanged) {
			observers.remove(iStateChanged);
		}

		public void removeObservers() {
			observers.clear();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			fixItemsByOrientation();
			// Measure specs are ignored; the view is a square of the diameter plus bound on each
			// side, e.g. portrait at ratio 2.0 gives (240 + 60) * 2 = 600 px.
			setMeasuredDimension((radius + bound) * 2, (radius + bound) * 2);
		}

		private void initComponent(Context context) {
			// In the layout editor no display is queried, so context and the paints stay unset.
			if (isInEditMode())
				return;
			this.context = context;
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			paint = new Paint();
			paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
			ovalAthletes = new RectF();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int densityDpi = metrics.densityDpi;

			// adjust the ratio depending on the density of the smartphone or tablet
			switch (densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					ratio = 0.75f;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					ratio = 1.5f;
					break;
				case DisplayMetrics.DENSITY_260:
				case DisplayMetrics.DENSITY_280:
				case DisplayMetrics.DENSITY_300:
				case DisplayMetrics.DENSITY_XHIGH:
					ratio = 2.0f;
					break;
				case DisplayMetrics.DENSITY_340:
				case DisplayMetrics.DENSITY_360:
				case DisplayMetrics.DENSITY_420:
				case DisplayMetrics.DENSITY_440:
				case DisplayMetrics.DENSITY_XXHIGH:
					ratio = 2.5f;
					break;
				case DisplayMetrics.DENSITY_560:
				case DisplayMetrics.DENSITY_XXXHIGH:
					ratio = 3.0f;
					break;
				default:
					ratio = 1.0f;
					break;
			}
			// Fills the size fields now so they hold values before the first measure pass.
			fixItemsByOrientation();

		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Nothing is drawn until setStates has produced at least one sector; this also keeps
			// the division below from seeing zero.
			if (choosableStates == null)
				return;
			if (choosableStates.size() == 0)
				return;

			// Recomputed on each frame so an orientation change is picked up without recreating
			// the view.
			fixItemsByOrientation();

			int iArcLength = 360;
			int x = 0;
			// Integer division: with 7 states each sector is 51°, and the last one gets 360 - 6 *
			// 51 = 54° to close the circle.
			int sectorSize = iArcLength / choosableStates.size();

			// Clear canvas
			canvas.drawColor(Color.TRANSPARENT);

			// Draw the new state
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(this.color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(this.stroke);

			paintText.setStyle(Paint.Style.FILL_AND_STROKE);
			paintText.setTextSize(this.fontSize);
			paintText.setTextAlign(Paint.Align.CENTER);

			ovalAthletes.set(bound, bound, (float) bound + (float) radius * 2, (float) bound + (float) radius * 2);
			paint.setColor(Color.LTGRAY);
			// Canvas angles grow clockwise from three o'clock, so -90 is the top; shifting back
			// half a sector centres sector 0 there, e.g. 4 states give -135..-45.
			int tempStart = -90 - sectorSize / 2;
			int start = tempStart + rotateAngle;

			// The light gray full ring is painted first as a backdrop under the colored sectors.
			canvas.drawArc(ovalAthletes, -start, 360, false, paint);

			for (ImageValueSelectorDescriptor<?> vd : choosableStates) {
				paint.setColor(vd.getColor());
				// the last sector takes the remainder so the circle is closed
				int iArc = (x == choosableStates.size() - 1) ? iArcLength - x * sectorSize : sectorSize;
				start = tempStart + x * sectorSize + rotateAngle;
				// the sector crossing the top of the circle (-90°) is the selected one
				if (start < -90 && start + iArc > -90) {
					// x is a position in choosableStates; setSelectedState turns it into the
					// full-list index.
					setSelectedState(x);
				}
				// same check with the top of the circle expressed as 270°
				if (start < 270 && start + iArc > 270) {
					setSelectedState(x);
				}

				canvas.drawArc(ovalAthletes, start, iArc, false, paint);

				paintText.setColor(vd.getTextColor());
				mArcChooser.reset();
				mArcChooser.addArc(ovalAthletes, start, iArc);
				// The description is drawn along the same arc as its sector, shifted off the
				// stroke by offset pixels.
				canvas.drawTextOnPath(vd.getDescription(), mArcChooser, 0, this.offset, paintText);
				x++;
			}
		}

	private void fixItemsByOrientation() {
		// bound uses one base in both orientations; only radius, stroke, font and offset differ.
		// Landscape at ratio 1.5 gives radius 135, stroke 30, font 15.
		if (isDeviceInLandscape()) {
			radius = (int) (baseRadiusLandscape * ratio);
			bound = (int) (baseBound * ratio);
			stroke = (int) (baseStrokeLandscape * ratio);
			fontSize = (int) (baseFontSizeLandscape * ratio);
			offset = (int) (baseOffsetLandscape * ratio);
		} else {
			radius = (int) (baseRadiusPortrait * ratio);
			bound = (int) (baseBound * ratio);
			stroke = (int) (baseStrokePortrait * ratio);
			fontSize = (int) (baseFontSizePortrait * ratio);
			offset = (int) (baseOffsetPortrait * ratio);
		}
	}

		//region getter and setters
		public int getParentId() {
			return parentId;
		}
		public void setParentId(int parentId) {
			this.parentId = parentId;
		}
		public List<ImageValueSelectorDescriptor<?>> getStates() {
			return states;
		}

		/**
		 * Precondition: currentState is set and every state's getValue() is non-null. The current
		 * state is kept even when not choosable. With [A choosable, B not, C choosable] and
		 * current B, positions are [0,1,2]; with current A, they are [0,2].
		 */
		public void setStates(List<ImageValueSelectorDescriptor<?>> states) {
			this.states = states;

			// keep only the choosable states (plus the current one), so that the others can be skipped
			if (choosableStates == null)
				choosableStates = new ArrayList<>();
			if (choosablePositions == null)
				choosablePositions = new ArrayList<>();
			// The lists are reused across calls, so they are cleared before refilling.
			choosableStates.clear();
			choosablePositions.clear();

			for (int i = 0; i < states.size(); i++) {
				if (states.get(i).isChoosable() || states.get(i).getValue().equals(currentState.getValue())) {
					choosableStates.add(states.get(i));
					choosablePositions.add(i);
				}
			}
		}

		public ImageValueSelectorDescriptor<?> getCurrentState() {
			return currentState;
		}

		public void setCurrentState(ImageValueSelectorDescriptor<?> currentState) {
			this.currentState = currentState;
		}

		public boolean isDeviceInLandscape() {
			if (isInEditMode())
				return false;
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int iWidth = display.getWidth();
			int iHeight = display.getHeight();

			// Uses the whole default display, not the view; a square display counts as landscape.
			if (iWidth == iHeight || iWidth >= iHeight)
				return true;
			else
				return false;
		}

		public int getRotateAngle() {
			return rotateAngle;
		}

		public void setRotateAngle(int rotateAngle) {
			this.rotateAngle = rotateAngle;
		}

		public void rotate(int rotateAngle) {
			this.rotateAngle += rotateAngle;
			// Folding keeps small drag steps in 0..359, e.g. 350 + 20 = 370 becomes 10, and 5 - 15
			// = -10 becomes 350.
			if (this.rotateAngle > 360)
				this.rotateAngle -= 360;
			if (this.rotateAngle < 0)
				this.rotateAngle += 360;
			if (this.rotateAngle == 360)
				this.rotateAngle = 0;
			// Redraw is what updates selectedState, since selection is computed in onDraw.
			invalidate();
		}

		public int getSelectedState() {
			return selectedState;
		}

		public void setSelectedState(int selectedState) {
			// Throws if the argument is outside choosableStates, because List.get is
			// bounds-checked.
			this.selectedState = choosablePositions.get(selectedState);
		}

		public void setInitialAngle(int stateNumber) {
			// Finds the slot of stateNumber among the choosable states and turns the ring back by
			// that many sectors, so the slot lands on the top. For example, slot 2 of 4 gives
			// -180. When there is no match, the angle is left unchanged.
			for (int i = 0; i < choosablePositions.size(); i++) {
				if (choosablePositions.get(i) == stateNumber)
					this.setRotateAngle(-i * (360 / choosableStates.size()));
			}
		}

		//endregion

		public interface IStateChanged {
			/**
			 * Reports the owner's parent id and an index into the full states list.
			 */
			void onStateChanged(int parentId, int state);
		}
	}
