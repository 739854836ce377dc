/*
 * Holds one breadcrumb value and a link to its parent. getEmpty builds a fresh element with an
 * empty value whose parent is itself, so code that keeps walking parents never meets null.
 */
package com.dornevan.web.dal;

public class BreadcrumbElement
{

	private BreadcrumbElement mParent;
	private String mValue;

	public BreadcrumbElement( String aValue, BreadcrumbElement aParent)
	{
		mParent = aParent;
		mValue = aValue;
	}

	/**
	 * @return the parent
	 */
	public BreadcrumbElement getParent()
	{
		return mParent;
	}

	public BreadcrumbElement getParentOrEmpty()
	{
		BreadcrumbElement parent = getParent();
		
		return parent == null ? getEmpty() : parent;
	}
	
	/**
	 * @return the value
	 */
	public String getValue()
	{
		return mValue;
	}

	public static final BreadcrumbElement getEmpty()
	{
		BreadcrumbElement breadcrumbRoot = new BreadcrumbElement("", null);
		breadcrumbRoot.mParent = breadcrumbRoot;
		
		return breadcrumbRoot;
	}
}
