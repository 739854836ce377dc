/*
 * Builds a list of DeviceStatisticsResetResult objects from SAX events. Each
 * SetDeviceStatisticsResetResult element opens a fresh result, its child elements fill fields from
 * the text buffered in valorActual, and the wrapper's end appends the result to the caller's list,
 * which is filled in place.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.DeviceStatisticsResetResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceStatisticsResetResultXMLHandler extends QuatenusDefaultHandler
{    
    private final List<DeviceStatisticsResetResult> mResults;
    private DeviceStatisticsResetResult mResult;
    
    public DeviceStatisticsResetResultXMLHandler(List<DeviceStatisticsResetResult> results, QuatenusEncryptedResult encryptionResult)
    {
        super(encryptionResult);
        this.mResults = results;
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        valorActual = new StringBuilder();
        // The caller's list is emptied here, so reusing one list across parses leaves only the
        // current document's results.
        mResults.clear();
    }

    @Override
    public void startElement(String uri, String nombreLocal, String nombreCompleto, Attributes atributos) throws SAXException
    {
        // The buffer is cleared at every opening tag, so an end tag only sees the text that came
        // after the latest start.
        valorActual.delete(0, valorActual.length());
        if (nombreLocal.equals("SetDeviceStatisticsResetResult"))
        {
            mResult = new DeviceStatisticsResetResult();
        }
    }

    @Override
    public void endMyElement(String uri, String nombreLocal, String nombreCompleto) throws SAXException
    {
        // Field elements must sit inside a wrapper, because mResult is only created when that
        // wrapper starts.
        if (nombreLocal.equals("SetDeviceStatisticsResetResult"))
        {
            this.mResults.add(mResult);
        }
        else if (!valorActual.toString().equals(""))
        {
            if (nombreLocal.equals("Details"))
            {
                mResult.setDetails(valorActual.toString().trim());
            }
            else if (nombreLocal.equals("QuatenusCode"))
            {
                // The trimmed text must be a plain integer, for example " 42 " becomes 42; other
                // text throws NumberFormatException out of the parse.
                mResult.setQuatenusCode(Integer.parseInt(valorActual.toString().trim()));
            }
            else if (nombreLocal.equals("SetStatus"))
            {
                mResult.setStatus(valorActual.toString().trim());
            }
            else if (nombreLocal.equals("DeviceStatisticResetId"))
            {
                mResult.setDeviceStatisticResetId(Integer.parseInt(valorActual.toString().trim()));
            }
        }
    }
}
