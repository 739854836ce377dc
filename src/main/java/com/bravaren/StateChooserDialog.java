/*
 * Shows a dialog that hosts a StateChooser ring, lets the user turn it by dragging, and shows the
 * state at the top in a title and an image. Callers must call setStates and then setCurrentState
 * with a valid index before the dialog is shown, because onCreate reads states.get(currentState).
 * Each touch-down or move rotates the ring and reads its selection back into the display, and
 * releasing snaps the ring to that state. Releasing the centre image reports the position to
 * observers through choose and dismisses the dialog. Dismiss observers are static and shared by
 * all instances; onStop notifies them all and then clears them.
 */
package com.bravaren;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaren.StateChooser.IStateChanged;
import com.bravaren.controls.selector.ImageValueSelectorDescriptor;

import java.util.ArrayList;
import java.util.List;

	public class StateChooserDialog extends Dialog implements IStateChanged {
		//region Variables
		private static ArrayList<IDismissStateChooser> dismissObservers = new ArrayList<>();
		private StateChooser stateChooser;
		private List<ImageValueSelectorDescriptor<?>> states;
		private String title;
		private int parentId;
		private int percentage = 0;
		private ArrayList<IStateChanged> observers;
		/**
		 * Index into the full states list; -1 until setCurrentState is called.
		 */
		private int currentState = -1;
		/**
		 * Taken from the first layout pass with non-zero size and used by getAngle as the ring's
		 * centre.
		 */
		private int stateChooserWidth, stateChooserHeight;
		private StateListDrawable btnStates;

		// start angle in degree
		double startAngle = 0;
		// rotation already applied since the touch started
		double currentDrift = 0;

		public int getPercentage() {
			return percentage;
		}

		public void setPercentage(int percentage) {
			this.percentage = percentage;
		}

		public StateChooser getStateChooser() {
			return stateChooser;
		}

		public void setStateChooser(StateChooser stateChooser) {
			this.stateChooser = stateChooser;
		}

		public int getParentId() {
			return parentId;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		//endregion

		//region Constructors
		public StateChooserDialog(Context context) {
			super(context);
			observers = new ArrayList<>();
			setContentView(R.layout.state_chooser);
			// Fields are not yet assigned here, so title is null and "State" is used; the
			// overridden setTitle then stores "State" in title too.
			setTitle((title == null)?"State":title);
		}
		//endregion

		//region Getters e Setters
		public int getCurrentState() {
			return currentState;
		}

		public void setCurrentState(int currentState) {
			// Repeating the same index skips the view refresh.
			if (currentState == this.currentState)
				return;

			this.currentState = currentState;
			if (stateChooser != null) {
				// stateChooser is null until onCreate, so before that only the title and image
				// views are updated.
				stateChooser.setCurrentState(states.get(currentState));
			}
			((TextView) findViewById(R.id.state_title)).setText(states.get(currentState).getDescription());
			((ImageView) findViewById(R.id.state_image)).setImageDrawable(states.get(currentState).getImageUp());
		}

		public List<ImageValueSelectorDescriptor<?>> getStates() {
			return states;
		}

		public void setStates(List<ImageValueSelectorDescriptor<?>> states) {
			this.states = states;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
			// A null title leaves the shown heading unchanged.
			if (title != null)
				super.setTitle(title);
		}
		//endregion

		//region Overrides
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			stateChooser = findViewById(R.id.state_chooser);
			stateChooser.addObserver(this);
			stateChooser.setParentId(parentId);
			// Must precede setStates, whose filter compares against the current state's value.
			stateChooser.setCurrentState(states.get(currentState));
			stateChooser.setStates(states);
			stateChooser.setOnTouchListener(new MyOnTouchListener());
			ViewTreeObserver viewTreeObserver = stateChooser.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Both sizes are written only while one is still zero, so later layouts never
					// replace them.
					if (stateChooserHeight == 0 || stateChooserWidth == 0) {
						stateChooserHeight = stateChooser.getHeight();
						stateChooserWidth = stateChooser.getWidth();
					}

				}
			});
			stateChooser.setInitialAngle(getCurrentState());
			stateChooser.invalidate();

			ImageView image = findViewById(R.id.state_image);

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StateChooserDialog.this.dismiss();
				}
			});
			image.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Returning true on ACTION_DOWN keeps the gesture coming to this
							// listener, so the matching ACTION_UP arrives.
							v.setPressed(true);
							((ImageView) v).setImageDrawable(states.get(currentState).getImageDown());
							return true;
						case MotionEvent.ACTION_UP:

							v.setPressed(false);

							((ImageView) v).setImageDrawable(states.get(currentState).getImageUp());

							// Observers are notified before the dialog is dismissed.
							StateChooserDialog.this.choose();
							StateChooserDialog.this.dismiss();
							return true;
						default:
							return false;
					}
				}
			});

		}
		//endregion

		protected void choose() {
			for (IStateChanged observer : observers) {
				// Sends the parent id with the index currently selected on the ring.
				observer.onStateChanged(parentId, getPosition());
			}
		}

		public void addObserver(IStateChanged iStateChanged) {
			observers.add(iStateChanged);
		}

		public void removeObserver(IStateChanged iStateChanged) {
			observers.remove(iStateChanged);
		}

		public void removeObservers() {
			observers.clear();
		}

		public static void addDismissObserver(IDismissStateChooser observer) {
			dismissObservers.add(observer);
		}

		private class MyOnTouchListener implements View.OnTouchListener {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						processPosition(event, MotionEvent.ACTION_DOWN);
						break;
					case MotionEvent.ACTION_MOVE:
						processPosition(event, MotionEvent.ACTION_MOVE);
						break;
					case MotionEvent.ACTION_UP:
						stateChooser.setInitialAngle(getCurrentState()); // ritorna al centro
						stateChooser.invalidate();
						break;
				}
				// Every event is consumed so moves keep arriving after the down.
				return true;
			}
		}

		private double getAngle(double xTouch, double yTouch) {
			// Coordinates are taken relative to the centre with y flipped to point up, so atan2(x,
			// y) gives a clockwise angle from the top. In a 600x600 view, (300,0) gives 0,
			// (600,300) gives 90 and (0,300) gives -90, which becomes 270.
			double x = xTouch - ((double) stateChooserWidth / 2d);
			double y = stateChooserHeight - yTouch - ((double) stateChooserHeight / 2d);
			double tempAngle = Math.toDegrees(Math.atan2(x, y));
			// Truncation toward zero plus the wrap below yields whole degrees in 0..359.
			int t2 = (int) tempAngle; // real Angle
			if (t2 < 0) {
				t2 = 360 + t2;
			}
			tempAngle = t2;
			return tempAngle;
		}

		private void processPosition(MotionEvent event, int action ) {
			double currentAngle = getAngle(event.getX(), event.getY()); // real Angle
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					startAngle = currentAngle;
					currentDrift = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// Rotates only by what was not yet applied. Start 10, move to 30 turns 20 and
					// sets drift to 20. Crossing zero, a move to 355 turns 345, which rotate folds
					// to the same position as -15.
					double angleDiff = currentAngle - startAngle - currentDrift;
					stateChooser.rotate((int) angleDiff);
					currentDrift = currentAngle - startAngle;
					// Drift is kept in 0..359 like the angles it is subtracted from; for start 350
					// and a move to 5 it becomes 15.
					if (currentDrift < 0)
						currentDrift = 360 + currentDrift;
					break;
			}
			// selectedState changes only in the ring's onDraw, so this reads the sector chosen at
			// the last frame drawn.
			setCurrentState(getPosition());
		}

		private int getPosition(){
			return stateChooser.getSelectedState();
		}

		@Override
		public void onStateChanged(int parentId, int position) {
			for (IStateChanged observer : observers) {
				observer.onStateChanged(parentId, position);
			}
		}

		@Override
		public void onStop() {
			// Notifies every registered dismiss observer, including those added for other dialogs,
			// then empties the shared list.
			for (IDismissStateChooser observer : dismissObservers) {
				observer.onDismissStateChoose();
			}
			dismissObservers.clear();
		}

		public interface IDismissStateChooser {
			void onDismissStateChoose();
		}
	}
