/*
 * Fetches payroll records for a list of users over a start-to-finish time range, within the
 * company held in the preferences, and supplies them to the cached ticket loader. All ids go out
 * in one request as a comma-separated string. The results fill the inherited collection, which is
 * written under a GetUsersPayrollsResult root tag. The cache key is a hash of the range and the
 * sorted ids, and entries are kept ten minutes under cache id 20009.
 */
package com.pelronix.ticket.loader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UserPayroll;
import com.pelronix.web.loaders.QuatenusUserPayrollsLoader;
import com.pelronix.xml.GetUsersPayrollsXmlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUserPayrollsTicketLoader extends QuatenusTicketLoader<UserPayroll> {

   private long startDate;
   private long finishDate;
   private List<Integer> userIds;

   public QuatenusUserPayrollsTicketLoader(int userId, long startDate, long finishDate) {
      // Wraps the single id in a fixed-size list, which the in-place sort in getParentId can still
      // reorder.
      this(Arrays.asList(userId), startDate, finishDate);
   }

   public QuatenusUserPayrollsTicketLoader(List<Integer> userIds, long startDate, long finishDate) {
      collection = new ArrayList<UserPayroll>();

      this.userIds = userIds;
      this.startDate = startDate;
      this.finishDate = finishDate;
   }
   
   @Override
   protected QuatenusDefaultHandler getXMLParser()
   {
      return new GetUsersPayrollsXmlHandler(collection, new QuatenusEncryptedResult());
   }
   
   @Override
   protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult caller)
   {
      // Ids 3 and 7 build "3," and then "3,7,", and the trailing comma is dropped to leave "3,7";
      // an empty list leaves an empty string.
      StringBuilder sb = new StringBuilder();
      for (Integer userId : this.userIds) {
         sb.append(userId.intValue());
         sb.append(",");
      }
      if(sb.length() > 0) {
         sb.deleteCharAt(sb.length()-1); // Removemos la ultima ","
      }
      QuatenusUserPayrollsLoader loader = new QuatenusUserPayrollsLoader(String.valueOf(prefs.getCompanyId()), sb.toString(), this.startDate, this.finishDate);
      loader.load(context, prefs, collection, caller);
   }
   
   @Override
   protected long getParentId() {
      // Reorders the constructor's list in place; with ids 7 and 3, start 1000 and finish 2000,
      // the hashed text is "1000/2000?3a7a".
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
      String response = "GetUsersPayrollsResult";
      serializer.startTag("", response);
      
      for(UserPayroll userPayroll : collection) {
         userPayroll.getXml(serializer);
      }
      serializer.endTag("", response);
   }

   @Override
   protected int getCacheExpireSeconds() {
      return 10 * 60;
   }

   @Override
   protected long getCacheId () {
      return 20009;
   }
}
