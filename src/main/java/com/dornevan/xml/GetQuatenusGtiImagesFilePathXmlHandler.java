/*
 * Reads base image paths from a SAX parse. Every string element opens a new
 * QuatenusGtiImagesFilePath in startElement. When that element closes with non-empty text,
 * endMyElement stores the trimmed text on the object and appends it to the caller's list.
 * Exceptions raised while storing are logged under the Quatenus Error tag instead of being thrown
 * out of the parse.
 */
package com.dornevan.xml;

import android.util.Log;

import com.dornevan.dal.QuatenusGtiImagesFilePath;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusGtiImagesFilePathXmlHandler extends QuatenusDefaultHandler {

	QuatenusGtiImagesFilePath filePath = null;
	List<QuatenusGtiImagesFilePath> filePaths = null;

    public GetQuatenusGtiImagesFilePathXmlHandler(
    		List<QuatenusGtiImagesFilePath> data, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.filePaths = data;
	}

	@Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
		
		try {
			if (!valorActual.toString().equals("")) {
				if (localName.equals("string")) {
					filePath.setBaseFilePathForImages(valorActual.toString().trim());
					// Only string elements with text are added; an empty one is dropped.
					filePaths.add(filePath);
				}
			}
		} catch (Exception e) {
			// Log.i writes at info level, and parsing continues with the next element.
			Log.i("Quatenus Error", e.toString());
		}				
		// Cleared whether or not the add succeeded, so one element's text never prefixes the next.
		valorActual.delete(0, valorActual.length());		
	}
	
	
	@Override
    public void startDocument() throws SAXException {
        super.startDocument();               
        valorActual = new StringBuilder();
        
        // Emptying the caller's list means each parse reports only its own paths.
        filePaths.clear();
               
    }
    

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("string")) {
            // Each "string" element holds one base file path
			filePath = new QuatenusGtiImagesFilePath();
        }
	}
       
}
