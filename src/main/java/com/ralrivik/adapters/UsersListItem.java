package com.ralrivik.adapters;

/**
 * A row of the users dialog: name as title, e-mail as subtitle, the user id as parent id and the
 * check state, which the row holder changes on each click.
 */
public class UsersListItem
{
	private String title;
	private String subtitle;
	private int parentId;
	private boolean checked;

	public UsersListItem(String title, String subtitle, int parentId, boolean checked)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.parentId = parentId;
		this.checked = checked;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public int getParentId()
	{
		return parentId;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}
}
