/*
 * Maps each short column name ("a" to "g") to one field of GetContainersFlatResult, so a result
 * can be filled from text values and its fields read back as text. Each constant overrides
 * setColumn to parse a string into its field and getColumn to format that field; NONE and ALL only
 * return the result or a fixed string. from() finds a constant by its short name, first in a small
 * expiring cache and then by a linear scan of values(). Each real column carries its own
 * power-of-two bit, while NONE holds 0 and ALL the sign bit.
 */
package com.dornevan.web.activecolumns;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ObjectTypeParseUtils;
import com.dornevan.web.dal.GetContainersFlatResult;

import org.apache.commons.lang3.StringUtils;

public enum GetContainersFlatActiveColumns
{
	NONE(0, 0L, "")
	{
		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return "";
		}

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			return aResult;
		}
		
	},
	ContainerId(1, 1L, "a")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			// A value that getAsInt cannot read is given -1 as its fallback, the same value the
			// result starts with.
			return aResult.setContainerId(ObjectTypeParseUtils.getAsInt(aColumValue, -1));
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return String.valueOf(aResult.getContainerId());
		}
		
	},
	Code(1, 2L, "b")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			return aResult.setCode(aColumValue);
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return aResult.getCode();
		}
	},
	Description(1, 4L, "c")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			return aResult.setDescription(aColumValue);
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return aResult.getDescription();
		}
	},
	ContainerNode(1, 8L, "d")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			if (aColumValue != null)
			{
				// Each separator marks one path segment, and the leading one is subtracted:
				// "/a/b/" has 3 separators, so its level is 2.
				aResult.setLevel(StringUtils.countMatches(aColumValue, NODE_SEPARATOR) - 1);

				// String.split takes a regular expression, which works here only because '/' has
				// no special meaning in one. A trailing empty piece is dropped, so "/a/b/" splits
				// into "", "a", "b", and the loop keeps all but the last, giving parent "/a/".
				String[] parents = aColumValue.split(String.valueOf(NODE_SEPARATOR));
				int l = parents.length - 1;
				String parentNode = "";
				for (int i = 0; i < l; i++)
				{
					parentNode += parents[i] + NODE_SEPARATOR;
				}
				aResult.setParentContainerNode(parentNode);
			}
			
			return aResult.setContainerNode(aColumValue);
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return aResult.getContainerNode();
		}
	},
	Notes(1, 16L, "e")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			return aResult.setNotes(aColumValue);
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return aResult.getNotes();
		}
	},
	CompanyId(1, 32L, "f")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			// Integer.valueOf throws NumberFormatException on null or non-numeric text, unlike
			// ContainerId, which falls back to -1.
			return aResult.setCompanyId(Integer.valueOf(aColumValue));
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return String.valueOf(aResult.getCompanyId());
		}
	},
	IsAuthorized(1, 64L, "g")
	{
		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			// Boolean.valueOf yields true only for "true" in any letter case; null and any other
			// text give false.
			return aResult.setIsAuthorized(Boolean.valueOf(aColumValue));
		}

		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			// A null flag is written as "false", the same as an explicit false.
			return Boolean.TRUE.equals(aResult.isAuthorized()) ? "true" : "false";
		}
	},
	ALL(0, Long.MIN_VALUE, "all")
	{
		@Override
		public String getColumn(GetContainersFlatResult aResult)
		{
			return "all";
		}

		@Override
		public GetContainersFlatResult setColumn(GetContainersFlatResult aResult, String aColumValue)
		{
			return aResult;
		}
	};
	
	/**
	 * Sized to the number of constants (9), so every name can stay cached at once.
	 */
	private final static ExpiringLruCache<String,GetContainersFlatActiveColumns> mCache = new ExpiringLruCache<String,GetContainersFlatActiveColumns>( values().length, Constants.DEFAULT_CACHE_TTL );
	public final static char NODE_SEPARATOR = '/';
	private final int mColumnsNumber;
	private final long mBit;
	private final String mName;

	private GetContainersFlatActiveColumns( int aColumnsNumber, long aBit, String aName )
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

	public static GetContainersFlatActiveColumns from( String aColumnName )
	{
		ExpiringLruCache<String,GetContainersFlatActiveColumns> cache = GetContainersFlatActiveColumns.mCache;
		// On a hit the column is put back under its own name; on a miss the scan caches the match,
		// and an unknown name falls through and returns null.
		GetContainersFlatActiveColumns column = cache.get( aColumnName );
		if ( column == null )
		{
			for ( GetContainersFlatActiveColumns value : GetContainersFlatActiveColumns.values() )
			{
				if ( value.getName().equals( aColumnName ) )
				{
					GetContainersFlatActiveColumns.mCache.put( aColumnName, value );
					return value;
				}			
			}
		}
		else
		{
			cache.put( column.getName(), column );
		}
		
		return column;		
	}

	public abstract GetContainersFlatResult setColumn( GetContainersFlatResult aResult, String aColumValue );

	public abstract String getColumn( GetContainersFlatResult aResult );
}
