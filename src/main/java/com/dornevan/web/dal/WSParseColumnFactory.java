/*
 * Subclasses supply newFrom to build a column for a name, and from() caches what it returns in an
 * expiring cache with a chosen size and TTL.
 */
package com.dornevan.web.dal;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;

public abstract class WSParseColumnFactory
{
	private final ExpiringLruCache<String,WSParseColumn> mCache;
	
	public WSParseColumnFactory( int aCacheReserve )
	{
		this( aCacheReserve, Constants.DEFAULT_CACHE_TTL );
	}

	public WSParseColumnFactory( int aCacheReserve, long aCacheTTL )
	{
		super();
		
		mCache = new ExpiringLruCache<String,WSParseColumn>( aCacheReserve, aCacheTTL );
	}

	public WSParseColumn from( String aColumnName )
	{
		WSParseColumn column = mCache.get( aColumnName );
		if ( column == null )
		{			
			column = newFrom( aColumnName );
			
			mCache.put( aColumnName, column );
		}
		else
		{
			// The hit is stored again under the column's own name, which may differ from the
			// lookup name.
			mCache.put( column.getName(), column );
		}
		
		return column;
	}

	protected abstract WSParseColumn newFrom( String aColumnName );
	
	/**
	 * An inner class, so each column needs an enclosing factory instance. A column holds a count,
	 * a bit and a name, and subclasses write a text value into a result of type T.
	 */
	public abstract class WSParseColumn<T>
	{
		private final int mColumnsNumber;
		private final long mBit;
		private final String mName;
	
		protected WSParseColumn( int aColumnsNumber, long aBit, String aName )
		{
			mColumnsNumber = aColumnsNumber;
			mBit = aBit;
			mName = aName;
		}
	
		public long getBit()
		{
			return mBit;
		}
	
		public String getName()
		{
			return mName;
		}
	
		public int getColumnsNumber()
		{
			return mColumnsNumber;
		}
	
		public abstract T setColumn( T aResult, String aColumValue );
	}
}
