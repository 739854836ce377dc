/*
 * Builds GetContainersFlatResult objects from SAX events, keeping a stack of open element names.
 * Each cf element opens a result. When an element whose direct parent on the stack is cf ends, its
 * name is looked up as a column and its text is written into the result. The cf end tag appends
 * the result to the caller's list.
 */
package com.dornevan.xml;

import com.dornevan.web.activecolumns.GetContainersFlatActiveColumns;
import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.web.dal.GetContainersFlatResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetContainersFlatXMLHandler extends QuatenusDefaultHandler
{
	private List<GetContainersFlatResult> resultList;
	private GetContainersFlatResult result;
	
	/**
	 * Holds one element for each open tag, pushed at start and popped at end, so its top is always
	 * the innermost open element.
	 */
	private BreadcrumbStack mBreadcrumbStack;
	
	public GetContainersFlatXMLHandler(List<GetContainersFlatResult> result, QuatenusEncryptedResult encryptionResult)
	{
		super(encryptionResult);
		this.resultList = result;
		
		// Created once per handler; balanced push and pop leave it as it was after each
		// well-formed document.
		mBreadcrumbStack = new BreadcrumbStack();
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		resultList.clear();
	}

	@Override
	public void startElement(String uri, String nombreLocal, String nombreCompleto, Attributes atributos)
			throws SAXException {
		valorActual.delete(0, valorActual.length());
		
		BreadcrumbElement parent = mBreadcrumbStack.peekOrEmpty();
		
		if (nombreLocal.equals("cf"))
		{
			result = new GetContainersFlatResult();
		}
		
		// Each element records the element that was on top as its parent.
		BreadcrumbElement element = new BreadcrumbElement(nombreLocal, mBreadcrumbStack.peekOrEmpty());
		mBreadcrumbStack.push(element);
		
	}

	@Override
	public void endMyElement(String uri, String nombreLocal, String nombreCompleto) throws SAXException {
		
		// After popping the element that just ended, the top is its parent, and that decides
		// whether it is a column.
		BreadcrumbElement removedElement =  mBreadcrumbStack.pop();
		
		BreadcrumbElement actualElement = mBreadcrumbStack.peekOrEmpty();
		
		if (nombreLocal.equals("cf"))
		{
			resultList.add(result);
		}
		// Direct children of a "cf" element are its columns
		else if (actualElement.getValue().equals("cf"))
		{
			// Only direct children count; a grandchild's parent is the child, not cf.
			GetContainersFlatActiveColumns col = GetContainersFlatActiveColumns.from(nombreLocal);
			
			if (col != null)
			{
				// Empty text is passed through too, unlike handlers that skip empty values;
				// setColumn returns the result, which replaces the current one.
				result = col.setColumn(result, getCurrentValueAsString());
			}
		}
	}
}
