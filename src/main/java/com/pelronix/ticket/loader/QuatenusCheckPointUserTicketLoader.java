package com.pelronix.ticket.loader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusPlannableUser;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;
import com.pelronix.xml.GetQuatenusCheckPointUserXmlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

/**
 * Ticket loader for checkpoint users, built either for one user id or with an optional filter of
 * plannable users. The filter is never sent to the web service; it only trims what is returned,
 * so the cached XML holds every user loaded.
 */
public class QuatenusCheckPointUserTicketLoader extends QuatenusTicketLoader<QuatenusCheckPointUser> {
   private Integer userId = null;
   private Set<Integer> filterlist = null;

   /**
    * This constructor leaves filterlist null, so no filtering applies.
    */
   public QuatenusCheckPointUserTicketLoader(int userId) {
      this.userId = userId;
   }
   /**
    * A null list means no filter. An empty list filters out every user.
    */
   public QuatenusCheckPointUserTicketLoader(ArrayList<QuatenusPlannableUser> filterlist) {
      if(filterlist != null) {
         // Only user ids are kept, so duplicate users collapse into one entry.
         this.filterlist = new HashSet<Integer>();

         for (QuatenusPlannableUser user : filterlist) {
            this.filterlist.add(user.getUserId());
         }
      }
      this.collection = new ArrayList<QuatenusCheckPointUser>();
   }

   @Override
   protected QuatenusDefaultHandler getXMLParser()
   {
      return new GetQuatenusCheckPointUserXmlHandler(collection, new QuatenusEncryptedResult());
   }

   @Override
   protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult caller)
   {
      // A userId selects a single-user request; otherwise all users are requested with a null
      // argument.
      if(this.userId != null) {
         QuatenusCheckPointUserLoader loader = new QuatenusCheckPointUserLoader(this.userId, null, null);
         loader.load(context, prefs, collection, caller);
      } else {
         QuatenusCheckPointUserLoader loader = new QuatenusCheckPointUserLoader(null);
         loader.load(context, prefs, collection, caller);
      }
   }

   @Override
   protected long getParentId() {
      // Every filter-based instance reports -1, so they share one cache entry whatever their
      // filter list holds. That entry is never filtered; load trims the list for each instance.
      return this.userId == null ? -1: this.userId;
   }

   @Override
   protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
   {
      String response = "Users";
      serializer.startTag("", response);

      for(QuatenusCheckPointUser user : collection) {
         user.getXml(serializer);
      }
      serializer.endTag("", response);
   }

   @Override
   protected int getCacheExpireSeconds() {
      // 6 hours = 21600 seconds.
      return 6 * 60 * 60;
   }

   @Override
   protected long getCacheId () {
      // Its own id: 20001 is the plannable users' cache, which also uses parent id -1.
      return 20003;
   }

   /**
    * Always returns a new list, trimmed to the filter, so callers never receive the loader's own
    * collection. A null from super.load would throw in the loop.
    */
   @Override
   public synchronized ArrayList<QuatenusCheckPointUser> load(final Context context, final ApplicationPreferences prefs, final boolean useDeprecatedWithoutNet, final boolean reloadIfNetActive, final boolean useDeprecated, QuatenusWSUtils.onWebServiceResult caller) {
      ArrayList<QuatenusCheckPointUser> users = super.load(context,prefs,useDeprecatedWithoutNet,reloadIfNetActive,useDeprecated,caller);

      ArrayList<QuatenusCheckPointUser> _users = new ArrayList<QuatenusCheckPointUser>();
      for(QuatenusCheckPointUser user : users) {
         if(filterlist != null && ! filterlist.contains(user.getId())) {
            continue;
         }
         _users.add(user);
      }
      return _users;
   }
}
