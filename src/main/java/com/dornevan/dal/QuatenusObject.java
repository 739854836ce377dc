package com.dornevan.dal;

import org.xmlpull.v1.XmlSerializer;

/**
 * An object that can be copied from another, cleared and written as XML.
 */
public abstract class QuatenusObject {

	public abstract void copy(QuatenusObject quatenusObject);

	public abstract void clear();

	public abstract void getXml(XmlSerializer serializer);
}
