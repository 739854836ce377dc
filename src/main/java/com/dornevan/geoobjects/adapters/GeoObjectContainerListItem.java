package com.dornevan.geoobjects.adapters;

/**
 * Class used to define the items in the list view
 */
public class GeoObjectContainerListItem
{	
	/**
	 * Same value as the back item's node id, so the back item is the information item.
	 */
	private static final int	INFORMATION_NODE_ID	= -1;
	private int	nodeId = 0;					// Node tag
	private int	itemNumber = 0;				// Number in the list
	private String title = null;			// List item title
	private int numChilds = 0;				// Number of child elements
	private boolean checked;				// Indicates if the element is selected
	
	public GeoObjectContainerListItem(final String name, int numChilds, int parentId, int itemNumber, boolean checked)
	{
		this.numChilds = numChilds;
		this.title = name;
		// The third argument is stored as the node id. -1 marks the back item and -2 the no folder
		// item.
		this.nodeId = parentId;
		this.checked = checked;
		this.itemNumber = itemNumber;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String t)
	{
		title = t;
	}
	
	public boolean isChecked()
	{
		return checked;
	}
	
	public void setChecked(boolean c)
	{
		checked = c;
	}	
	
	public int getNumChilds()
	{
		return numChilds;
	}
	
	public void setNumChilds(int numChilds)
	{
		this.numChilds = numChilds;
	}
	
	public int getNodeId() {
		return nodeId;
	}
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
	
	public int getItemNumber() {
		return itemNumber;
	}
	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public boolean isInformatiion() {
		return getNodeId() == INFORMATION_NODE_ID;	}	
}
