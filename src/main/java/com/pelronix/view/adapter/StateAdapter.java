/*
 * Fills a grid in which actions take the first rows and user states follow, with each tile wrapped
 * in a ripple layout and sized to an even share of the screen width. State tiles pass through
 * getUpdatedState, which checks each state against the selection set by setCurrentState to disable
 * or mark it.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dornevan.dal.UserState;
import com.dornevan.utils.LogUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.pelronix.R;
import com.pelronix.dal.Action;
import com.pelronix.view.ActionView;
import com.pelronix.view.StateView;

import java.util.List;

public class StateAdapter extends BaseAdapter {

	private void log(final int priority, final String tag, final String msg) {
			LogUtils.log(priority, tag, msg);
	}

	private void printException(Exception e) {
			LogUtils.printException(e);
	}

	private final boolean LOG=true;
	private Context context;
	private List<UserState> stateList;
	private List<Action> actionList;

	private UserState currentState = null; 
	
	public UserState getCurrentState() {
		return currentState;
	}

	public void setCurrentState(UserState currentState) {
		this.currentState = currentState;
	}

	public StateAdapter(Context context, List<UserState> stateList, List<Action> actionList) {
		this.context = context;
		this.stateList = stateList;
		this.actionList = actionList;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return getStatesCount() + getActionCount();
	}

	public int getActionCount() {
		return actionList.size();
	}

	public int getStatesCount() {
		return stateList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions cover all actions first, then states: with 2 actions, position 1 is the second
		// action and position 3 is state index 1.
		if(position < actionList.size()) {
			return getItemAction(position);
		} else {
			return getItemState(position - actionList.size());	
		}
	}

	public Action getItemAction(int position) {
		return actionList.get(position);
	}

	public UserState getItemState(int position) {
        return stateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Action ids and state event type ids share one id range, and hasStableIds reports them as
		// stable.
		if(position < actionList.size()) {
			return getItemActionId(position);
		} else {
			return getItemStateId(position - actionList.size());	
		}
	}

	public long getItemActionId(int position) {
        return actionList.get(position).getId();
	}

	public long getItemStateId(int position) {
        return stateList.get(position).getEventTypeId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view; 
		if(position < actionList.size()) {
			view = getActionView(position, convertView, parent);
		} else {
			position = position - actionList.size();
			view = getStateView(position, convertView, parent);
		}

		// A fresh ripple layout is built on every call and copies the inner view's width and
		// height, so the inner view must already carry layout params.
		MaterialRippleLayout ripple = new MaterialRippleLayout(getContext());
		ripple.setLayoutParams(new AbsListView.LayoutParams(
				view.getLayoutParams().width,
				view.getLayoutParams().height)
		);

		ripple.setRippleOverlay(true);
		ripple.setRippleInAdapter(true);
		ripple.setRippleColor(getContext().getResources().getColor(R.color.quatenus_blue));

		ripple.addView(view);

		// Here position already holds the state index, so the state's own active flag enables or
		// disables the ripple, while action tiles keep it enabled.
		if(getStatesCount() > 0 && view instanceof StateView) {
			ripple.setEnabled(getItemState(position).isActive());
		}

		return ripple;
	}
	
	private View getStateView(int position, View convertView, ViewGroup parent) {
		StateView stv = new StateView(parent.getContext(), getUpdatedState(getItemState(position)), getViewWidth());
		log(Log.DEBUG,"StateView", "pos: "+position);
		return stv;
	}
	
	private View getActionView(int position, View convertView, ViewGroup parent) {
		ActionView stv = new ActionView(parent.getContext(), getItemAction(position), getViewWidth());
		log(Log.DEBUG,"StateView", "pos: "+position);
		return stv;
	}
	private int getViewWidth() {
	      Point size = new Point();
	      int width;
	      WindowManager w = ((Activity)getContext()).getWindowManager();
	      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    	  width = w.getDefaultDisplay().getWidth();
	      } else {
	    	  w.getDefaultDisplay().getSize(size);
	    	  width = size.x;
	      }
	      // The context must be an Activity for the cast above. The width is split by the column
	      // count resource, so 1080 pixels over 3 columns gives 360 per tile.
	      return width / getContext().getResources().getInteger(R.integer.StateViewGrid_nColumns);
	}

	/**
	 * Changes the given state in place by disabling or marking it against the current selection,
	 * and returns the same object.
	 */
	public UserState getUpdatedState(UserState state) {
		UserState currentState = getCurrentState(); 
		if(currentState != null && currentState.getUserStateConfigurationId() >= 0) {
			
			if(currentState.isSuperState()) {
				
				// If the current super state is nested (parent id above 0), only top-level super
				// states stay enabled, so a plain state is disabled. If it is top-level, super
				// states whose parent id is negative are disabled.
				if(currentState.getParentUserStateConfigurationId() > 0) {
					if(!state.isSuperState() || state.getParentUserStateConfigurationId() > 0) {
					    state.disable();
					}
				} else if(state.isSuperState() && state.getParentUserStateConfigurationId() < 0) {
					state.disable();
				}
				
			} else {
				
				// If the current state is a plain state, super states with a parent id below 1 are
				// disabled, and the state that shares the current configuration id is marked.
				if(state.isSuperState() && state.getParentUserStateConfigurationId() < 1) {
					state.disable();
				}
				
				if(state.getUserStateConfigurationId() == currentState.getUserStateConfigurationId()) {
					state.mark();
				}
				
			}
			
		} else {
			if(!state.isSuperState() || state.getParentUserStateConfigurationId() > 0) {
				// without a current state only top-level super states stay enabled
			    state.disable();
			}
		}

		return state;
	}
}
