package com.dornevan.dal;

/**
 * Types of a server user. The token answer sends the type as a number, kept as the char with
 * that code (see GetQuatenusTokenXmlHandler).
 */
public final class UserType {
	public static final char UNKNOWN = 0;
	public static final char MANAGER = 2;
	public static final char ADMINISTATOR = 3;
	public static final char SUPERUSER = 4;
}
