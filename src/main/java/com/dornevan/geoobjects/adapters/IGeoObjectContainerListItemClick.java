package com.dornevan.geoobjects.adapters;

/**
 * Observer of the taps on a container list row: the row itself, its disclosure button (open the
 * child container) and its information button (the back row).
 */
public interface IGeoObjectContainerListItemClick {
	void onGeoObjectContainerListClick(int itemnumber, int nodeId);
	void onGeoObjectContainerDisclosureClick(int itemnumber, int nodeId);
	void onGeoObjectContainerInfoClick(int itemNumber, int nodeId);
}
