package com.bravaren.dialogs;

/**
 * Told when an ExpandableListChooserDialog closes, so it can read the chosen items.
 */
public interface IExpandableListChooserObserver
{
	void onListChoosed();
}
