package com.dornevan.web.loaders;

import java.util.List;

/**
 * Receives each page read by a paged loader.
 */
public interface OnPageRead<D> {

	/**
	 * @param loader the loader reading the pages
	 * @param pageNumber the number of the page read
	 * @param page a copy of the items of the page
	 */
	void onPageRead(IQuatenusWSLoader loader, int pageNumber, List<D> page);
}
