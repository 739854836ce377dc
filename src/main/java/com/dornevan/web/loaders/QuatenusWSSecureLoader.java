/*
 * Runs a web-service load behind a reachability check, parses the XML reply into a list and, when
 * the reply is encrypted and asks for a token, opens a secure connection and repeats the call.
 * Subclasses supply the URL, the parser and the first request, and may hook onPreLoad and
 * onPostLoad, which load pairs around the work. Results reach the caller's list in one request or,
 * when paging is enabled with a positive page size, page by page until a short page arrives. The
 * collection field is the working list that parse results are read from.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.SecureUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.SimpleWSResult;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * D is the type of parsed item; abort from IQuatenusWSLoader is implemented by setting a flag.
 */
public abstract class QuatenusWSSecureLoader<D> implements IQuatenusWSLoader {

    private static final String TAG = "QuatenusWSSecureLoader";
    private static final boolean DBG = false;
    /**
     * Optional per-page callback; when null, paged results are appended to the caller's list
     * instead.
     */
    private OnPageRead mOnPageRead;
    /**
     * Paging applies only when this is true and pageSize is positive; subclasses set both.
     */
    protected boolean isPagingEnabled = false;
    /**
     * Zero-based index of the page being requested, reset at the start of each paged load and
     * incremented after each page.
     */
    protected int pageNumber = 0;
    protected int pageSize = 0;
    /**
     * Set by abort; load reads it only at the start, where it forces the single-request path.
     */
    private boolean aborted;
    /**
     * In the single-request path this is the caller's own list, so parsed items reach the caller
     * directly.
     */
    protected List<D> collection;
    /**
     * Stored at the start of load so subclass request code, such as a SOAP post, can reach it.
     */
    protected Context context = null;

    public QuatenusWSSecureLoader(OnPageRead pOnPageRead) {
        this.mOnPageRead = pOnPageRead;
        this.collection = new ArrayList<>();
    }

    /**
     * With no page callback, every page is appended to the caller's list.
     */
    public QuatenusWSSecureLoader() {
        this(null);
    }

    public long load(Context pContext, ApplicationPreferences pAppPreferences,
                     List<D> pCollection, QuatenusWSUtils.onWebServiceResult pListener) {
        return load(pContext, pAppPreferences, pCollection, pListener, null);
    }

    /**
     * Returns the length of the last response body, or 0 when the host could not be reached;
     * pDialog, if given, is told the running item count after each page.
     */
    public long load(Context pContext, ApplicationPreferences pAppPreferences,
                     List<D> pCollection, QuatenusWSUtils.onWebServiceResult pListener,
                     IQuatenusWSLoaderNotifier pDialog) {
        log("load.::.start");
        String result = "";
        // A null list is replaced so the later clear and addAll calls have a target, though the
        // caller then cannot see the items.
        if (pCollection == null) {
            pCollection = new ArrayList<D>();
        }
        // A supplied listener is cleared first because every later branch decides by its
        // hasIssueToInform state.
        if (pListener == null) {
            pListener = new SimpleWSResult();
        } else {
            pListener.clearListener();
        }
        QuatenusEncryptedResult vEncriptedResult;
        String vURL;
        boolean vHasErrorOnPing = false;
        boolean vPreLoaded = false;
        try {
            // -1 means the server did not answer within the 5000 timeout; then only onFinish runs,
            // with the no-connection message, and neither hook is called.
            long vPingResult = NetworkUtils.pingWithTimeout(pAppPreferences.getUrl(), 5000);
            if (vPingResult != -1L) {
                this.onPreLoad();
                // Recorded so the catch block calls onPostLoad only when onPreLoad has run.
                vPreLoaded = true;
                log("load.::.begin");
                this.context = pContext;
                // An abort before the load, a disabled flag or a page size of 0 all fall back to
                // one unpaged request.
                if (!this.isPagingEnabled || this.pageSize <= 0 || this.shouldAbort()) {
                    log("load.::.isNotPagingEnabled");
                    this.collection = pCollection;
                    vURL = this.getUrl(pContext, pAppPreferences);
                    log("load.::.executeQuatenusWebService");
                    result = this.executeRequest(pContext, pAppPreferences, vURL, pListener);
                    log("load.::.responseBody: " + result);
                    // Cleared before parsing so the caller's list holds only items from this
                    // reply.
                    this.collection.clear();
                    vEncriptedResult = new QuatenusEncryptedResult();
                    final QuatenusDefaultHandler vHandler = this.getXMLParser(vEncriptedResult);
                    QuatenusWSUtils.parseXML(result, vHandler);
                    if (pListener.hasIssueToInform() == false) {
                        // An encrypted reply that asks for a token triggers one retry: the stored
                        // PIN is checked, a secure connection is started, and the same URL is
                        // fetched again through executeQuatenusWebService rather than
                        // executeRequest.
                        if (SecureUtils.hasEncriptedResultAndAskForToken(vEncriptedResult)) {
                            StringBuilder vErrorMessage = new StringBuilder();
                            if (SecureUtils.isPinFilled(pContext, ApplicationPreferences.getInstance(pContext).getCurrentApplicationPin(),
                                    vErrorMessage)) {
                                ApplicationPreferences.getInstance(pContext).initSecureConnection(pContext, pListener);
                                if (ApplicationPreferences.getInstance(pContext).hasSecureConnection() == true) {
                                    QuatenusWSUtils vWS = new QuatenusWSUtils();
                                    result = vWS.executeQuatenusWebService(pContext, vURL,
                                            pListener);
                                    // Items parsed from the encrypted first reply are dropped
                                    // before the retry's results are parsed with the same
                                    // encrypted-result holder.
                                    this.collection.clear();
                                    QuatenusWSUtils.parseXML(result, this.getXMLParser(vEncriptedResult));
                                    // Results still encrypted after the retry are reported with
                                    // the decrypt status description.
                                    if (SecureUtils.hasEncriptedResults(vEncriptedResult)) {
                                        pListener.informSecurityIssue(vEncriptedResult.getDecryptStatusDescription());
                                    }
                                } else {
                                    pListener.informSecurityIssue(
                                            pContext.getResources().getString(R.string.unable_to_start_secure_connection));
                                    // Failing to start the secure connection clears the stored
                                    // application PIN as well as reporting the issue.
                                    final ApplicationPreferences vPreferences = ApplicationPreferences.getInstance();
                                    vPreferences.setCurrentApplicationPin(null);
                                }
                            } else {
                                // vErrorMessage holds whatever text isPinFilled wrote when the PIN
                                // check failed.
                                pListener.informSecurityIssue(vErrorMessage.toString());
                            }
                        }
                    }
                } else {
                    log("load.::.isPagingEnabled");
                    boolean vHasMoreRegistries = true;
                    // A fresh working list keeps pages apart from the caller's list, which only
                    // receives copies.
                    this.collection = new ArrayList<>();
                    this.pageNumber = 0;
                    // Stops on the first page shorter than pageSize or once the listener holds an
                    // issue; e.g. with pageSize 50 and pages of 50, 50 and 12 items, three
                    // requests are made and pageNumber ends at 3.
                    while (vHasMoreRegistries && !pListener.hasIssueToInform()) {
                        // The URL is rebuilt for each page so getUrl can use the current
                        // pageNumber.
                        vURL = this.getUrl(pContext, pAppPreferences);
                        log("load.::.executeQuatenusWebService");
                        result = this.executeRequest(pContext, pAppPreferences, vURL, pListener);
                        log("load.::.responseBody: " + result);
                        this.collection.clear();
                        vEncriptedResult = new QuatenusEncryptedResult();
                        final QuatenusDefaultHandler vHandler = this.getXMLParser(vEncriptedResult);
                        QuatenusWSUtils.parseXML(result, vHandler);
                        if (pListener.hasIssueToInform() == false) {
                            if (SecureUtils.hasEncriptedResultAndAskForToken(vEncriptedResult)) {
                                StringBuilder vErrorMessage = new StringBuilder();
                                if (SecureUtils.isPinFilled(pContext,
                                        ApplicationPreferences.getInstance(pContext).getCurrentApplicationPin(), vErrorMessage)) {
                                    ApplicationPreferences.getInstance(pContext).initSecureConnection(pContext, pListener);
                                    if (ApplicationPreferences.getInstance(pContext).hasSecureConnection() == true) {
                                        QuatenusWSUtils vWS = new QuatenusWSUtils();
                                        result = vWS.executeQuatenusWebService(pContext, vURL,
                                                pListener);
                                        this.collection.clear();
                                        QuatenusWSUtils.parseXML(result, this.getXMLParser(vEncriptedResult));
                                        if (SecureUtils.hasEncriptedResults(vEncriptedResult)) {
                                            pListener.informSecurityIssue(vEncriptedResult.getDecryptStatusDescription());
                                        }
                                    } else {
                                        pListener.informSecurityIssue(
                                                pContext.getResources().getString(R.string.unable_to_start_secure_connection));
                                        final ApplicationPreferences vPreferences = ApplicationPreferences.getInstance();
                                        vPreferences.setCurrentApplicationPin(null);
                                    }
                                } else {
                                    pListener.informSecurityIssue(vErrorMessage.toString());
                                }
                            }
                        }
                        // Without a callback the page is appended to the caller's list; with one,
                        // a copy is handed over because the working list is cleared right after.
                        if (mOnPageRead == null) {
                            pCollection.addAll(this.collection);
                        } else {
                            final List<D> tmpList = new ArrayList<>();
                            tmpList.addAll(this.collection);
                            mOnPageRead.onPageRead(this, this.pageNumber, tmpList);
                        }
                        // Measured before the clear below; the count comes from the working list,
                        // so paging continues only if parsing filled collection.
                        vHasMoreRegistries = this.collection.size() >= this.pageSize;
                        this.collection.clear();
                        this.pageNumber++;
                        if (pDialog != null) {
                            // pCollection only grows when no page callback is set, so with a
                            // callback this count stays at the caller's starting size.
                            pDialog.onRegistriesReaded(pCollection.size());
                        }
                    }
                }
                // pListener cannot be null here, as a null one was replaced at the start.
                if (pListener != null) {
                    // vHasErrorOnPing stays false, so success is reported exactly when no issue
                    // was recorded, together with that issue text.
                    pListener.onFinish(!pListener.hasIssueToInform() ? true : vHasErrorOnPing,
                            pListener.getIssueToInform());
                }
                this.onPostLoad();
            } else if (pListener != null) {
                pListener.onFinish(false, pContext.getResources().getString(
                        R.string.tracker_status_no_connection));
            }
        } catch (Exception e) {
            log("QuatenusWSLoader, load, Error: " + e.toString());
            // The working list is emptied so no partial page survives, and the exception text is
            // passed as the failure message.
            this.collection.clear();
            pListener.onFinish(false, e.toString());
            if (vPreLoaded) {
                this.onPostLoad();
            }
        }
        // result starts as "", so an unreachable host gives 0.
        return (result != null ? result.length() : 0);
    }

    protected boolean shouldAbort() {
        return this.aborted;
    }

    @Override
    public void abort() {
        this.aborted = true;
    }

    protected void onPreLoad() {
    }

    protected void onPostLoad() {
    }

    /**
     * Called before every request, once per page when paging.
     */
    protected abstract String getUrl(Context pContext, ApplicationPreferences pAppPreferences);

    /**
     * Called for every parse, including the secure retry, which reuses the same encrypted-result
     * holder.
     */
    protected abstract QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult pEncrypted);

    /**
     * Performs the first request of each page; the secure retry goes around it.
     */
    protected abstract String executeRequest(Context pContext,
                                             ApplicationPreferences pAppPreferences, String pURL,
                                             QuatenusWSUtils.onWebServiceResult pListener)
            throws ParserConfigurationException, SAXException, IOException;

    /**
     * DBG is false, so these messages are not written.
     */
    private static void log(final String text) {
        if (DBG) {
            LogUtils.d(TAG, text);
        }
    }
}
