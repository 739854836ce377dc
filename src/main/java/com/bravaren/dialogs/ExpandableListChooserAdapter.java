/*
 * Backs an expandable checklist of groups of choosable items, in which choices in parent groups
 * narrow what child groups show. It keeps the caller's full item lists, a filtered copy per group
 * that the list actually displays, and a per-group flag for whether every shown item is chosen.
 * Each click on a row checkbox or a group toggle writes the choice into the items, re-runs parent
 * filtering, updates the flags and tells the list to redraw. Date-interval groups add pairing
 * rules that decide which ids may be chosen together.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornevan.dal.IChoosableListItems;
import com.bravaren.R;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ExpandableListChooserAdapter extends BaseExpandableListAdapter {
	private ArrayList<ChoosableGroup> groups;
	private ArrayList<ArrayList<IChoosableListItems>> items;
	/**
	 * Per-group lists that are actually displayed; for child groups they are rebuilt by
	 * filterItems, while items keeps every entry.
	 */
	private ArrayList<ArrayList<IChoosableListItems>> filteredItems;
	private LayoutInflater inflater;
	/**
	 * states[i] is true when every shown item of group i is chosen, and it sets that group's
	 * toggle.
	 */
	private boolean[] states;
	

	public ExpandableListChooserAdapter(Context context, ArrayList<ChoosableGroup> groups, ArrayList<ArrayList<IChoosableListItems>> items) {
		this.groups = groups;
		this.items = items;
		// The lists are new, but they hold the same item objects as items, so a setChoosed call
		// through either list is seen by both.
		filteredItems = new ArrayList<>();
		for (ArrayList<IChoosableListItems> list : items)
			filteredItems.add(new ArrayList<>(list));
		for (int i=0; i < groups.size(); i++)
		{
			Log.i("MYTEAM", ""+getChildrenCount(i));
		}
		
		filterParentGroups();
		
		// Computed after filtering, so the flags reflect only the items that are shown.
		states = new boolean[groups.size()];
		fillStates();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Sets the fully choosed group to be shown as choosed
	 */
	private void fillStates()
	{
		boolean all;
		for (int i=0, j=groups.size(); i<j; i++)
		{
			// An empty group leaves all at true, so its toggle shows as checked.
			all = true;
			for (IChoosableListItems curr : filteredItems.get(i))
				if (!curr.isChoosed())
				{
					all = false;
					break;
				}
			states[i] = all;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return filteredItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// For example, group 2, child 5 gives 2053; ids stay distinct while every group has fewer
		// than 1024 children.
		return groupPosition * 1024 + childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final IChoosableListItems item = (IChoosableListItems) getChild(groupPosition, childPosition);
		// mirrorItem and childItems come from the unfiltered list at the same index, and the
		// date-interval checks run on that full list.
		final IChoosableListItems mirrorItem = items.get(groupPosition).get(childPosition);
		// uppercase names are shown as headers when the item asks for it, otherwise as choosable rows
		final ChoosableGroup group = groups.get(groupPosition);
		final ArrayList<IChoosableListItems> childItems = items.get(groupPosition);
		// Header rows get no checkbox, so they cannot be chosen from here.
		if(item.showUppercaseAsHeaders() && StringUtils.isAllUpperCase(item.getName())) {
			convertView = inflater.inflate(R.layout.chooselistheader, parent, false);
			TextView txtName = convertView.findViewById(R.id.childname);
			if (txtName != null)
				txtName.setText(item.getName());
		} else {
			convertView = inflater.inflate(R.layout.chooselistrow, parent, false);
			TextView txtName = convertView.findViewById(R.id.childname);
			if (txtName != null)
				txtName.setText(item.getName());

			CheckBox cb = convertView.findViewById(R.id.choosableCheck);
			cb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//set the check state to the local object
					item.setChoosed(cb.isChecked());
					//set the check state to the mirror object
					mirrorItem.setChoosed(cb.isChecked());		
					
					//check only for interval values
					if (group.isDateIntervalList())
						chekcForValidityInDateItems(cb, childItems, item);
					
					//filter the children of parent groups
					filterParentGroups(groupPosition);
					//reset group state
					fillStates();
					//notify change
					notifyDataSetChanged();
				}
			});
			// setChecked does not fire the OnClickListener, so binding a row never changes a
			// choice.
			cb.setChecked(item.isChoosed());
			

		}

		return convertView;
	}
	
	/**
	 * Decides whether item may stay chosen alongside c1 in a date-interval group. Ids come in
	 * triples 2–4, 6–8, 10–12 and 14–16: the middle id pairs with either neighbour, and the two
	 * outer ids pair with each other only while the middle one is chosen. Id 0 pairs with nothing,
	 * and neither does any id outside the triples. For example, c1 id 2 with item id 4 returns
	 * true only while the entry at index 3 is chosen.
	 */
	private boolean canCoohabit(IChoosableListItems c1, ArrayList<IChoosableListItems> cgi, IChoosableListItems item)
	{
		if (c1.getId() == 0)
			return false;
		
		if (c1.getId() == 2)
			return item.getId() == 3 || (item.getId() == 4 && isItemChoosed(cgi, 3)); 
		else if (c1.getId() == 3)
			return item.getId() == 2 || item.getId() == 4;
		else if (c1.getId() == 4)
			return item.getId() == 3 || (item.getId() == 2 && isItemChoosed(cgi, 3));
		else if (c1.getId() == 6)
			return item.getId() == 7 || (item.getId() == 8 && isItemChoosed(cgi, 7)); 
		else if (c1.getId() == 7)
			return item.getId() == 6 || item.getId() == 8;
		else if (c1.getId() == 8)
			return item.getId() == 7 || (item.getId() == 6 && isItemChoosed(cgi, 7));
		else if (c1.getId() == 10)
			return item.getId() == 11 || (item.getId() == 12 && isItemChoosed(cgi, 11)); 
		else if (c1.getId() == 11)
			return item.getId() == 10 || item.getId() == 12;
		else if (c1.getId() == 12)
			return item.getId() == 11 || (item.getId() == 10 && isItemChoosed(cgi, 11));
		else if (c1.getId() == 14)
			return item.getId() == 15 || (item.getId() == 16 && isItemChoosed(cgi, 15)); 
		else if (c1.getId() == 15)
			return item.getId() == 14 || item.getId() == 16;
		else if (c1.getId() == 16)
			return item.getId() == 15 || (item.getId() == 14 && isItemChoosed(cgi, 15));
		
		return false;
	}

	/**
	 * Looks up by list index, and callers pass ids, so the result matches only while each item
	 * sits at the index equal to its id.
	 */
	private boolean isItemChoosed(ArrayList<IChoosableListItems> cgi, int itemIndex)
	{
		return cgi.get(itemIndex).isChoosed();
	}
	
	/**
	 * When cb is checked, every other item, compared by name, that cannot coexist with c1 is
	 * unchosen. When cb is unchecked and c1 is a middle id with both neighbours chosen, the lower
	 * neighbour is unchosen: with 2, 3 and 4 chosen, clearing 3 leaves only 4. If nothing is left
	 * chosen, item 0 is chosen.
	 */
	protected void chekcForValidityInDateItems(CheckBox cb, ArrayList<IChoosableListItems> cgi, IChoosableListItems c1) {
		if (cb.isChecked())
		{
			for (IChoosableListItems curr : cgi) 
			{
				if (!c1.getName().equals(curr.getName()))
					if (!canCoohabit(c1, cgi, curr))
						curr.setChoosed(false);
			}
		}
		else
		{		
			if ((c1.getId() == 3 || c1.getId() == 7 || c1.getId() == 11 || c1.getId() == 15)
					&& isItemChoosed(cgi, c1.getId()-1) && isItemChoosed(cgi, c1.getId()+1))
				cgi.get(c1.getId()-1).setChoosed(false);
		
			boolean someoneChoosed = false;
			for (IChoosableListItems ile : cgi)
			{
				if (ile.isChoosed())
				{
					someoneChoosed = true;
					break;
				}
			}
			
			if (!someoneChoosed)
				cgi.get(0).setChoosed(true);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return filteredItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		int count = 0;
		for(IChoosableListItems mi : filteredItems.get(groupPosition))
			if (mi.isChoosed())
				count++;
		// The label reads name (chosen/shown), for example "Fruit (2/5)"; Locale.US keeps the
		// digits ASCII on every device locale.
		return String.format(Locale.US, "%s (%d/%d)", groups.get(groupPosition).getName(), count, filteredItems.get(groupPosition).size());
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition * 1024;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its toggle tag matches this group, because the click
		// handler reads the group index from that tag; otherwise a fresh row is inflated.
		if (convertView == null || ((Integer) ((ToggleButton) convertView.findViewById(R.id.toggleGroup)).getTag()).intValue() != groupPosition)
		{
			convertView = inflater.inflate(R.layout.chooselistgroup, parent, false);
			ToggleButton tb = (ToggleButton) convertView.findViewById(R.id.toggleGroup);
			tb.setTag(groupPosition);
			tb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {			
					ToggleButton tb = (ToggleButton) v;
					// Sets every shown child of the group, then refilters, because the choices of
					// a parent group may have changed.
					for (IChoosableListItems ici : filteredItems.get(((Integer) tb.getTag()).intValue()))
						ici.setChoosed(tb.isChecked());
					filterParentGroups();
					// The flag is set straight from the toggle instead of being recomputed by
					// fillStates.
					states[((Integer) tb.getTag()).intValue()] = tb.isChecked();
					notifyDataSetChanged();
				}
			});
		}
		String lblListHeader = (String) getGroup(groupPosition);
		TextView lblListHeaderTxt = (TextView) convertView.findViewById(R.id.childname);
		if (lblListHeader != null)
			lblListHeaderTxt.setText(lblListHeader);
		ToggleButton tg = (ToggleButton) convertView.findViewById(R.id.toggleGroup);
		tg.setChecked(states[groupPosition]);
		// The toggle is hidden for date-interval groups, where choices go through the per-item
		// pairing rules instead.
		tg.setVisibility(groups.get(groupPosition).isDateIntervalList()?View.GONE:View.VISIBLE);		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}
	
	protected void filterParentGroups()
	{
		for (int groupIndex=0; groupIndex < groups.size(); groupIndex++)
			filterParentGroups(groupIndex);
	}

	/**
	 * When groupIndex is a parent group, rebuilds the shown list of every group that has a parent
	 * from this group's items; for any other group it does nothing.
	 */
	protected void filterParentGroups(final int groupIndex) 
	{
		if (groups.get(groupIndex).isParent())
		{
			int j=0;
			for (ChoosableGroup curr : groups)
			{
				if (curr.hasParent())
					filterItems(items.get(groupIndex), items.get(j), j);
				j++;
			}
		}
	}

	/**
	 * Clears the list, then keeps each child whose parentId equals the id of a chosen parent. A
	 * child that matches two chosen parents with the same id is added twice. Children of unchosen
	 * parents leave the view but keep their own chosen flag.
	 */
	private void filterItems(ArrayList<IChoosableListItems> parents, ArrayList<IChoosableListItems> childs, int chId) 
	{
		filteredItems.get(chId).clear();
		for (IChoosableListItems child : childs)
		{
			for (IChoosableListItems parent : parents)
			{
				if (parent.isChoosed())
				{
					if (parent.getId() == child.getParentId())
					{
						filteredItems.get(chId).add(child);
					}
				}
			}
		}
	}
}
