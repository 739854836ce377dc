/*
 * Presents several UserTable objects as one grid for the fixed-header table widget by stacking
 * them top to bottom: the row count is the sum of their line counts, and the column count is that
 * of the widest table. getRightIndexes maps every global line back to a table and a local line,
 * and that mapping drives cell types, heights and text. getView first lets the owning table supply
 * its own view and, unless read-only, its click listeners. Otherwise it inflates a title, header
 * or body layout, or a hidden placeholder for the -1 header row and column.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.dal.UserTable;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;

public class WorkMapSingleDayAdapter extends BaseTableAdapter  {
	/**
	 * Key under which the constructor stores the display density in the bundle that every
	 * UserTable view and listener call receives.
	 */
	public static final String PARCEL_DENSITY = "com.pelronix.view.adapter.WorkMapSingleDayAdapter.density";

	private final Activity activity;

	private final Bundle bundle;
	private final boolean mReadOnly;

	/**
	 * View type ids returned by getItemViewType; COUNT must stay one above the largest id because
	 * getViewTypeCount reports it.
	 */
	private static class CELL_TYPE {
		public final static int TITLE = 0;
		public final static int HEADER = 1;
		public final static int BODY = 2;
		public final static int NONE = 3;
		public final static int COUNT = 4;
	}

	private final float density;
	/**
	 * Maps TITLE, HEADER and BODY to layout resources; NONE has no entry because getNone builds
	 * its view in code.
	 */
	private final SparseArray<Integer> layouts;

	private LayoutInflater inflater;

	private final UserTable[] userTables;

	public WorkMapSingleDayAdapter(Activity activity, UserTable[] userTable, boolean readOnly, Bundle bundle) {
		super();
		this.activity = activity;
		this.userTables = userTable;
		this.mReadOnly = readOnly;
		this.bundle = bundle;
		
		density = activity.getResources().getDisplayMetrics().density;
		// Stored before any cell is built, so the tables get the density through the same bundle
		// the adapter passes them.
		bundle.putFloat(PARCEL_DENSITY, density);
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layouts = new SparseArray<Integer>();
		layouts.put(CELL_TYPE.BODY, R.layout.table_single_day_view_body_item);
		layouts.put(CELL_TYPE.HEADER, R.layout.table_single_day_view_header_item);
		layouts.put(CELL_TYPE.TITLE, R.layout.table_single_day_view_title_item);
	}

	@Override
	public int getRowCount() {
		int nRows = 0;
		for (UserTable table : this.userTables)
			nRows += table.getNLines();
		return nRows;
	}

	// The widest table defines the number of columns
	@Override
	public int getColumnCount() {
		int nColumns = 0;
		for (UserTable table : this.userTables)
			if (nColumns < table.getNColumns())
				nColumns = table.getNColumns();
		return nColumns;
	}

	@Override
	public View getView(final int line, final int column, View convertView, ViewGroup parent) {
		View view = null;
		
        View.OnClickListener listener = null;
        View.OnLongClickListener longListener = null;
        
        // The -1 line and column are the widget's fixed headers; no table stands behind them, so
        // they fall through to the NONE placeholder.
        if (line > -1 && column > -1) {
	        int[] indexes = getRightIndexes(line, column);
	        // A null view from the table means the adapter's default layout for this cell type is
	        // used instead.
	        view = this.userTables[indexes[0]].getView(indexes[1], indexes[2], bundle);
	        if (!this.mReadOnly) {
		        listener = this.userTables[indexes[0]].getOnClickListener(this.activity, indexes[1], indexes[2], bundle);
		        longListener = this.userTables[indexes[0]].getOnLongClickListener(this.activity, indexes[1], indexes[2], bundle);
	        }
        }
        
		if (view == null) {
			if (getItemViewType(line, column) != WorkMapSingleDayAdapter.CELL_TYPE.NONE) {
				view = getView(line, column, convertView, parent, layouts.get(getItemViewType(line, column)));
			} else {
				view = getNone(line, column, convertView, parent);
			}
		}
		
		// In read-only mode both listeners are null, so the cell gets no click handling and keeps
		// its plain background.
		view.setOnClickListener(listener);
		view.setOnLongClickListener(longListener);
		if (listener != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// getSelector runs before the background is replaced, so its default state holds
				// the cell's own background.
				view.setBackground(getSelector(this.activity, view));
			} else {
				view.setBackgroundDrawable(getSelector(this.activity, view));
			}
		}
		
		return view;
	}
	
    /**
     * Shows the light holo blue while the view is pressed or focused and its current background
     * otherwise. The empty state set must be added last, because a StateListDrawable uses the
     * first state set that matches, and an empty set matches every state.
     */
    private StateListDrawable getSelector(Context context, View layout)
    {
	    Resources res = context.getResources();

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, 
            res.getDrawable(android.R.color.holo_blue_light));
        states.addState(new int[] {android.R.attr.state_focused},
        	res.getDrawable(android.R.color.holo_blue_light));
        states.addState(new int[] { }, 
        		layout.getBackground());
        
        return states;
    }

	@Override
	public int getWidth(int column) {
		// Every data column is 200 dp wide, e.g. 300 px at density 1.5; the -1 header column
		// collapses to zero width.
		return Math.round((column==-1 ? 0 : 200) * density);
	}

	@Override
	public int getHeight(int line) {
		int height = 0;
		if (line != -1) {
			int[] indexes = getRightIndexes(line, 0);
			boolean isExpandible = this.userTables[indexes[0]].showExpanded() && indexes[1] > 1; 
			height = isExpandible ? 150 : 50;
		}
		return Math.round(height * density);
	}
	
	@Override
	public int getItemViewType(int line, int column) {
		return (line==-1 || column==-1) ? CELL_TYPE.NONE : (isTitle(line) ? CELL_TYPE.TITLE : (isHeader(line) ? CELL_TYPE.HEADER : CELL_TYPE.BODY));
	}
	
	/**
	 * Always inflates a new view, ignoring the one offered for reuse, and sets text only when the
	 * layout contains android.R.id.text1.
	 */
	private View getView(final int line, final int column, View convertView, ViewGroup parent, int layout) {
		convertView = inflater.inflate( layout, parent, false);
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		String text = getTableLineColumn(line, column);

		List<String> list = null;
		// Text shaped as "valid,user,millis", e.g. "true,x,0", is rendered as an authorization
		// note. Only text whose third part parses as a long is treated that way.
		if (text.contains(",") && (text.contains("true") || text.contains("false"))) {
			list = Arrays.asList(text.split(","));
		}
		
		// Fewer than three parts, a missing text view or a non-numeric third part all fall back to
		// showing the raw text.
		if (list != null && list.size()>2 && textView != null && isLong(list.get(2))) {
			boolean valid = Boolean.parseBoolean(list.get(0));  
			String user = list.get(1);
			// The third part is read as epoch milliseconds and formatted in the default locale's
			// short date and time style.
			long date = Long.parseLong(list.get(2));
			DateFormat df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT );
			SpannableStringBuilder finalText = new SpannableStringBuilder();
			SpannableString spanUser = new SpannableString(user);
			spanUser.setSpan(new StyleSpan(Typeface.BOLD), 0, spanUser.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString spanDate = new SpannableString(df.format(date));
			spanDate.setSpan(new StyleSpan(Typeface.BOLD), 0, spanDate.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableString spanText;
			if (valid) {
				textView.setTextColor(convertView.getResources().getColor(R.color.green_darker));
				spanText = new SpannableString(convertView.getResources().getString(R.string.absence_authorized));
			} else {
				textView.setTextColor(convertView.getResources().getColor(R.color.red_dark));
				spanText = new SpannableString(convertView.getResources().getString(R.string.absence_authorized_no));
			}

			spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, spanText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Builds the bold status string and the 'by' string, the bold user on the next line,
			// then a line with a space, the 'on' string and the bold date.
			finalText.append(spanText)
						.append(convertView.getResources().getString(R.string.generic_by))
						.append("\n")
						.append(spanUser)
						.append("\n")
						.append(" ")
						.append(convertView.getResources().getString(R.string.preposition_on))
						.append(" ")
						.append(spanDate);
						
			textView.setText(finalText);
		} else {
			if (textView != null)
				textView.setText(text);
		}

		return convertView;
	}

	private static boolean isLong(String s) {
		try {
			Long.parseLong(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Header placeholder: an empty view marked GONE, so nothing is drawn there.
	 */
	private View getNone(final int line, final int column, View convertView, ViewGroup parent) {
		convertView = new View(this.activity);
		convertView.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return CELL_TYPE.COUNT;
	}

    // Devolve se é uma linha de cabeçalho
    private boolean isHeader(int line) {
		int counter = 0;
		while (line >= 0)
			line -= this.userTables[counter++].getNLines();
		counter--;

		return (Math.abs(line) == this.userTables[counter].getNLines()-1);
	}

    // Devolve se é uma linha de título
    private boolean isTitle(int line) {
		int counter = 0;
		while (line >= 0)
			line -= this.userTables[counter++].getNLines();
		counter--;

		return (Math.abs(line) == this.userTables[counter].getNLines());
	}
	
    private String getTableLineColumn(int row, int column) {
	    int[] indexes = getRightIndexes(row, column);
	    		
	    return this.userTables[indexes[0]].getLineColumn(indexes[1], indexes[2]);
    }

    // Maps a global line to {table index, line inside that table, column}
    private int[] getRightIndexes(int line, int column) {
		int counter = 0;
		while (line >= 0)
			line -= this.userTables[counter++].getNLines();
		counter--;

		int indexLine = this.userTables[counter].getNLines() + line;
		return new int[] {
			counter, 
			indexLine,
			column
			};    	
    }


}
