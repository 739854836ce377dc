package com.bravaren.dialogs;

/**
 * A group of an ExpandableListChooserDialog. A parent group filters the items of the groups that
 * have a parent; a date interval group keeps its chosen items a valid interval.
 */
public class ChoosableGroup
{
	private final String name;
	private final boolean parent;
	private final boolean hasParent;
	private final boolean dateIntervalList;

	public ChoosableGroup(String name, boolean parent, boolean hasParent, boolean dateIntervalList)
	{
		this.name = name;
		this.parent = parent;
		this.hasParent = hasParent;
		this.dateIntervalList = dateIntervalList;
	}

	public String getName()
	{
		return name;
	}

	public boolean isParent()
	{
		return parent;
	}

	public boolean hasParent()
	{
		return hasParent;
	}

	public boolean isDateIntervalList()
	{
		return dateIntervalList;
	}
}
