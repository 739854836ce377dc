/*
 * Supplies the cached ticket loader with its hooks for the full list of plannable users. The
 * constructor takes no arguments, so every instance asks for the same data. Results from the web
 * service and from the parser both go into the inherited collection, and serializeCollection
 * writes them under a PlannableUsers root tag, where they are kept for six hours.
 */
package com.pelronix.ticket.loader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusPlannableUser;
import com.pelronix.web.loaders.QuatenusPlannableUsersLoader;
import com.pelronix.xml.GetQuatenusPlannableUserXmlHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusPlannableUsersTicketLoader extends QuatenusTicketLoader<QuatenusPlannableUser> {
   public QuatenusPlannableUsersTicketLoader() {
      this.collection = new ArrayList<QuatenusPlannableUser>();
   }

   @Override
   protected QuatenusDefaultHandler getXMLParser() {
      return new GetQuatenusPlannableUserXmlHandler(collection, new QuatenusEncryptedResult());
   }

   @Override
   protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult caller) {
      QuatenusPlannableUsersLoader loader = new QuatenusPlannableUsersLoader(null);
      loader.load(context, prefs, collection, caller);
   }

   @Override
   protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
   {
      String response = "PlannableUsers";
      serializer.startTag("", response);

      for(QuatenusPlannableUser plannableUser : collection) {
         plannableUser.getXml(serializer);
      }
      serializer.endTag("", response);
   }

   @Override
   protected int getCacheExpireSeconds() {
      // 6 × 60 × 60 = 21600 seconds.
      return 6 * 60 * 60;
   }

   @Override
   protected long getCacheId () {
      return 20001;
   }

   @Override
   protected long getParentId() {
      // The key is constant because the request depends on nothing. The checkpoint user loader's
      // filter-based instances also use -1, which is why the two loaders need different cache ids.
      return -1;
   }
}
