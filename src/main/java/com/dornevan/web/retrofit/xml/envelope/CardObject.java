/*
 * Holds card credentials as a set of optional child elements in the "sin" data-contract namespace,
 * to be nested inside a larger request envelope. Every element is optional, so fields left null
 * are left out of the serialized XML. The full constructor applies one rule between card number
 * and card token. The setters apply none, so values set through them are written exactly as given.
 */
package com.dornevan.web.retrofit.xml.envelope;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "srv:cardObject", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QCommon.CommonUtilities.DatabaseContext", prefix = "sin")
})
public class CardObject {

    @Element(name = "sin:CardExpirationDate", required = false)
    private String e010CardExpirationDate;

    @Element(name = "sin:CardNumber", required = false)
    private String e020CardNumber;

    @Element(name = "sin:CardRfidTag", required = false)
    private String e030CardRfidTag;

    @Element(name = "sin:CardToken", required = false)
    private String e040CardToken;

    @Element(name = "sin:SecureCode", required = false)
    private String e050SecureCode;

    @Element(name = "sin:SecureFacialRecognitionData", required = false)
    private String e060SecureFacialRecognitionData;

    @Element(name = "sin:SecureFingerPrintData", required = false)
    private String e070SecureFingerPrintData;

    // Starts with every field null, for Simple XML to fill when reading or for the caller to fill
    // through the setters.
    public CardObject(){
        this(null, null, null, null, null, null, null);
    }

    // Stores each argument as given, then applies the number-over-token rule below.
    public CardObject(String cardExpirationDate, String cardNumber, String cardRfidTag, String cardToken, String secureCode, String secureFacialRecognitionData, String secureFingerPrintData) {
        this.e010CardExpirationDate = cardExpirationDate;
        this.e020CardNumber = cardNumber;
        this.e030CardRfidTag = cardRfidTag;
        this.e040CardToken = cardToken;
        this.e050SecureCode = secureCode;
        this.e060SecureFacialRecognitionData = secureFacialRecognitionData;
        this.e070SecureFingerPrintData = secureFingerPrintData;

        //if both card number and card token are provided, we give priority to card number
        if(!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(cardToken))
            this.e040CardToken = null;
    }

    public void setCardExpirationDate(String e010CardExpirationDate) {
        this.e010CardExpirationDate = e010CardExpirationDate;
    }

    public void setCardNumber(String e020CardNumber) {
        this.e020CardNumber = e020CardNumber;
    }

    public void setCardRfidTag(String e030CardRfidTag) {
        this.e030CardRfidTag = e030CardRfidTag;
    }

    // Sets the token without checking the card number, so calling this after construction can
    // leave both elements in the output.
    public void setCardToken(String e040CardToken) {
        this.e040CardToken = e040CardToken;
    }

    public void setSecureCode(String e050SecureCode) {
        this.e050SecureCode = e050SecureCode;
    }

    public void setSecureFacialRecognitionData(String e060SecureFacialRecognitionData) {
        this.e060SecureFacialRecognitionData = e060SecureFacialRecognitionData;
    }

    public void setSecureFingerPrintData(String e070SecureFingerPrintData) {
        this.e070SecureFingerPrintData = e070SecureFingerPrintData;
    }

    public String getCardExpirationDate() {
        return e010CardExpirationDate;
    }

    public String getCardNumber() {
        return e020CardNumber;
    }

    public String getCardRfidTag() {
        return e030CardRfidTag;
    }

    public String getCardToken() {
        return e040CardToken;
    }

    public String getSecureCode() {
        return e050SecureCode;
    }

    public String getSecureFacialRecognitionData() {
        return e060SecureFacialRecognitionData;
    }

    public String getSecureFingerPrintData() {
        return e070SecureFingerPrintData;
    }
}
