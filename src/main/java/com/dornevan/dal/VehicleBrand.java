/*
 * Holds one vehicle brand row as plain mutable fields, each with one getter and one setter and no
 * checks. A brand built with the default constructor reads 0, false, the NUL char or null until
 * its setters are called.
 */
package com.dornevan.dal;

/**
 * A vehicle brand.
 */
public class VehicleBrand {

	private int id;
	private int companyId;
	private boolean enabled;
	/**
	 * A primitive char, so an unset origin reads as the NUL char rather than null.
	 */
	private char origin;
	private String name;
	private String shortName;
	private String notes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public char getOrigin() {
		return origin;
	}

	public void setOrigin(char origin) {
		this.origin = origin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

}
