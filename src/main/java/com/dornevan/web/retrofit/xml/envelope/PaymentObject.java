/*
 * Describes a single payment as XML elements in the sin namespace, nested under a
 * srv:paymentObject element. Simple XML serializes it, and each field maps to one element. Amount
 * and currency are required; every other element is written only when its field is non-null. The
 * full constructor sets everything at once, and the getters and setters read or change single
 * fields afterwards, with no checks or conversions between them.
 */
package com.dornevan.web.retrofit.xml.envelope;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "srv:paymentObject", strict = false)
@NamespaceList({
		// The sin prefix on every element name below resolves to this data-contract namespace.
		@Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QCommon.CommonUtilities.DatabaseContext", prefix = "sin")
})
public class PaymentObject {
	// A primitive double, so it is always written; the no-arg constructor leaves it at 0.0.
	@Element(name = "sin:Amount")
	private double amount;

	// Required, but the no-arg constructor leaves it null, so it must be set before serializing or
	// Simple will reject the object for the missing element.
	@Element(name = "sin:CurrencyIso4217AlphabeticCode")
	private String currencyIso4217AlphabeticCode;

	@Element(name = "sin:Description", required = false)
	private String description;

	// Boxed Long, so null leaves the element out, while 0 would still be written.
	@Element(name = "sin:PayFromUserBankAccountId", required = false)
	private Long payFromUserBankAccountId;

	// Kept as a plain string; no date format is parsed or checked here, so it goes out exactly as
	// given.
	@Element(name = "sin:PaymentDate", required = false)
	private String paymentDate;

	@Element(name = "sin:ReceiverUserBankAccountId", required = false)
	private Long receiverUserBankAccountId;

	@Element(name = "sin:ReceiverUserBankCardNumber", required = false)
	private String receiverUserBankCardNumber;

	@Element(name = "sin:ReceiverUserBankCardToken", required = false)
	private String receiverUserBankCardToken;

	@Element(name = "sin:Reference", required = false)
	private String reference;

	@Element(name = "sin:RequestId", required = false)
	private String requestId;

	public PaymentObject() {
		// Every optional field is null, so serializing now would write only the amount plus
		// whatever currency has been set.
		this(0.0, null, null, null, null, null, null, null, null, null);
	}

	// The receiverUserBankAccountNumber and receiverUserBankAccountToken arguments fill the card
	// number and card token fields, and nothing here checks them.
	public PaymentObject(double amount, String currencyIso4217AlphabeticCode, String description, Long payFromUserBankAccountId, String paymentDate, Long receiverUserBankAccountId, String receiverUserBankAccountNumber, String receiverUserBankAccountToken, String reference, String requestId) {
		this.amount = amount;
		this.currencyIso4217AlphabeticCode = currencyIso4217AlphabeticCode;
		this.description = description;
		this.payFromUserBankAccountId = payFromUserBankAccountId;
		this.paymentDate = paymentDate;
		this.receiverUserBankAccountId = receiverUserBankAccountId;
		this.receiverUserBankCardNumber = receiverUserBankAccountNumber;
		this.receiverUserBankCardNumber = receiverUserBankAccountNumber;
		this.receiverUserBankCardToken = receiverUserBankAccountToken;
		this.reference = reference;
		this.requestId = requestId;
	}

	/**
	 * @return double
	 */
	public double getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @return String
	 */
	public String getCurrencyIso4217AlphabeticCode() {
		return currencyIso4217AlphabeticCode;
	}

	/**
	 * @param currencyIso4217AlphabeticCode
	 */
	public void setCurrencyIso4217AlphabeticCode(String currencyIso4217AlphabeticCode) {
		this.currencyIso4217AlphabeticCode = currencyIso4217AlphabeticCode;
	}

	/**
	 * @return Long
	 */
	public Long getPayFromUserBankAccountId() {
		return payFromUserBankAccountId;
	}

	/**
	 * @param payFromUserBankAccountId
	 */
	public void setPayFromUserBankAccountId(Long payFromUserBankAccountId) {
		this.payFromUserBankAccountId = payFromUserBankAccountId;
	}

	/**
	 * @return String
	 */
	public String getPaymentDate() {
		return paymentDate;
	}

	/**
	 * @param paymentDate
	 */
	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	/**
	 * @return Long
	 */
	public Long getReceiverUserBankAccountId() {
		return receiverUserBankAccountId;
	}

	/**
	 * @param receiverUserBankAccountId
	 */
	public void setReceiverUserBankAccountId(long receiverUserBankAccountId) {
		// Takes a primitive long that is boxed into the Long field, so this setter cannot clear
		// the account ID back to null; only the constructor can leave it unset.
		this.receiverUserBankAccountId = receiverUserBankAccountId;
	}

	/**
	 * @return String
	 */
	public String getReference() {
		return reference;
	}

	/**
	 * @param reference
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * @return String
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * @param requestId
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return String
	 */
	public String getReceiverUserBankCardNumber() {
		return receiverUserBankCardNumber;
	}

	/**
	 * @param receiverUserBankCardNumber
	 */
	public void setReceiverUserBankCardNumber(String receiverUserBankCardNumber) {
		this.receiverUserBankCardNumber = receiverUserBankCardNumber;
	}

	/**
	 * @return String
	 */
	public String getReceiverUserBankCardToken() {
		return receiverUserBankCardToken;
	}

	/**
	 * @param receiverUserBankCardToken
	 */
	public void setReceiverUserBankCardToken(String receiverUserBankCardToken) {
		this.receiverUserBankCardToken = receiverUserBankCardToken;
	}
}
