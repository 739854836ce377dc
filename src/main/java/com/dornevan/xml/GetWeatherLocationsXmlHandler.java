/*
 * Builds WeatherLocation entries from an XML response into the caller's list. Either a result
 * element or a weatherLocation element delimits one location: its start creates a new
 * WeatherLocation, the value elements fill it, and its end appends it. startElement empties the
 * text buffer at every start tag, so each end tag sees only its own element's text, and
 * startDocument clears the list before each parse.
 */
package com.dornevan.xml;

import com.dornevan.weather.WeatherLocation;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetWeatherLocationsXmlHandler extends QuatenusDefaultHandler 
{
	  WeatherLocation wLocation = null;
      List<WeatherLocation> weatherLocList = null;
      
      public GetWeatherLocationsXmlHandler(final List<WeatherLocation> coll,QuatenusEncryptedResult encryptionResult) 
      {
    	  super(encryptionResult);
          this.weatherLocList = coll ;
          // Gives values that come before the first delimiter somewhere to go; they are dropped
          // when the first delimiter replaces this object.
          wLocation = new WeatherLocation();
      }
      
      public void endMyElement(String uri, String localName, String name) throws SAXException 
      {
    	  if(localName.equals("result") || localName.equals("weatherLocation"))
    	  {//the weather location ends
    		  weatherLocList.add(wLocation);
    	  }else
    	  {//any other       		 
    		  // Empty elements are skipped. Latitude and longitude use Double.parseDouble, so
    		  // non-numeric text throws NumberFormatException.
    		  if(!valorActual.toString().equals(""))
    		  {//there is data
    			  if(localName.equals("areaName"))
    			  {
    				  wLocation.setAreaName(valorActual.toString().trim());
    			  }else
    			  if(localName.equals("country"))
    			  {
    				  wLocation.setCountry(valorActual.toString().trim());
    			  }else
    			  if(localName.equals("region"))
    			  {
    				  wLocation.setRegion(valorActual.toString().trim());
    			  }else
    		      if(localName.equals("latitude"))
    			  {
    				  wLocation.setLatitude(Double.parseDouble(valorActual.toString().trim()));
    			  }else    			
    			  if(localName.equals("longitude"))
    			  {
    				  wLocation.setLongitude(Double.parseDouble(valorActual.toString().trim())); 
    			  }
    		  }//if(!valorActual.toString().equals(""))
    	  }//any other       		  
    }
  
    
      public void startDocument() throws SAXException 
      {
        super.startDocument();
        valorActual = new StringBuilder();
        weatherLocList.clear();
      }//startDocument
      
      
      public void startElement(String uri, String localName, String name, Attributes attributes)throws SAXException
      {
    	  valorActual.delete(0, valorActual.length());
    	  //clear the char buffer
    	  if(localName.equals("result") || localName.equals("weatherLocation"))
    	  {//the weather location starts
    		  wLocation = new WeatherLocation();
    	  }
      }
}//class GetWeatherLocationsXmlHandler
