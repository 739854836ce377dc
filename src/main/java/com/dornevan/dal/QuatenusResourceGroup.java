/*
 * Represents a team: company, code, name, enabled flag, responsible user, team id and a list of
 * member user ids. The member list can be set from a comma-separated string or written as one. It
 * is also exposed as the item's collection for choosable lists and picker dialogs, where the team
 * id serves as the item id and the name as its text. Groups sort by name, ignoring case.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.system.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusResourceGroup implements IChoosableListItems, Comparable<QuatenusResourceGroup>, PickerDialogItem {

	// Attributes
	private int companyId;
	private String code;
	private Boolean enabled;
	private String name;
	private int responsibleUserId;
	private int teamId;
	/**
	 * getUsers and getCollection hand out this live list, so callers' edits change the group
	 * directly. The full constructor replaces it with the caller's own list.
	 */
	private List<Integer> users = new ArrayList<>();
	private boolean choosed;

	// Getters and Setters

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResponsibleUserId() {
		return responsibleUserId;
	}

	public void setResponsibleUserId(int responsibleUserId) {
		this.responsibleUserId = responsibleUserId;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public List<Integer> getUsers() {
		return users;
	}

	// Methods
	public QuatenusResourceGroup()
	{
		// Only responsibleUserId gets -1 here; the other ints stay 0, enabled stays null and the
		// member list stays empty.
		setResponsibleUserId( -1 );
	}

	public QuatenusResourceGroup(int companyId,
								 String  code,
								 Boolean enabled,
								 String name,
								 int responsibleUserId,
								 int teamId,
								 List<Integer> users,
								 boolean choosed )
	{
		this.companyId = companyId;
		this.code = code;
		this.enabled = enabled;
		this.name = name;
		this.responsibleUserId = responsibleUserId;
		this.teamId = teamId;
		this.users = users;
		this.choosed = choosed;
	}


	/**
	 * Writes one TeamsList element with the members joined by commas. Exceptions are logged and
	 * swallowed, leaving whatever was already written.
	 */
	public void getXml(XmlSerializer serializer)
	{
		try
		{
			serializer.startTag( "","TeamsList" );

			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "CompanyId", getCompanyId());
			com.dornevan.utils.XMLUtils.addXMLTag(serializer, "Code", getCode());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "IsEnabled", getEnabled());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "Name", getName());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "ResponsibleUserId", getResponsibleUserId());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "TeamId", getTeamId());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "TeamUsers", getTeamUsersAsString());

			serializer.endTag( "","TeamsList" );

		}
		catch(Exception e)
		{
			Logger.Log("Quatenus Error", "QuatenusResourceGroup::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	/**
	 * The separator goes before every id but the first: [3, 5, 9] gives 3,5,9, and an empty list
	 * gives an empty string.
	 */
	private String getTeamUsersAsString()
	{
		StringBuilder result = new StringBuilder();

		for(Integer userId : users)
		{
			if( result.length() > 0 )
				result.append(",");

			result.append(String.valueOf(userId));
		}

		return result.toString();
	}

	public int getUsersCount()
	{
		return users.size();
	}

	public boolean addUser(int userId)
	{
		// Rejects a duplicate by returning false; otherwise ArrayList.add returns true. Only this
		// method checks for duplicates; setTeamUsers and addTeamUsers do not.
		if(this.users.contains(new Integer(userId)))
			return false;

		return this.users.add(userId);
	}

	public boolean removeUser(int userId)
	{
		if(!this.users.contains(new Integer(userId)))
			return false;

		// Boxing matters here: remove(Integer) removes by value, while remove(int) would remove by
		// index, e.g. removeUser(2) would then drop the third member.
		return this.users.remove(new Integer(userId));
	}

	public void setTeamUsers(String value)
	{
		// Clears first, so null or an empty string leaves the group with no members.
		users.clear();

		if(value == null || value.equals(""))
			return;

		// StringTokenizer skips empty tokens, so 3,,5 gives [3, 5]. A token that is not a plain
		// integer, such as one with a space, throws NumberFormatException and leaves the ids
		// parsed before it in the list.
		StringTokenizer tokenizer = new StringTokenizer(value,  ",");

		while(tokenizer.hasMoreTokens())
			this.users.add(Integer.valueOf(tokenizer.nextToken()));
	}

	public void setTeamUsers(Collection<Integer> value)
	{
		users.clear();
		users.addAll(value);
	}

	public void addTeamUsers(Collection<Integer> value)
	{
		// Appends without removing duplicates, so adding [3] to [3, 5] gives [3, 3, 5].
		users.addAll(value);
	}

	@Override
	public int getId() {
		return teamId;
	}

	@Override
	public boolean isChoosed() {
		return choosed;
	}

	@Override
	public void setChoosed(boolean value) {
		choosed = value;
	}

	@Override
	public List<Integer> getCollection() {
		return users;
	}

	/**
	 * Orders by name, ignoring case. A null name sorts before any other name, and two null names
	 * compare as equal.
	 */
	@Override
	public int compareTo(QuatenusResourceGroup another) {
		if( this == another )
			return 0;

		if(getName() == null)
			return another.getName() == null ? 0 : -1;

		if(another.getName() == null)
			return 1;

		return getName().compareToIgnoreCase( another.getName());
	}

	@Override
	public String getText() {
		return getName();
	}

	@Override
	public long getItemId() {
		return getTeamId();
	}

	@Override
	public Drawable getImage(Context context) {
		return null;
	}

	@Override
	public int getParentId() {
		return -1;
	}

	@Override
	public boolean hasImage() {
		return false;
	}

	/**
	 * Marks the item as holding a collection, which getCollection supplies as the member id list.
	 * The image and parent answers are fixed.
	 */
	@Override
	public boolean isCollection() {
		return true;
	}

	@Override
	public boolean showUppercaseAsHeaders() {
		return false;
	}


}
