/*
 * Turns a SAX parse of holiday records into QuatenusHoliday objects added to the caller's list.
 * startElement creates a holiday at each Holiday tag and stamps it with the company id from
 * ApplicationPreferences rather than from the XML. endMyElement fills the name, id, type and date
 * from the child elements. It appends the holiday to the list when Holiday closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedDate;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusHolidayXmlHandler extends QuatenusDefaultHandler {

    QuatenusHoliday holiday = null;
    List<QuatenusHoliday> holidayList = null;

    public GetQuatenusHolidayXmlHandler(
            List<QuatenusHoliday> data, QuatenusEncryptedResult encryptionResult) {
        super(encryptionResult);
        this.holidayList = data;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("Holiday")) {
            // The holiday is added when its wrapper closes, after all of its children have been
            // read.
            holidayList.add(holiday);
        } else {
            // Empty text is skipped, so an empty element leaves that field unset.
            if (!valorActual.toString().equals("")) {
                if (localName.equals("HolidayName")) {
                    holiday.setHolidayName(valorActual.toString().trim());
                } else if (localName.equals("HolidayId")) {
                    // Integer.parseInt on non-numeric text throws NumberFormatException out of the
                    // handler.
                    holiday.setHolidayId(Integer.parseInt(valorActual.toString().trim()));
                } else if (localName.equals("HolidayType")) {
                    // The type arrives as a number and is cast to the matching char; for example,
                    // text "65" becomes 'A'.
                    holiday.setHolidayType((char) Integer.parseInt(valorActual.toString().trim()));
                } else if (localName.equals("HolidayDate")) {
                    // Replacing T with a space turns a date and time joined by T into the
                    // space-separated form passed to LocalizedDate's parser.
                    holiday.setHolidayDate(LocalizedDate.getInstance().comnmunicationDateParse(
                            valorActual.toString().replace("T", " ").trim()));
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();

        // Emptying the caller's list means each parse reports only its own holidays.
        holidayList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        valorActual.delete(0, valorActual.length());
        if (localName.equals("Holiday")) {
            holiday = new QuatenusHoliday();
            // The company id is read at element start, so each holiday carries the id that is
            // current while the parse runs.
            holiday.setCompanyId(ApplicationPreferences.getInstance().getCompanyId());
        }
    }

}
