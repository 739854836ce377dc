/*
 * Parses QGtiManagementLicensedFeatures elements from a SAX stream into result objects, each
 * holding an API version and a list of feature ids, and appends them to the caller's list. Each
 * closing string element adds one integer feature id to the current result.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQGtiManagementLicensedFeaturesXMLHandler extends QuatenusDefaultHandler
{
	//#region Public Constructor
	
	public GetQGtiManagementLicensedFeaturesXMLHandler(List<QGtiManagementLicensedFeaturesResult> _featuresResults,
                                                       QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		
		mFeaturesResults = _featuresResults;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		//ADICIONA RESULTADO A LA LISTA.
		if(localName.equals("QGtiManagementLicensedFeatures")){
			
			mFeaturesResults.add(featureResult);
		}		

		//AGREGA EL ELEMENTO A LA VAR CORRESPONDIENTE.
		else if(valorActual.length() > 0){

			//ApiVersion
			if(localName.equals("apiVersion")){
				
				featureResult.setApiVersion(Integer.parseInt(valorActual.toString().trim()));
			}
			
			else if(localName.equals("string")){
				
				featureResult.addFeatureId(Integer.parseInt(valorActual.toString().trim()));
			}
		}

		// Emptying the buffer at each close keeps the text between string elements from reaching
		// the enclosing element's close.
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument()
	throws SAXException 
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		mFeaturesResults.clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//RESULTADO
		if(localName.equals("QGtiManagementLicensedFeatures")){
			
			featureResult = new QGtiManagementLicensedFeaturesResult();
		}
	}
	
	//#endregion
	
	//#region Private Members
	
	private QGtiManagementLicensedFeaturesResult featureResult = null;
	private List<QGtiManagementLicensedFeaturesResult> mFeaturesResults;
	
	//#endregion
}
