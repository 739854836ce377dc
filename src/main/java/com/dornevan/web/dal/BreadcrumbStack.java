package com.dornevan.web.dal;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The chain of open XML elements while parsing; the top is the innermost one.
 */
public class BreadcrumbStack
{
	private final Deque<BreadcrumbElement> mElements = new ArrayDeque<BreadcrumbElement>();

	public void push( BreadcrumbElement aElement )
	{
		mElements.push( aElement );
	}

	/**
	 * Removes and returns the top element, or null when empty.
	 */
	public BreadcrumbElement pop()
	{
		return mElements.pollFirst();
	}

	/**
	 * The top element, or the empty element when there is none.
	 */
	public BreadcrumbElement peekOrEmpty()
	{
		BreadcrumbElement element = mElements.peekFirst();
		return element == null ? BreadcrumbElement.getEmpty() : element;
	}
}
