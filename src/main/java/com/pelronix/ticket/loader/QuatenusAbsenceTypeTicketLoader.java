/*
 * Supplies the cached ticket loader with its hooks for absence types. The web-service loader and
 * the XML handler both fill the inherited collection, and serializeCollection writes that same
 * list under a UserAbsenceType root tag. Entries are keyed by cache id 20008 and the company id,
 * and they last thirty minutes.
 */
package com.pelronix.ticket.loader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.web.loaders.QuatenusAbsenceTypeLoader;
import com.pelronix.xml.GetAbsenceTypeXmlHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusAbsenceTypeTicketLoader extends QuatenusTicketLoader<QuatenusAbsenceType> {
   public QuatenusAbsenceTypeTicketLoader() {
      // The loader, the parser and the serializer all work on this one list, so it has to exist
      // before any of them runs.
      this.collection = new ArrayList<QuatenusAbsenceType>();
   }
   
   @Override
   protected QuatenusDefaultHandler getXMLParser()
   {
      return new GetAbsenceTypeXmlHandler(collection, new QuatenusEncryptedResult());
   }
   
   @Override
   protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult caller)
   {
      QuatenusAbsenceTypeLoader loader = new QuatenusAbsenceTypeLoader(prefs.getCompanyId());
      loader.load(context, prefs, collection, caller);
   }
   
   @Override
   protected long getParentId() {
      // Reads the company id from the shared preferences instance, not from the prefs passed to
      // loadWebService, so the key follows whatever company that instance holds.
      return ApplicationPreferences.getInstance().getCompanyId();
   }
   
   @Override
   protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
   {
      String response = "UserAbsenceType";
      serializer.startTag("", response);
      
      for(QuatenusAbsenceType typeCheckpoint : collection) {
         typeCheckpoint.getXml(serializer);
      }
      serializer.endTag("", response);
   }

   @Override
   protected int getCacheExpireSeconds() {
      // 30 × 60 = 1800 seconds.
      return 30 * 60;
   }

   @Override
   protected long getCacheId () {
      return 20008;
   }
}
