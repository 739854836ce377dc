package com.dornevan.geoobjects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dornevan.R;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.geoobjects.adapters.GeoObjectContainerListAdapter;
import com.dornevan.geoobjects.adapters.GeoObjectContainerListItem;
import com.dornevan.geoobjects.adapters.IGeoObjectContainerListItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a geo object folder from the tree of container types.
 */
public class InfoGeoObjectsContainerChooser extends QuatenusFlatActivity implements IGeoObjectContainerListItemClick 
{
	/**
	 * The chooser state is static and outlives this instance. It is cleared only when the chooser
	 * finishes, so a chooser recreated after a rotation keeps it, and each launch must set types,
	 * observer, selection and title again. Until types is set, getContainers returns an empty list.
	 */
	protected void onDestroy() 
	{
		if (isFinishing())
			clearStatics();
		super.onDestroy();
	}

	private void clearStatics()
	{
		observer = null;
		selectedNodeId = -1;
		types = null;
		title = null;
	}
	
	public void clearListener() {}
	
	/**
	 * Path of child indexes from the root container to the container currently shown.
	 */
	private List<Integer> nodeStack = new ArrayList<Integer>();
	
	/**
	 * Adapter of the list box (@link ListView).
	 */
	private GeoObjectContainerListAdapter adapter;
	
	/**
	 * The list box (@link ListView).
	 */
	private ListView listView = null;

	/**
	 * Number of leading items (back / no folder) before the children in the list.
	 */
	private int offset = 0;
	
    public interface IContainerChoosed 
    { 
    	/**
    	 * Notifies that the user chose a folder.
    	 * @param nodeId Chosen node id.
    	 */
    	public void onContainerChoosed(int nodeId);  
    }
	
    /**
	 * Returns the list items for the container currently shown.
	 * @return Array list with a leading back / no folder item followed by the children.
	 */	    
	private ArrayList<GeoObjectContainerListItem> getContainers()
	{
		ArrayList<GeoObjectContainerListItem> cont = new ArrayList<GeoObjectContainerListItem>();

		// Null or empty types gives an empty list with no leading item.
		if ( (types != null) && (types.size() > 0) )
		{
			QuatenusContainerType container = types.get(0);
			
			// Walks down from types.get(0) by the stored child indexes. Other entries of types are
			// never shown.
			if ( nodeStack.size() > 0 )			
				for ( Integer i : nodeStack )
					container = container.getChild(i);
			
			// Children start at row 1 because the leading item takes row 0. The disclosure handler
			// subtracts this offset to get the child index back.
			offset = 1;
			// At the root the leading item is "no folder", node id -2, and it can be selected like
			// a folder. Below the root it is the back item, node id and item number -1, which the
			// click handler treats as going up.
			if ( nodeStack.size() == 0)
			{
				// There is no back
				GeoObjectContainerListItem item = new GeoObjectContainerListItem(getResources().getString(R.string.ge_container_no_folder), 0, -2, -2, (selectedNodeId == -2));
				cont.add(item);
			}
			else
			{
				// Back					
				GeoObjectContainerListItem item = new GeoObjectContainerListItem(getResources().getString(R.string.ge_container_back_folder), 0, -1, -1, (selectedNodeId == -1));
				cont.add(item);
			}
			
			for ( int i = 0; i < container.getChildsSize(); i++ )
			{
				// The item number is the row position, e.g. child 2 is row 3.
				GeoObjectContainerListItem item = new GeoObjectContainerListItem(container.getChild(i).getName(), container.getChild(i).getChildsSize(), container.getChild(i).getNodeId(), i + offset, (selectedNodeId == container.getChild(i).getNodeId()));
				cont.add(item);
			}
						
		}
		
		return cont;				
	}

	/**
	 * Gets the list of container types.
	 * @return The container types.
	 */
	public static List<QuatenusContainerType> getTypes() {
		return types;
	}
	
	/**
	 * Sets the list of container types.
	 * @param types The container types.
	 */
	public static void setTypes(List<QuatenusContainerType> types) {
		InfoGeoObjectsContainerChooser.types = types;
	}

	/**
	 * Container types; the first one is the root.
	 */
	private static List<QuatenusContainerType>	types = new ArrayList<QuatenusContainerType>();

	/**
	 * Sets the selected node id.
	 * @param currentNodeId selected node id.
	 */
	public static void setCurrentNodeId(int currentNodeId) {
		InfoGeoObjectsContainerChooser.selectedNodeId = currentNodeId;
	}

	/**
	 * Currently selected node id.
	 */
	private static int	selectedNodeId	= -1;

	/**
	 * Handles a click on a list item: goes back for the back item, otherwise selects the item and notifies the observer.
	 * @param itemnumber Item number in the list.
	 * @param nodeId Node id of the item.
	 */
	public void onGeoObjectContainerListClick(int itemnumber, int nodeId)
	{
		// Only the back item has item number -1, and it only exists when nodeStack is non-empty.
		if ( itemnumber == -1) 
		{
			// Move to parent container
			nodeStack.remove(nodeStack.size() - 1);
			// A new adapter is used because the row count changes with the container.
			adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
			listView.setAdapter(adapter);
		}
		else
		{	
			// Select container
			if ( observer != null )
				observer.onContainerChoosed(nodeId);
			// Set after the observer is told. Choosing the no folder item stores -2.
			selectedNodeId = nodeId;
			// The container is unchanged, so the row count is too. ArrayAdapter still counts rows
			// from the list it was built with while getView reads the model, so setModel needs a
			// list of equal length.
			adapter.setModel(getContainers());
			adapter.notifyDataSetChanged();
		}		
	}	
	
	static private IContainerChoosed	observer = null;

	/**
	 * Moves into the child container of the selected item.
	 * @param itemnumber Selected item number.
	 * @param nodeId Node id of selected item.
	 */
	public void onGeoObjectContainerDisclosureClick(int itemnumber, int nodeId) 
	{
		// Turns the row number back into a child index, e.g. row 3 is child 2.
		nodeStack.add(itemnumber - offset);
		adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
		listView.setAdapter(adapter);
	}

	
    /**
	 * Gets the title of the window (@link title).
	 * @return title, or the default title if none is set.
	 */
	public String getWindowTitle()
	{ 
		if ( title == null )
		{	
			// Default title
			return getResources().getString(R.string.wintitle_infogeoobjectfolder);
		}
		else
			return title;
	}	

	/**
	 * Title of the window, returned by getWindowTitle when set.
	 */
	private static String	title	= null;

	public void initActivity(Bundle savedInstanceState)
	{
		listView = (ListView)findViewById(R.id.list);
		Button componentButton = (Button) findViewById(R.id.button);
		adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
		listView.setAdapter(adapter);
		componentButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	
	public int getLayoutId()
	{
		return R.layout.geoobjectcontainerchooser;
	}
	
	/**
	 * Sets the observer notified when the user selects a folder (@link onContainerChoosed).
	 * @param obs observer to notify.
	 */
	public static void setObserver(IContainerChoosed obs) { observer = obs; }

	/**
	 * Sets the title of the window (@link title).
	 * @param newTitle window title.
	 */
	public static void setTitle(String newTitle)
	{
		title = newTitle;
	}

	/**
	 * Shows the container holding the selected node.
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() 
	{
		super.onResume();	
		// Each resume drops the browsing position and reopens the container holding the selected
		// node. Ids not in the tree, such as -1 or -2, open the root.
		nodeStack = buildNodeStack(types, selectedNodeId);
		adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
		listView.setAdapter(adapter);		
	}
	
    /**
	 * Builds the path (@link nodeStack) to the container holding the destination node.
	 * @param containerTypes container types; the first one is the root.
	 * @param destinationNodeId node to find.
	 * @return List of child indexes.
	 */
	private List<Integer> buildNodeStack(List<QuatenusContainerType> containerTypes, int destinationNodeId)
	{
		List<Integer> nodeStack = new ArrayList<Integer>();

		if ( ((containerTypes != null) && (containerTypes.size() > 0)) )
		{
			// The search starts below the root, so the root never matches. The path ends with the
			// node's own index, and dropping it leaves its parent: [1, 0] becomes [1], which shows
			// root child 1 with the selected node in it.
			nodeStack.addAll(buildNodeStackIn(containerTypes.get(0).getChilds(), destinationNodeId));
			// Removing container to go (we must go in). Root is not included in this list of nodes
			if (nodeStack.size() > 0)
				nodeStack.remove(nodeStack.size() - 1);
		}
		
		return nodeStack;
	}

    /**
	 * Builds the path of child indexes to the destination node inside the given containers.
	 * @param containerTypes containers to search.
	 * @param destinationNodeId node to find.
	 * @return List of child indexes, empty if not found.
	 */
	private ArrayList<Integer> buildNodeStackIn(ArrayList<QuatenusContainerType> containerTypes, int destinationNodeId)
	{
		ArrayList<Integer> nodeStack = new ArrayList<Integer>();

		// Iterate every child in search of the destinationode		
		int index =0;
		// Depth-first in child order; if a node id occurs twice, the first one found wins.
		for ( QuatenusContainerType container : containerTypes)
		{
			// If destinationNodeId is this container, we finish
			if ( destinationNodeId == container.getNodeId() )
			{
				nodeStack.add(index);
				return nodeStack;
			}
    	    
			// If not, build nodeStack of this container
			ArrayList<Integer> subNodeStack = buildNodeStackIn(container.getChilds(), destinationNodeId);
			
			// If it has nodes, add this container to the nodeStack and add the subNodeStack.
			if (subNodeStack.size() > 0)
			{
				nodeStack.add(index);
				nodeStack.addAll(subNodeStack);
				return nodeStack;
			}
			// Counts every child, matched or not, so index stays equal to the position in
			// containerTypes.
			index ++;			
		}
		
		return nodeStack;
	}

	
    /**
	 * Shows a dialog with the names of the folders on the current path.
	 * @param itemNumber Item number in the list.
	 * @param nodeId Node id of the item.
	 */
	public void onGeoObjectContainerInfoClick(int itemNumber, int nodeId)
	{
		// One name per level below the root; the root's own name is not listed.
		CharSequence[] items = new CharSequence[nodeStack.size()];
		
		QuatenusContainerType container = types.get(0);
		for ( int i = 0; i < nodeStack.size(); i++ )
		{
			container = container.getChilds().get(nodeStack.get(i));
    	    items[i] = container.getName();
		}    	    
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(InfoGeoObjectsContainerChooser.this, R.style.dialog_style);
        builder.setTitle(R.string.generic_folder_information);    	
	    // Empty listener; the names are for display only.
	    builder.setItems(items, new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int item) 
	        {
	        }
	    });
	    builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() 
        {
             public void onClick(DialogInterface dialog, int whichButton) 
             {	                         
             }
        });
	    AlertDialog alert = builder.create();
	    alert.show();	    

	}

	public String getEntityDescription() {
		return "";
	}

	public boolean needInternetAccess()	{return false;}
	public boolean showWaitDialog()	{return false;}
	public void updateResultsInUi()	{}
	
	protected String getHeaderText(int headertextRight) 
	{
		// Slot 0 shows the window title, slot 1 is blank and any other slot gets null.
		if ( headertextRight == 0 )
			return getWindowTitle();
		else if ( headertextRight == 1 )
			return "";
		else
			return null;
	}	

	protected String getActivityTitle() {return "";	}
}
