/*
 * Caches a list of D items as an XML "ticket" row in a TicketHelper store, keyed by getCacheId and
 * getParentId and stamped with a load date and an expiry date. A subclass supplies the keys, the
 * lifetime, a web-service call and an XML handler, both of which add items to the shared
 * collection, plus a serializer that writes that collection back to XML. The main load reads the
 * stored ticket and parses its XML into the collection. When that collection is empty, the ticket
 * has expired or a reload is forced, it calls the web service and serializes the fresh items into
 * a new or updated ticket. The methods that clear and refill the single collection are
 * synchronized on the loader, and each returns a shallow clone of it.
 */
package com.dornevan.ticket;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.system.Logger;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public abstract class QuatenusTicketLoader<D> {


	private static final String TAG = "QuatenusTicketLoader";
	private static final boolean DBG = false;
	/**
	 * Shared working list. load judges a web-service call only by this list's size afterwards, so
	 * loadWebService must add its results here for the call to count as a successful load.
	 */
	protected ArrayList<D> collection = new ArrayList<D>();
	

	
	/**
	 * Delete ticket for this cachetype
	 * @param context
	 */	
	public void deleteTicket(Context context) {
			
		log("deleteTicket.::.start#"+getCacheId()+"("+getParentId()+")");
		// Only the two keys are set on this ticket before it is passed to helper.delete.
		QuatenusTicket quatenusTicket = new QuatenusTicket();
		quatenusTicket.setTicketId(getCacheId());
		quatenusTicket.setParentId(getParentId());

		TicketHelper helper = new TicketHelper(context);
		helper.delete(quatenusTicket);
		helper.close();

		log("deleteTicket.::.finish");

	}
	
	/**
	 * Returning true lets an empty list count as good data: load then does not refresh just
	 * because the collection is empty, and an empty web-service result is saved as a ticket
	 * instead of being treated as a failure.
	 */
	protected boolean isEmptyCollectionValid() {
		return false;
	}	
	
	/**
	 * Load information with ticket
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<D> load(Context context, ApplicationPreferences appPref, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {		
		// Delegates with useDeprecatedWithoutNet set to true.
		return load(context, appPref, true, onWebServiceResult);
	}

	// if useDeprecatedWithoutNet: if there is no data, if this is false, don't return the expired cache, else return the expired cache
	@SuppressWarnings("unchecked")
	public ArrayList<D> load(Context context, ApplicationPreferences appPref, boolean useDeprecatedWithoutNet, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {				
		// Delegates with reloadIfOnline false, so a non-empty, unexpired cache is used even when
		// online.
		return load(context, appPref, useDeprecatedWithoutNet, false, onWebServiceResult);
	}	
	
	/**
	 * Loads the cached ticket data, ignoring its expiry date.
	 */		
	public synchronized ArrayList<D> loadTicket(Context context, ApplicationPreferences appPref) {	
		
		log("loadTicket.::.start#"+this.getCacheId()+"("+getParentId()+")");		
		
		onPreLoad();

		// Clearing first means the result holds only what the stored XML yields; a missing ticket
		// or XML gives an empty list. A parse error is logged, and any items added before it stay
		// in the collection.
		collection.clear();			

		TicketHelper helper = new TicketHelper(context);
		QuatenusTicket quatenusTicket = helper.getTicket(this.getCacheId(), this.getParentId());            
		if (quatenusTicket != null && quatenusTicket.getTicketXML() != null) {
			try {
				QuatenusWSUtils.parseXML(quatenusTicket.getTicketXML(), getXMLParser());
			} catch (Exception e) {
				Logger.Log("QuatenusTicketExecutor", "execute", "Error1: "+e.toString(), e, Log.INFO);
			}
		}
		helper.close();		

		log("loadTicket.::.finish");		
		return (ArrayList<D>) collection.clone(); 					
	}	
	
	/**
	 * Loads all the data from the cache or from the webservice if the cache has expired.
	 *
	 * If the webservice returns no data, the previously cached data is kept
	 * when useDeprecatedWithoutNet is set.
	 */

	@SuppressWarnings("unchecked")
	public synchronized ArrayList<D> load(Context context, ApplicationPreferences appPref, boolean useDeprecatedWithoutNet, boolean reloadIfOnline, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {		

		log("load.::.start#"+this.getCacheId()+"("+getParentId()+")");		
		
		onPreLoad();

		TicketHelper helper = new TicketHelper(context);
		QuatenusTicket quatenusTicket = helper.getTicket(this.getCacheId(), this.getParentId(), false);
		log("load.::.ticket loaded#"+this.getCacheId()+"("+getParentId()+")");
		
		// A forced reload needs both reloadIfOnline and a network connection; when offline, the
		// cache is used even if reloadIfOnline is set.
		boolean forceReload = NetworkUtils.isOnline(context) && reloadIfOnline;

		if(!forceReload){
			
			helper.loadTicketData(quatenusTicket);			          
			// Parse Ticket
			if (quatenusTicket != null && quatenusTicket.getTicketXML() != null) {
				try {
					collection.clear();
					QuatenusWSUtils.parseXML(quatenusTicket.getTicketXML(), getXMLParser());
				} catch (Exception e) {
					log("load.::.Exception parsing");					
					Logger.Log("QuatenusTicketExecutor", "execute", "Error2: "+e.toString(), e, Log.INFO);
				}
			} 
		}
	
		Date now = new Date();

		// check is false only when offline with useDeprecatedWithoutNet false; in that case expiry
		// alone does not trigger a web-service call.
		boolean check = true;
		if (!NetworkUtils.isOnline(context)) {			
			if (useDeprecatedWithoutNet) {
				check = true;
			} else {
				check = false;
			}
		}

		// A missing ticket or expiry date falls back to the epoch, which is before any current
		// time, so it counts as expired.
		Date check_date = (quatenusTicket != null && quatenusTicket.getTicketExpireDate() != null) ? quatenusTicket.getTicketExpireDate() : new Date(0);		

		// Because && binds tighter than ||, this reads: (empty and empty not valid) or (expired
		// and check) or forceReload. Example: offline, with useDeprecatedWithoutNet false and an
		// expired non-empty cache, this gives false or false or false, so the expired items are
		// returned without a call.
		if (((collection.size() == 0 && !isEmptyCollectionValid()) || check_date.getTime() < now.getTime() && check) || forceReload ) {
			
			log("load.::.is not good#"+this.getCacheId()+"("+getParentId()+")");
			
			//First save the actual data
			ArrayList<D> previousData = new ArrayList<D>();
			// The current items are copied before clearing so they can be restored if the web
			// service yields nothing.
			if (collection.size()>0){
				for (D dato : collection){
					previousData.add(dato);
				}
			}		
			collection.clear();

			boolean insert = false;						
			// With no stored ticket, or a stored data length of 0, a new row is inserted;
			// otherwise the existing row with these keys is updated.
			if (quatenusTicket == null || quatenusTicket.getTicketDataLenght() ==0){
				insert = true;
			}	
			log("load.::.load WS#"+getCacheId()+"("+getParentId()+")");			
			//Try to load the new data
			loadWebService(context, appPref, onWebServiceResult);  
			log("load.::.WS loaded#"+getCacheId()+"("+getParentId()+")");			
			if (collection.size() > 0 || isEmptyCollectionValid()) { // Correct load

				log("load.::.as data#"+getCacheId()+"("+getParentId()+")");
				//Create ticket
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());

				QuatenusTicket qxTicket = new QuatenusTicket();
				qxTicket.setTicketId(getCacheId());
				qxTicket.setParentId(getParentId());
				qxTicket.setTicketLoadDate(cal.getTime());
				// The expiry is the load time plus getCacheExpireSeconds; for example, 3600 with a
				// load at 10:00 gives 11:00.
				cal.add(Calendar.SECOND, getCacheExpireSeconds());
				qxTicket.setTicketExpireDate(cal.getTime());

				StringWriter stringWriter = new StringWriter();
				XmlSerializer serializer = Xml.newSerializer();
				// A serialization error is logged, and whatever the writer holds by then is still
				// saved as the ticket XML.
				try {
					serializer.setOutput(stringWriter);					
					serializer.startDocument("UTF-8", true);
					serializeCollection(serializer);
					serializer.endDocument();
				}
				catch (Exception e) {
					Logger.Log("QuatenusTicketExecutor", "execute", "Error3: "+e.toString(), e, Log.INFO);
				}

				// Save ticket

				qxTicket.setTicketXML(stringWriter.toString());
				if (insert) helper.insert(qxTicket);
				else helper.update(qxTicket);
			}
			else {
				log("load.::.no data#"+getCacheId()+"("+getParentId()+")");
				// With useDeprecatedWithoutNet false, or nothing cached before, the collection
				// stays empty and an empty list is returned; the stored ticket is left unchanged
				// on this path.
				if (previousData.size()>0 && useDeprecatedWithoutNet){ //If we have data and want to use it
						
					for (D dato : previousData){
						collection.add(dato);
					}
				}
							
			}

		}		
		log("load.::.closing helper#"+getCacheId()+"("+getParentId()+")");
		helper.close();	
		// Runs after the helper is closed, on every path through this method; loadTicket never
		// calls it.
		onPostLoad();

		log("load.::.finish");
		return (ArrayList<D>) collection.clone(); 					
	}	

	/**
	 * Deprecated, use boolean param for control if use loadTicket or not.
	 */		
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<D> loadDeprecated(Context context, ApplicationPreferences appPref) {			
		return this.loadTicket(context, appPref);
	}
	
	/**
	 * When useDeprecated is set, the cached ticket data is tried first; if it is
	 * empty, the data is loaded as usual.
	 */	
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<D> load(Context context, ApplicationPreferences appPref, boolean useDeprecatedWithoutNet, boolean reloadIfOnline, boolean useDeprecated,  QuatenusWSUtils.onWebServiceResult onWebServiceResult) {			
		log("load2.::.start#"+this.getCacheId()+"("+getParentId()+")");
		ArrayList<D> toReturn = new ArrayList<D>();
		// With useDeprecated, the stored ticket is used regardless of expiry, and the full load
		// runs only if it yields nothing. Without it, toReturn starts empty, so the full load
		// always runs.
		if (useDeprecated){	
			toReturn = loadTicket(context, appPref);
		}
		if (toReturn.size()==0)
			toReturn = load(context, appPref, useDeprecatedWithoutNet, reloadIfOnline, onWebServiceResult);
		
		log("load2.::.finish#"+getCacheId()+"("+getParentId()+")");	
		return	toReturn;		
	}	

	protected void onPreLoad() {
		// override if needed
	}

	protected void onPostLoad() {
		// override if needed
	}  
	

	/**
	 * Check if the ticket has expired for this cachetype
	 * @param context
	 */	
	public Boolean hasExpired(Context context) {
			
		log("deleteTicket.::.start#"+getCacheId()+"("+getParentId()+")");

		// Stays null when no expiry date is stored, so callers can tell a missing date from an
		// unexpired one; otherwise it is true when the date lies before now.
		Boolean res = null;							
	
		TicketHelper helper = new TicketHelper(context);
		Date date = helper.getTicketExpireDate(this.getCacheId(), this.getParentId());     
		
		helper.close();
		
		if (date != null ){
		
			Date now = new Date();		
			res = (date.getTime()<now.getTime());		
		}
		log("deleteTicket.::.finish#"+getCacheId()+"("+getParentId()+")");
		
		return res;
	}
	
	/**
	 * The body is empty, so every log call in this class produces no output.
	 */
	protected static void log(String str) {
	}
		

	/**
	 * Together with getParentId, this forms the key of the ticket row for every read, insert,
	 * update and delete.
	 */
	protected abstract long getCacheId();  

	protected abstract long getParentId();  

	/**
	 * Lifetime in seconds added to the load time to form the stored expiry date.
	 */
	protected abstract int getCacheExpireSeconds();  

	protected abstract void loadWebService(Context context, ApplicationPreferences appPref, QuatenusWSUtils.onWebServiceResult onWebServiceResult);  

	/**
	 * Handler that parseXML feeds the stored XML; the items it parses reach callers only if it
	 * adds them to collection.
	 */
	protected abstract QuatenusDefaultHandler getXMLParser();  

	/**
	 * Called between startDocument and endDocument on a serializer writing into a string. Its
	 * output becomes the ticket XML that getXMLParser must read back on later loads.
	 */
	protected abstract void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException;  


}
