/*
 * Holds a server timestamp as a UTC epoch count in seconds, with clear resetting it to 0.
 */
package com.dornevan.dal;

public class ServerDateEpoch 
{
	private long utcDateTimeEpoch;

	public long getEpochDateTime() {
		return utcDateTimeEpoch;
	}

    /**
     * Scales seconds to milliseconds; for example, 1700000000 becomes 1700000000000.
     */
    public long getEpochDateTimeMillis() {
        return utcDateTimeEpoch * 1000;
    }

	public void setEpochDateTime(long utcDateTimeEpoch) {
		this.utcDateTimeEpoch = utcDateTimeEpoch;
	}

	public void clear() {
		this.utcDateTimeEpoch = 0;
	}
	
	public void copy(ServerDateEpoch oServerDateEpoch)
	{
		this.setEpochDateTime(oServerDateEpoch.getEpochDateTime()); 
	}
	
}
