package com.ralrivik.adapters;

/**
 * Notified when the check box of a user row is clicked.
 */
public interface IUserListItemClick
{
	/**
	 * @param itemId user id of the row (UsersListItem.getParentId)
	 * @param checked the new check state
	 */
	void onListClick(long itemId, boolean checked);
}
