/*
 * Adds no fields or behaviour: it only forwards the eight card values unchanged to CardReadInfo.
 * Because it declares this constructor, it has no no-argument constructor, unlike its parent.
 */
package com.dornevan.dal;

/**
 * Data read from an Angolan citizen card.
 */
public class CardReadInfoAngolaCitizen extends CardReadInfo {

	public CardReadInfoAngolaCitizen(String cardNumber, String name, String lastName, String expirationDate,
									 String serviceCode, String track1ExtraData, String track2ExtraData, String track3ExtraData) {
		super(cardNumber, name, lastName, expirationDate, serviceCode, track1ExtraData, track2ExtraData, track3ExtraData);
	}
}
