/*
 * Carries the ids of deleted user states on top of the base result response. The ids can be set
 * directly, copied from another response, reset to an empty array by clear, or parsed from a
 * separated string.
 */
package com.pelronix.dal;

import com.dornevan.dal.QuatenusResultResponse;

import java.util.ArrayList;
import java.util.List;

public class QuatenusDeleteUsersStatesWithoutValidationsResponse extends
		QuatenusResultResponse {

	private int[] deletedIds;

	public void copy(
			QuatenusDeleteUsersStatesWithoutValidationsResponse copyResponse) {
		super.copy(copyResponse);
		// Shares the other response's array instead of duplicating it, so later changes to either
		// array's elements show in both.
		this.deletedIds = copyResponse.getDeletedIds();
	}

	@Override
	public void clear() {

		super.clear();
		this.deletedIds = new int[]{};
	}

	public int[] getDeletedIds() {
		return deletedIds;
	}

	public void setDeletedIds(int[] deletedIds) {
		this.deletedIds = deletedIds;
	}

	/**
	 * Separator is a regular expression for String.split. "4,7,9" with "," stores [4, 7, 9] and
	 * returns true. Null or empty input returns false and leaves the ids unchanged. Any
	 * non-numeric piece throws before the field is assigned.
	 */
	public boolean setDeletedIdsFromString(String deletedIds, String separator)
			throws NumberFormatException {

		boolean res;

		res = false;

		if (deletedIds != null && deletedIds.length() > 0) {
			String[] ids;
			List<Integer> intIds;
			int[] result;

			ids = deletedIds.split(separator);
			intIds = new ArrayList<Integer>();

			for (int i = 0; i < ids.length; i++) {
				int tmpId;

				tmpId = Integer.parseInt(ids[i]);

				intIds.add(tmpId);
			}

			result = new int[intIds.size()];

			for (int i = 0; i < intIds.size(); i++) {
				result[i] = intIds.get(i);
			}

			if (result.length > 0) {
				this.deletedIds = result;
				res = true;
			}
		}

		return res;
	}

}
