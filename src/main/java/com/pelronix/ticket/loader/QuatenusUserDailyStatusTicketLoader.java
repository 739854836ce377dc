/*
 * Fetches daily status records for a list of users over a start-to-finish time range, with an
 * absence flag, and supplies them to the cached ticket loader. A list of more than
 * MAX_USERS_FOR_REQUEST ids is split into several requests, and their results are gathered into
 * the inherited collection; a shorter list goes out in one request. The cache key is a hash of the
 * range, the sorted ids and the flag, so the same users asked for in any order hit the same entry.
 * Entries last ten minutes under cache id 20007.
 */
package com.pelronix.ticket.loader;

import android.content.Context;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.web.loaders.QuatenusUserDailyStatusLoader;
import com.pelronix.xml.GetQuatenusUserDailyStatusXMLHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUserDailyStatusTicketLoader extends QuatenusTicketLoader<QuatenusUserDailyStatus> {
   private long startDate;
   private long finishDate;
   private List<Integer> userIds;
   private int year;
   private int month;
   private boolean showAbsences;

   /**
    * This is the largest number of ids sent in one request; a list of exactly 100 ids still takes
    * the single-request path.
    */
   public static final int MAX_USERS_FOR_REQUEST = 100;
   
   public QuatenusUserDailyStatusTicketLoader(int userId, long startDate, long finishDate) {
      // Arrays.asList gives a fixed-size list, which Collections.sort can still reorder in
      // getParentId.
      this(Arrays.asList(userId), startDate, finishDate, false);
   }
   
   public QuatenusUserDailyStatusTicketLoader(List<Integer> userIds, long startDate, long finishDate, boolean showAbsences) {
      this.collection = new ArrayList<QuatenusUserDailyStatus>();

      this.userIds = userIds;
      this.startDate = startDate;
      this.finishDate = finishDate;
      this.showAbsences = showAbsences;

      // month and year describe startDate in the device's default zone and locale; Calendar.MONTH
      // is zero-based, so January gives 0.
      Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
      cal.setTimeInMillis(startDate);
      this.month = cal.get(Calendar.MONTH);
      this.year = cal.get(Calendar.YEAR);
   }
   
   @Override
   protected QuatenusDefaultHandler getXMLParser()
   {
      return new GetQuatenusUserDailyStatusXMLHandler(collection, new QuatenusEncryptedResult());
   }
   
   @Override
   protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult caller) {
      if(userIds.size() > MAX_USERS_FOR_REQUEST) {
         // The collection is emptied first so that the chunks' results are its only contents.
         collection.clear();
         List<Integer> remainingUserIds  = new ArrayList<Integer>(userIds);
         List<QuatenusUserDailyStatus> auxCollection = new ArrayList<QuatenusUserDailyStatus>();

         Log.d(QuatenusUserDailyStatusTicketLoader.class.getSimpleName(), "Start load status ("+remainingUserIds.size()+")");

         do {
            // This is a view onto the first ids of the remaining list; for 250 ids the passes send
            // 100, then 100, then 50.
            List<Integer> idsForRequest = remainingUserIds.subList(0, remainingUserIds.size() >= MAX_USERS_FOR_REQUEST ? MAX_USERS_FOR_REQUEST : remainingUserIds.size());
            Log.d(QuatenusUserDailyStatusTicketLoader.class.getSimpleName(), "Begin load "+idsForRequest.size()+"/"+remainingUserIds.size()+" status");
            QuatenusUserDailyStatusLoader user = new QuatenusUserDailyStatusLoader(ArrayUtils.join(",", ArrayUtils.toIntArray(idsForRequest)), this.startDate, this.finishDate, this.showAbsences);
            user.load(context, prefs, auxCollection, caller);
            collection.addAll(auxCollection);
            Log.d(QuatenusUserDailyStatusTicketLoader.class.getSimpleName(), "End load "+idsForRequest.size()+" status");
            // auxCollection is emptied after each copy so the next chunk's results are not
            // appended on top of this one's.
            auxCollection.clear();
            // Clearing the sublist removes the processed ids from remainingUserIds
            idsForRequest.clear();
         } while (!remainingUserIds.isEmpty());
         Log.d(QuatenusUserDailyStatusTicketLoader.class.getSimpleName(), "Finish load status");

      } else {
         QuatenusUserDailyStatusLoader user = new QuatenusUserDailyStatusLoader(ArrayUtils.join(",", ArrayUtils.toIntArray(userIds)), this.startDate, this.finishDate, this.showAbsences);
         user.load(context, prefs, collection, caller);
      }

   }
   
   @Override
   protected long getParentId() {
      // Sorts the list passed to the constructor in place, so the caller sees its own list
      // reordered.
      Collections.sort(this.userIds);

      StringBuilder sb = new StringBuilder();

      sb.append(this.startDate);
      sb.append("/");
      sb.append(this.finishDate);
      sb.append("?");

      for(int id : this.userIds) {
         sb.append(id);
         sb.append("a");
      }

      sb.append("&");
      sb.append(this.showAbsences);

      // For startDate 1000, finishDate 2000, ids 5 and 3 and showAbsences true, the hashed text is
      // "1000/2000?3a5a&true"; the int hash is widened to long.
      return sb.toString().hashCode();
   }

   /**
    * Builds the same key as getParentId but without the showAbsences suffix, so it gives one value
    * for both settings of the flag; it also sorts userIds in place.
    */
   long buildParentIds() {
      Collections.sort(this.userIds);

      StringBuilder sb = new StringBuilder();

      sb.append(this.startDate);
      sb.append("/");
      sb.append(this.finishDate);
      sb.append("?");

      for(int id : this.userIds) {
         sb.append(id);
         sb.append("a");
      }

      return sb.toString().hashCode();
   }

   @Override
   protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
   {
      String response = "GetUsersWorkTimeHistoryResult";
      serializer.startTag("", response);
      
      for(QuatenusUserDailyStatus status : collection) {
         status.getXml(serializer);
      }

      serializer.endTag("", response);
   }

   @Override
   protected int getCacheExpireSeconds() {
      // 10 × 60 = 600 seconds.
      return 10 * 60;
   }

   @Override
   protected long getCacheId () {
      return 20007;
   }
}
