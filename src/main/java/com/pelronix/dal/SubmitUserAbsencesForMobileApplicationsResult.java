/*
 * Carries the outcome of a user-absence submission: an overall result string with details, the
 * absence ids added so far, and individual per-item responses. Both lists start empty, grow only
 * through the add methods, and are handed out only as copies. isOk, at both the overall and the
 * per-item level, reads success from the wording of the result string.
 */
package com.pelronix.dal;

import java.util.ArrayList;
import java.util.List;

public class SubmitUserAbsencesForMobileApplicationsResult {
	private String result;
	private String details;
	private List<Long> absenceIdList;
	private List<SingleUserAbsencesResponseForMobileApplications> individualResultList;

	/**
	 * One per-item response, made of a result string, details, and requested and response ids that
	 * may be null.
	 */
	public static class SingleUserAbsencesResponseForMobileApplications {
		private String response;
		private String details;
		private Integer requestedId;
		private Integer responseId;
		
		public SingleUserAbsencesResponseForMobileApplications(String response, String details, Integer requestedId, Integer responseId) {
			this.response = response;
			this.details = details;
			this.requestedId = requestedId;
			this.responseId = responseId;
		}
		
		/**
		 * Uses empty strings and null ids, so isOk stays false until a response is set.
		 */
		public SingleUserAbsencesResponseForMobileApplications() {
			this("", "", null, null);
		}		
		
		public String getResponse() {
			return this.response;
		}

		public void setResponse(String response) {
			this.response = response;
		}
		
		public String getDetails() {
			return details;
		}

		public void setDetails(String details) {
			this.details = details;
		}		
		
		public Integer getResponseId() {
			return this.responseId;
		}

		public void setResponseId(Integer responseId) {
			this.responseId = responseId;
		}

		public Integer getRequestedId() {
			return this.requestedId;
		}

		public void setRequestedId(Integer requestedId) {
			this.requestedId = requestedId;
		}		
		
		/**
		 * Case-insensitive match against ok, success or true; any other text, including the empty
		 * default, gives false.
		 */
		public boolean isOk(){
			return (this.response.equalsIgnoreCase("ok") || this.response.equalsIgnoreCase("success") || this.response.equalsIgnoreCase("true"));
		}
		
	}

	/**
	 * Both lists start empty, and result and details are stored as given.
	 */
	public SubmitUserAbsencesForMobileApplicationsResult(String result, String details, long absenceId) {
		this.result = result;
		this.details = details;
		absenceIdList = new ArrayList<Long>();
		individualResultList = new ArrayList<SubmitUserAbsencesForMobileApplicationsResult.SingleUserAbsencesResponseForMobileApplications>();
	}

	public SubmitUserAbsencesForMobileApplicationsResult() {
		this("", "", -1);
	}
	
	/**
	 * Returns the first id added, or 0 when no id has been added yet.
	 */
	public long getAbsenceId() {
		return absenceIdList.size() > 0 ? absenceIdList.get(0) : 0;
	}
	
	public List<Long> getAbsenceIdList() {
		// Returns a new list on each call, so changes the caller makes don't reach this object.
		return new ArrayList<Long>(absenceIdList);
	}
	
	/**
	 * Appends rather than replaces: calling it with 5 and then 7 leaves getAbsenceId at 5 and the
	 * list at [5, 7].
	 */
	public void setAbsenceId(long absenceId) {
		addAbsenceId(absenceId);
	}

	public void addAbsenceId(long absenceId) {
		this.absenceIdList.add(absenceId);
	}
	
	public void addIndividualResult(SingleUserAbsencesResponseForMobileApplications indiResult) {
		individualResultList.add(indiResult);
	}
	
	public List<SingleUserAbsencesResponseForMobileApplications> getIndividualResultList() {
		return new ArrayList<SubmitUserAbsencesForMobileApplicationsResult.SingleUserAbsencesResponseForMobileApplications>(individualResultList);
	}

	public String getResult() {
		return this.result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
	
	/**
	 * Applies the same rule as the per-item isOk to the overall result, so the empty default is
	 * not ok.
	 */
	public boolean isOk(){
		return (this.result.equalsIgnoreCase("ok") || this.result.equalsIgnoreCase("success") || this.result.equalsIgnoreCase("true"));
	}

}
