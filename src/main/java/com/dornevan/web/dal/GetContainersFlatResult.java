package com.dornevan.web.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.activecolumns.GetContainersFlatActiveColumns;

import org.xmlpull.v1.XmlSerializer;

/**
 * One row of the flat container list. Setters return this so the enum's setColumn calls can chain.
 */
public class GetContainersFlatResult
{


	private int mContainerId;
	private int mCompanyId;
	private String mCode;
	private String mDescription;
	private String mContainerNode;
	private String mParentContainerNode;
	private int mLevel;
	private String mNotes;
	/**
	 * Boolean so an unset flag stays null.
	 */
	private Boolean isAuthorized;

	public GetContainersFlatResult()
	{
		clear();
	}

	/**
	 * -1 and null mark unset fields. Level and parent node are only derived when ContainerNode is
	 * set.
	 */
	private void clear()
	{
		mCompanyId = -1;
		mContainerId = -1;
		mCode = null;
		mDescription = null;
		mContainerNode = null;
		mParentContainerNode = null;
		mNotes = null;
		mLevel = -1;
		isAuthorized = null;
	}

	/**
	 * @return the containerId
	 */
	public int getContainerId()
	{
		return mContainerId;
	}

	/**
	 * @param aContainerId the containerId to set
	 */
	public GetContainersFlatResult setContainerId(int aContainerId)
	{
		mContainerId = aContainerId;
		
		return this;
	}

	/**
	 * @return the code
	 */
	public String getCode()
	{
		return mCode;
	}

	/**
	 * @param aCode the code to set
	 */
	public GetContainersFlatResult setCode(String aCode)
	{
		mCode = aCode;
		
		return this;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return mDescription;
	}

	/**
	 * @param aDescription the description to set
	 */
	public GetContainersFlatResult setDescription(String aDescription)
	{
		mDescription = aDescription;
		
		return this;
	}

	/**
	 * @return the containerNode
	 */
	public String getContainerNode()
	{
		return mContainerNode;
	}

	/**
	 * @param aContainerNode the containerNode to set
	 */
	public GetContainersFlatResult setContainerNode(String aContainerNode)
	{
		mContainerNode = aContainerNode;
		
		return this;
	}

	/**
	 * @return the level
	 */
	public int getLevel()
	{
		return mLevel;
	}

	/**
	 * @param aLevel the level to set
	 */
	public GetContainersFlatResult setLevel(int aLevel)
	{
		mLevel = aLevel;
	
		return this;
	}

	/**
	 * @return the parentNode
	 */
	public String getParentContainerNode()
	{
		return mParentContainerNode;
	}

	/**
	 * @param aParentContainerNode the parentNode to set
	 */
	public GetContainersFlatResult setParentContainerNode(String aParentContainerNode)
	{
		mParentContainerNode = aParentContainerNode;
		
		return this;
	}

	/**
	 * @return the notes
	 */
	public String getNotes()
	{
		return mNotes;
	}

	/**
	 * @param aNotes the notes to set
	 */
	public GetContainersFlatResult setNotes(String aNotes)
	{
		mNotes = aNotes;
		
		return this;
	}

	/**
	 * @return the companyId
	 */
	public int getCompanyId()
	{
		return mCompanyId;
	}

	/**
	 * @param aCompanyId the companyId to set
	 */
	public GetContainersFlatResult setCompanyId(int aCompanyId)
	{
		mCompanyId = aCompanyId;
		
		return this;
	}

	/**
	 * @return the isAuthorized
	 */
	public Boolean isAuthorized()
	{
		return isAuthorized;
	}

	/**
	 * @param aIsAuthorized the isAuthorized to set
	 */
	public GetContainersFlatResult setIsAuthorized( Boolean aIsAuthorized )
	{
		isAuthorized = aIsAuthorized;
		
		return this;
	}

	/**
	 * Writes a "cf" element with one child per field column, in enum declaration order, under the
	 * short names. Level and parent node are not written.
	 */
	public void getXml( XmlSerializer aOutput )
	{
		try
		{
			aOutput.startTag( "", "cf" );
			
			for ( GetContainersFlatActiveColumns column : GetContainersFlatActiveColumns.values() )
			{
				// NONE and ALL are markers, not fields.
				if ( column != GetContainersFlatActiveColumns.NONE && column != GetContainersFlatActiveColumns.ALL )
				{
					XMLUtils.addXMLTag(aOutput, column.getName(), column.getColumn(this) );
				}
			}
			
			aOutput.endTag("", "cf" );
		}
		catch ( Exception e )
		{			
			// The exception is logged and rethrown, since the serializer may hold a partly
			// written element.
			Logger.Log("Quatenus Error",
					   "GetContainersFlatResult::getXml", e.toString(), e, Logger.LogType.ERROR);
			throw new IllegalStateException( e );
		}

	}
}
