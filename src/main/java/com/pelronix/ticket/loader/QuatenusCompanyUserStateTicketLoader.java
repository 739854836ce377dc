/*
 * Supplies the cached ticket loader with its hooks for the user-state configurations of one
 * company. The company id given to the constructor drives both the web-service request and the
 * cache key, so each company gets its own entry under cache id 20002. States that are loaded and
 * parsed go into the inherited collection, which is written back out under a
 * StatesConfigurationsList root tag.
 */
package com.pelronix.ticket.loader;

import android.content.Context;

import com.dornevan.dal.UserState;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusUserStateLoader;
import com.dornevan.xml.GetUserStateXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyUserStateTicketLoader extends QuatenusTicketLoader<UserState> {
   
   int companyId;

   public QuatenusCompanyUserStateTicketLoader(int companyId) {
      // This list is created before any hook runs, because the loader, the parser and the
      // serializer all work on it.
      this.collection = new ArrayList<UserState>();
      this.companyId = companyId;
   }


   @Override
   protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
      String response = "StatesConfigurationsList";
      serializer.startTag("", response);

      for(UserState userstate : collection) {
         userstate.getXml(serializer);
      }

      serializer.endTag("", response);
   }

   @Override
   protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult caller) {
       QuatenusUserStateLoader loader = new QuatenusUserStateLoader(this.companyId);
       loader.load(context, prefs, collection, caller);
   }

   @Override
   protected QuatenusDefaultHandler getXMLParser() {
      return new GetUserStateXMLHandler(collection, new QuatenusEncryptedResult());
   }

   @Override
   protected long getParentId() {
      return this.companyId;
   }

   @Override
   protected int getCacheExpireSeconds() {
      // 5 × 60 = 300 seconds, the shortest lifetime among these loaders.
      return 5 * 60;
   }

   @Override
   protected long getCacheId() {
      return 20002;
   }
}
