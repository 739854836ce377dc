package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.xml.GetContainersFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

/**
 * Loader that retrieves the containers of the current company through a SOAP call.<br/>
 * The loader can receive an optional array of container ids to filter.<br/>
 * The results can be retrieved using a {@link OnPageRead} or getting the data
 * from the {@link #collection}.
 * 
 *         <br/>
 *         This class makes use of the following params:
 *         <ul>
 *         <li>filter: Always sent empty</li>
 *         <li>companyId: The id of the company containing the groups requested</li>
 *         <li>containerId (optional): A list of container ids to filter</li>
 *         <li>currentPage: The current page being read (only when not filtering)</li>
 *         <li>pageSize: The expected amount of results per page (only when not filtering)</li>
 *         <li>token: The current session token</li>
 *         <ul>
 * 
 */
public class GetContainersFlatPostLoader extends QuatenusWSPostLoader<GetContainersFlatResult> {
	
	/**
	 * Defaults are: start at page 0, move one page at a time, and read 5000 rows per page.
	 */
	private static final int DEFAULT_PAGE_START = 0;
	public static final int DEFAULT_PAGE_SIZE = 5000;
	private static final int DEFAULT_PAGE_STEP = 1;
	
	private final int[] mCompanyIds;
	private final int[] mContainerIds;
	private final int mPageIndexStep;
	private final int mStartingPageIndex;
	
	/**
	 * Constructor which gets all containers of the current company
	 * 
	 * @param callback the callback fired when a container page is read.
	 */
	public GetContainersFlatPostLoader(final OnPageRead<GetContainersFlatResult> callback) {
		// The empty, non-null container array makes getServerMethod choose GetContainersFlat, so
		// paging parameters are sent.
		this(new int[] {}, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
	}
	
	public GetContainersFlatPostLoader(final int companyId) {
		this(new int[] { companyId }, new int[] {}, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, null);
	}
	
	public GetContainersFlatPostLoader(final int companyId, final OnPageRead<GetContainersFlatResult> callback) {
		this(new int[] { companyId }, new int[] {}, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
	}
	
	/**
	 * @param startingPageIndex - The page to start to read container from
	 * @param pageIndexStep - The step applied to read the next container page
	 * @param callback - The callback fired when the containers are read from the container page
	 */
	public GetContainersFlatPostLoader(final int startingPageIndex,
									   final int pageIndexStep, 
									   final OnPageRead<GetContainersFlatResult> callback) {
		this(new int[] {}, startingPageIndex, pageIndexStep, callback);
	}
	
	/**
	 * A non-empty containerIds switches the call to GetContainersFlatFiltered, whose envelope
	 * sends containerId and no currentPage or pageSize.
	 */
	public GetContainersFlatPostLoader(final int[] containerIds, 
			   						   final int startingPageIndex,
			   						   final int pageIndexStep, 
			   						   final OnPageRead<GetContainersFlatResult> callback) {
		this(new int[] {}, containerIds, startingPageIndex, pageIndexStep, callback);
	}
	
	public GetContainersFlatPostLoader(final int[] containerIds, final OnPageRead<GetContainersFlatResult> callback) {
		this(new int[] {}, containerIds, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
	}
	
	public GetContainersFlatPostLoader(final int[] companyIds, final int[] containerIds, final OnPageRead<GetContainersFlatResult> callback) {
		this(companyIds, containerIds, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
	}
	
	/**
	 * @param companyIds
	 * @param containerIds
	 * @param startingPageIndex - The page to start to read container from
	 * @param pageIndexStep - The step applied to read the next container page
	 * @param callback
	 */
	public GetContainersFlatPostLoader(final int[] companyIds, 
									   final int[] containerIds, 
									   final int startingPageIndex,
									   final int pageIndexStep, 
									   final OnPageRead<GetContainersFlatResult> callback) {
		super(callback);
		mCompanyIds = companyIds;
		mContainerIds = containerIds;
		mStartingPageIndex = startingPageIndex;
		mPageIndexStep = pageIndexStep;
		// Every constructor ends here, so the page size is always 5000.
		pageSize = DEFAULT_PAGE_SIZE;
		isPagingEnabled = true;
	}
	
	/* (non-Javadoc)
	 * @see com.dornevan.web.loaders.QuatenusWSPostLoader#getPageReadIndexStep()
	 */
	@Override
	protected int getPageReadIndexStep() {
		return mPageIndexStep;
	}
	
	/* (non-Javadoc)
	 * @see com.dornevan.web.loaders.QuatenusWSPostLoader#getStartingPageIndex()
	 */
	@Override
	protected int getStartingPageIndex() {
		return mStartingPageIndex;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		// All arguments travel in the SOAP envelope, so no query parameters are appended to this
		// URL.
		String url = prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		url = builder.build().toString();
		return url;
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetContainersFlatXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected String getSoapAction() {
		// The action is wrapped in literal double quotes, e.g.
		// "urn:ISrvConfigurationsGet/GetContainersFlat" with the quotes included. It names the
		// same method as the envelope's root element.
		return "\"urn:ISrvConfigurationsGet/" + getServerMethod() + "\"";
	}
	
	/**
	 * @return
	 * 		The name of the method used to call the WS
	 */
	private String getServerMethod() {
		// Null and empty arrays both select the unfiltered method. The envelope applies the same
		// test, so the action and the body always agree.
		return (mContainerIds != null && mContainerIds.length > 0) 
				? "GetContainersFlatFiltered" 
				: "GetContainersFlat";
	}
	
	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		return new GetDocumentsSoapHelper(prefs, this);
	}

	/**
	 * Builds the envelope from the outer loader's fields at each call, so the page number sent is
	 * the one current at request time.
	 */
	private class GetDocumentsSoapHelper extends QuatenusSoapHelper {
		
		private final GetContainersFlatPostLoader mGetContainersFlatPostLoader;
		
		public GetDocumentsSoapHelper(ApplicationPreferences prefs, final GetContainersFlatPostLoader getContainersFlatPostLoader) {
			super(prefs);
			mGetContainersFlatPostLoader = getContainersFlatPostLoader;
		}
		
		@Override
		public String getSoapEnvelope() {
			final SoapBuilder builder = new SoapBuilder();
			final SoapComplexElement methodElement =
					new SoapComplexElement(mGetContainersFlatPostLoader.getServerMethod(), "");
			// Registers the XML Schema instance namespace under the prefix i, which most elements
			// below pass as their last argument.
			methodElement.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
			// The filter element is always sent without a value.
			methodElement.addSoapElement(new SoapSimpleElement("filter", "", null, "i"));
			// The company id is taken from the constructor arguments when given, otherwise it is read
			// from the preferences singleton when the envelope is built.
			final int[] companyIds = mGetContainersFlatPostLoader.mCompanyIds;
			methodElement.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(
					(companyIds != null && companyIds.length > 0) ? companyIds[0] : ApplicationPreferences
					.getInstance().getCompanyId()), "i"));
			if (mGetContainersFlatPostLoader.mContainerIds != null && mGetContainersFlatPostLoader.mContainerIds.length > 0) {
				methodElement.addSoapElement(new SoapSimpleElement("containerId", "", ArrayUtils.join(",", mGetContainersFlatPostLoader.mContainerIds), "i"));
			} else {
				methodElement.addSoapElement(new SoapSimpleElement("currentPage", "", String.valueOf(mGetContainersFlatPostLoader.pageNumber), null));
				methodElement.addSoapElement(new SoapSimpleElement("pageSize", "", String.valueOf(mGetContainersFlatPostLoader.pageSize), null));
			}
			// A best token must be present; a null return from getBestToken throws here.
			methodElement.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));
			return builder.buildSoap(methodElement);
		}
	}
}
