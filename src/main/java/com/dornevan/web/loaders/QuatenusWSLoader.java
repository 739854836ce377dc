/*
 * Drives a web service load: it pings the server with a 5 second timeout, then either fetches
 * pages in a loop or makes a single request. Each reply is parsed with the subclass's XML handler,
 * which fills the collection field. The results are then copied to the caller's list or handed
 * page by page to the OnPageRead callback. Per load, onPreLoad runs first, then the requests, then
 * listener.onFinish, then onPostLoad.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QuatenusWSLoader<D> implements IQuatenusWSLoader {

	private static final boolean DBG = false;
	protected static final String LOG_TAG = "QuatenusWSLoader";

	/**
	 * This is the working list the XML handler fills; subclasses pass it to their parser in
	 * getXMLParser.
	 */
	protected List<D> collection;
	protected List<D> currentCollection;
	protected boolean isPagingEnabled = false;
	protected int pageNumber = 0;
	protected int pageSize = 0;
	protected Context context = null;

	private OnPageRead<D> mOnPageRead;
	/**
	 * Set by abort and not cleared by load, so after one abort any later paged load on this
	 * instance stops before its first request.
	 */
	private boolean aborted;

	public QuatenusWSLoader() {
		this(null);
	}

	public QuatenusWSLoader(OnPageRead<D> pageReadCallback) {
		mOnPageRead = pageReadCallback;
		collection = new ArrayList<D>();
		aborted = false;
	}

	public void load(Context c, ApplicationPreferences prefs,
			List<D> collection, QuatenusWSUtils.onWebServiceResult listener) {
		this.load(c, prefs, collection, listener, null);
	}

	public void load(Context c, ApplicationPreferences prefs,
			List<D> collection, QuatenusWSUtils.onWebServiceResult listener,
			IQuatenusWSLoaderNotifier dlg) {
		log("load: start");
		if(listener!=null)
			listener.clearListener();
		
		this.currentCollection = collection;
		try {
			this.context = c;
			// A ping result of -1 counts as no connection, and the listener then gets onError and
			// onFinish(false) with the same message.
			if (NetworkUtils.pingWithTimeout(prefs.getUrl(), 5000) != -1) {
				onPreLoad();
				// Si llega con datos la lista la seteamos
				if (isPagingEnabled && pageSize > 0) {
					// A fresh working list keeps each page out of the caller's list until it is
					// copied.
					this.collection = new ArrayList<D>();
					this.pageNumber = getStartingPageIndex();
					boolean more = true;
					while (more && !shouldAbort()) {
						String url = getUrl(c, prefs);
						log("Start executing: " + url + ": "
								+ System.currentTimeMillis());
						long startTime = System.currentTimeMillis();
						String page = executeRequest(c, prefs, url, listener,
								getUseTokenOnRetry());
						long endTime = System.currentTimeMillis();
						long pageLen = (page != null ? page.length() : -1);
						long totalTime = endTime - startTime;
						if (totalTime > 5000) {
							logE("Finish executing: " + url + ": " + totalTime
									+ "ms .::. size: " + pageLen);
						} else {
							log("Finish executing: " + url + ": " + totalTime
									+ "ms .::. size: " + pageLen);
						}
						
						this.collection.clear();
						parse(page);

						if (getOnPageRead() == null) {
							// Without a callback, each page is appended to the caller's list; with
							// one, the callback gets a copy, because the working list is cleared
							// right after.
							collection.addAll(this.collection);
						} else {
							List<D> pageCopy = new ArrayList<D>();
							pageCopy.addAll(this.collection);
							getOnPageRead().onPageRead(this, pageNumber,
									pageCopy);
						}
						// A page shorter than pageSize ends the loop. With pageSize 250, a page of
						// 250 rows asks for another page and a page of 180 stops; an exactly full
						// last page costs one extra request that returns nothing.
						more = getCollectionSize(this.collection) >= pageSize;
						this.collection.clear();
						pageNumber += getPageReadIndexStep();
						if (dlg != null)
							dlg.onRegistriesReaded(collection.size());
					}
				} else {
					// In the single-request path, a non-null caller list becomes the working list
					// itself, so the handler writes straight into it; with null, the constructor's
					// list is used.
					if (collection != null)
						this.collection = collection;

					String url = getUrl(c, prefs);
					if (url != null && url.length() > 0) {
						log("Start executing: " + url + ": "
								+ System.currentTimeMillis());
						long startTime = System.currentTimeMillis();
						String response = executeRequest(c, prefs, url,
								listener, getUseTokenOnRetry());
						// A null response counts as empty, and an empty response skips both
						// clearing and parsing, so the list keeps its earlier contents.
						if (response == null)
							response = "";
						
						long endTime = System.currentTimeMillis();
						long respLen = (response != null ? response.length() : -1);
						long totalTime = endTime - startTime;
						if (totalTime > 5000) {
							logE("Finish executing: " + url + ": " + totalTime
									+ "ms .::. size: " + respLen);
						} else {
							log("Finish executing: " + url + ": " + totalTime
									+ "ms .::. size: " + respLen);
						}
						
						if (!response.equals("")) {
							this.collection.clear();
							parse(response);
						}
					}
				}

				if (listener != null) {
					// Success is reported as true unless the listener has stored an issue during
					// the request.
					listener.onFinish(!listener.hasIssueToInform(),
							listener.getIssueToInform());
				}
				onPostLoad();
			} else {
				if (listener != null) {
					listener.onError(c.getResources().getString(
							R.string.tracker_status_no_connection));
					listener.onFinish(false, c.getResources().getString(
							R.string.tracker_status_no_connection));
				}
			}
		} catch (SAXException | ParserConfigurationException | IOException e) {
			log("load: Error: " + e.toString());
			LogUtils.d(LOG_TAG, e.toString());
			// On a parse or I/O failure the working list is emptied, which in the single-request
			// path is the caller's own list; onPostLoad is not called.
			this.collection.clear();
			if (listener != null) {
				listener.onError(e.toString());
				listener.onFinish(false, e.toString());
			}
		}
		log("load: finish");
	}

	protected int getCollectionSize(List<D> collection) {
		return collection.size();
	}

	protected void parse(String pageStr) throws IOException, SAXException,
			ParserConfigurationException {
		QuatenusWSUtils.parseXML(pageStr, getXMLParser());
	}

	protected OnPageRead getOnPageRead() {
		return mOnPageRead;
	}

	protected boolean shouldAbort() {
		return this.aborted;
	}

	@Override
	public void abort() {
		this.aborted = true;
	}

	protected static void log(String msg) {
	}

	protected static void logE(String msg) {
	}

	protected abstract String executeRequest(Context c,
			ApplicationPreferences prefs, String url,
			QuatenusWSUtils.onWebServiceResult listener, boolean useTokenOnRetry)
			throws ParserConfigurationException, SAXException, IOException;

	protected int getPageReadIndexStep() {
		return 1;
	}

	protected int getStartingPageIndex() {
		return 0;
	}

	protected abstract String getUrl(Context c, ApplicationPreferences prefs);

	protected abstract QuatenusDefaultHandler getXMLParser();

	protected void onPostLoad() {
	} // Method for override

	protected void onPreLoad() {
	} // Method for override

	protected boolean getUseTokenOnRetry() {
		return true;
	}; // Method for override
}
