/*
 * Turns a SAX stream of Currency elements into QuatenusCurrency objects appended to the caller's
 * list. startDocument empties that list and the buffer, startElement opens a fresh cs at each
 * Currency start, and endMyElement copies each child's trimmed text into cs, then adds cs when
 * Currency ends.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.QuatenusCurrency;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCurrenciesXMLHandler extends QuatenusDefaultHandler {

	// CÃ²pia del cs
	private QuatenusCurrency cs = null;
	// llista de informacio del llistat
	private List<QuatenusCurrency> currencies;

	public GetCurrenciesXMLHandler(List<QuatenusCurrency> currencies,
			QuatenusEncryptedResult soapresult) {
		super(soapresult);
		this.currencies = currencies;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Tested before the text check, so a Currency end always adds cs, even with an empty
		// buffer; child elements must follow a Currency start because cs is only created there.
		if (localName.equals("Currency")) {
			currencies.add(cs);
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("CurrencyId")) {
				// Throws NumberFormatException when the trimmed text is not a whole number: " 12 "
				// gives 12, while "12a" fails.
				cs.setCurrencyId(Integer.parseInt(valorActual.toString()
						.trim()));
			} else if (localName.equals("Iso4217AlphabeticCode")) {
				cs.setAlphaCode(valorActual.toString().trim());
			} else if (localName.equals("Iso4217NumericCode")) {
				cs.setNumericCode(Integer
						.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("Name")) {
				cs.setDescription(valorActual.toString().trim());
			}
		}

		// Emptied after every element end so the next element's value does not start with this
		// one's text.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual = new StringBuilder();
		currencies.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		valorActual.delete(0, valorActual.length());

		if (localName.equals("Currency")) {
			cs = new QuatenusCurrency();
		}
	}

}
