/*
 * Models the SOAP request envelope for fetching payment orders, with the soapenv, srv and sin
 * namespaces declared on the root and every field written as an srv-prefixed child of
 * soapenv:Body/srv:GetPaymentOrders. The two short constructors fill in the culture, the fixed
 * "UTC" zone and the token from the app preferences, then hand everything to the full constructor,
 * which only copies its arguments. One short constructor searches by state, the other by user
 * order number and reference.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
		// SOAP Envelope Namespace
		@Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
		// Web Service Name Namespace
		@Namespace(prefix = "srv", reference = "http://services.quatenus.com/qdats/srvqpayinformationget"),
		// Data contract Namespace
		@Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QCommon.CommonUtilities.DatabaseContext")
})
public class GetPaymentOrders
{

    // This is optional, like the next three elements: a null value is simply not written, so each
    // short constructor sends only the search criteria it was given.
    @Element(name="srv:cardObject", required=false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private CardObject e010cardObject;

	@Element(name="srv:userPaymentOrderNumber", required=false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e020userPaymentOrderNumber;

	@Element(name="srv:userPaymentOrderReference", required=false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e030userPaymentOrderReference;

	@Element(name="srv:state", required=false)
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e040state;

	// From here on no element has required=false, so the serializer expects a value. The short
	// constructors always supply culture, zone and token, but appName comes straight from the
	// caller.
	@Element(name="srv:appName")
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e050appName;

	@Element(name="srv:cultureInfo")
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e060cultureInfo;

	@Element(name="srv:timeZoneInfo")
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e070timeZoneInfo;

	@Element(name="srv:token")
    @Path("soapenv:Body/srv:GetPaymentOrders")
	private String e080token;

	public GetPaymentOrders(CardObject cardObject,
	                        String state,
	                        String appName) {
		// Search by state: number and reference are passed as null, so their elements are dropped
		// and only card, state and the common fields are sent.
		this(cardObject, null, null, state, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
	}

	public GetPaymentOrders(CardObject cardObject,
	                        String userPaymentOrderNumber,
	                        String userPaymentOrderReference,
	                        String appName) {
		// Search by number and reference: state goes in as null and is omitted. The token is read
		// once here, so the instance keeps whatever best token was current when it was built.
		this(cardObject, userPaymentOrderNumber, userPaymentOrderReference, null, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
	}

	public GetPaymentOrders(CardObject cardObject,
	                        String userPaymentOrderNumber,
	                        String userPaymentOrderReference,
	                        String state,
	                        String appName,
	                        String cultureInfo,
	                        String timeZoneInfo,
	                        String token) {

		this.e010cardObject = cardObject;
		this.e020userPaymentOrderNumber = userPaymentOrderNumber;
		this.e030userPaymentOrderReference = userPaymentOrderReference;
		this.e040state = state;
		this.e050appName = appName;
		this.e060cultureInfo = cultureInfo;
		this.e070timeZoneInfo = timeZoneInfo;
		this.e080token = token;
	}
}
