package com.dornevan.ticket;

import java.util.Date;

/**
 * A cached load: the XML of the data, keyed by the cache id and its parent id, with the dates
 * it was loaded and expires.
 */
public class QuatenusTicket {

	private long ticketId;
	private long parentId;
	private Date ticketLoadDate;
	private Date ticketExpireDate;
	private String ticketXML;
	private long ticketDataLenght;

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public Date getTicketLoadDate() {
		return ticketLoadDate;
	}

	public void setTicketLoadDate(Date ticketLoadDate) {
		this.ticketLoadDate = ticketLoadDate;
	}

	public Date getTicketExpireDate() {
		return ticketExpireDate;
	}

	public void setTicketExpireDate(Date ticketExpireDate) {
		this.ticketExpireDate = ticketExpireDate;
	}

	public String getTicketXML() {
		return ticketXML;
	}

	public void setTicketXML(String ticketXML) {
		this.ticketXML = ticketXML;
	}

	/**
	 * Length of the stored XML, 0 when no data is stored.
	 */
	public long getTicketDataLenght() {
		return ticketDataLenght;
	}

	public void setTicketDataLenght(long ticketDataLenght) {
		this.ticketDataLenght = ticketDataLenght;
	}
}
