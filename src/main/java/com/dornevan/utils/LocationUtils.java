/*
 * Works out the device's two-letter ISO 3166 country code by trying several sources in turn, and
 * picks a list of sync server URLs from the locale's country. getBestCodeCountry asks a public IP
 * lookup service, then reverse-geocodes the last known location, then reads the telephony network
 * or SIM country, then maps the mobile country code through a small table, then reads the
 * configured locale. It returns the first answer that Iso3166CountryCodes accepts, or "XX". The
 * string sources return "" or "XX" rather than null when they have nothing, so one validation step
 * can reject every miss the same way.
 */
package com.dornevan.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ParseException;
import android.telephony.TelephonyManager;

import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LocationUtils {
	
	private static final String LOG_TAG="LocationUtils";

	/**
	 * Ties a locale country code to its list of server URLs: PTBR is keyed by "BR", and DEFAULT,
	 * keyed by "", serves everything else.
	 */
	public enum Server {

		PTBR("BR",Constants.SYNC_SERVER_DEFAULT_PTBR), DEFAULT("",Constants.SYNC_SERVER_DEFAULT);
		
		private String code;
		private List<String> url;
		/**
		 * Lookup from code to constant, built on the first getServer call and then kept for the
		 * life of the class.
		 */
		private static Map<String, Server> codeToServerMapping;
		
		private Server(String code, List<String> url) {
			this.code = code;
			this.url = url;
		}

		/**
		 * Matches t exactly, so the lookup is case-sensitive: "BR" gives PTBR, while "br", "PT" or
		 * null give DEFAULT. A null t is allowed because a HashMap lookup accepts a null key.
		 */
		public static Server getServer(String t) {
			if (codeToServerMapping == null) {
				initMapping();
			}
			
			Server server = codeToServerMapping.get(t);
			return server == null ? DEFAULT : server;
		}
		
		/**
		 * Indexes every constant by its code; the codes are distinct, so each key maps to one
		 * constant.
		 */
		private static void initMapping() {
			codeToServerMapping = new HashMap<String, Server>();
			for(Server type: values()) {
				codeToServerMapping.put(type.code, type);
			}
		}
		
		public List<String> getUrl() {
			return url;
		}
	}

	public static final String UNKNOWN_CODE = "XX";

	/**
	 * Tries the sources in a fixed order and returns the first code that passes
	 * validateIsoCountryCode; once one succeeds, later sources are not consulted. The IP lookup
	 * comes first and executes synchronously, so the caller is blocked while that request runs.
	 */
	public static String getBestCodeCountry(Context context){
		String countryCode = getCountryCodeFromHostIPInfoAPI(context);
		if(Iso3166CountryCodes.validateIsoCountryCode(countryCode)){
			return countryCode;
		}
		countryCode=getCountryIdFromCoordinatesInDegrees(context, getCoordinatesFromBestLocationProvider(context), false);
		if(Iso3166CountryCodes.validateIsoCountryCode(countryCode)){
			return countryCode;
		}
		// getIso2Alpha returns lowercase, e.g. "pt", while the table keys are uppercase, so the
		// result is upper-cased to "PT" before validation; "" stays empty and fails.
		countryCode=getIso2Alpha(context, true).toUpperCase(Locale.US);
		if(Iso3166CountryCodes.validateIsoCountryCode(countryCode)){
			return countryCode;
		}
		// Example: operator "26801" gives MCC 268, which the table maps to "PT". An unmapped MCC,
		// or the -1 from getBestMcc, yields "XX", which validation rejects.
		countryCode=MccCodes.getCountryCodeFromMcc(LocationUtils.getBestMcc(context));
		if(Iso3166CountryCodes.validateIsoCountryCode(countryCode)){
			return countryCode;
		}
		countryCode=getIsoCodeFromLocale(context, false);
		if(Iso3166CountryCodes.validateIsoCountryCode(countryCode)){
			return countryCode;
		}
		// Reached only when every source failed validation.
		return UNKNOWN_CODE;
	}
	
	/**
	 * Reads the primary locale of the resources' configuration. With useRawName it returns the
	 * country's display name in the default locale instead of the code. For a locale with no
	 * country, both results are empty.
	 */
	public static String getIsoCodeFromLocale(Context context, boolean useRawName){
		String iso3166;
		String countryName;
		
		iso3166=context.getResources().getConfiguration().locale.getCountry();
		countryName=context.getResources().getConfiguration().locale.getDisplayCountry();
		return (useRawName)?countryName:iso3166;
	}
	
	/**
	 * Takes the country code as the whole plain-text body of a GET to an IP lookup service. An
	 * IOException, a non-200 status or a ParseException while reading the body leaves the result
	 * as "", never null. The response is closed whenever one was received, so its connection is
	 * released even when the body was not read.
	 */
	public static String getCountryCodeFromHostIPInfoAPI(Context context){
		String url="http://api.hostip.info/country.php";
		String countryCode=null;
		Response response = null;
		
		OkHttpClient httpClient = NetworkUtils.getOKHttpClient(context, url);
		final Request request = new Request.Builder().url(url).build();
		try {
			response=httpClient.newCall(request).execute();
		} catch (IOException e) {
			LogUtils.d(LOG_TAG, e.toString());
		}
		if (response!=null && response.code() == HttpURLConnection.HTTP_OK) {
			try {
				countryCode = QuatenusWSUtils.getResponseString(response);
			} catch (ParseException e) {
				LogUtils.d(LOG_TAG, e.toString());
			}
		}
		if (response!=null) {
			response.close();
		}
		return countryCode!=null?countryCode:"";
	}
	
	/**
	 * Asks for the best provider among enabled ones only (the true flag), with empty criteria, and
	 * returns that provider's cached last fix; no new fix is requested. Returns null when no
	 * provider is enabled or the chosen one has no cached location.
	 */
	public static Location getCoordinatesFromBestLocationProvider(Context context){
		LocationManager locationManager;
		Location location=null;
		String provider;
		
		locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		provider=locationManager.getBestProvider(new Criteria(), true);
		if(provider!=null){
			location=locationManager.getLastKnownLocation(provider);
		}
		return (location!=null)?location:null;
	}
	
	/**
	 * Reverse-geocodes with the default locale, asking for at most one address. With useRawName, a
	 * non-empty country name is returned; otherwise, or when the name is empty, a non-empty ISO
	 * code is returned. A null location, no geocoder service, an IOException, no match or empty
	 * fields all give "".
	 */
	public static String getCountryIdFromCoordinatesInDegrees(Context context, Location location, boolean useRawName){
		Geocoder geocoder;
		List<Address> addresses=new ArrayList<Address>();
		
		if(location!=null && Geocoder.isPresent()){
			geocoder=new Geocoder(context, Locale.getDefault());
	        try {
				addresses=geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			} catch (IOException e) {
				LogUtils.d(LOG_TAG, e.toString());
			}
	        
	        // The null check covers a geocoder that returns null instead of a list, because the
	        // assignment above replaces the empty default list.
	        if(addresses!=null && addresses.size()>0){
	        	String countryName=addresses.get(0).getCountryName();
	        	String iso3166=addresses.get(0).getCountryCode();
	        	if (useRawName && countryName != null && countryName.length() > 0) {
	        		return countryName;
	        	}else if(iso3166 != null && iso3166.length() > 0){
	        			return iso3166;
				}
	        }
		}
		return "";
	}
	
	/**
	 * Prefers the country of the registered network, which is skipped on CDMA phones. Next, if
	 * useSimCountry is set, it uses the SIM's country. Each value must be exactly two characters.
	 * The result is lowercase, or "" when neither qualifies.
	 */
	public static String getIso2Alpha(Context context, boolean useSimCountry) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkCountry = tm.getNetworkCountryIso();
		String simCountry = tm.getSimCountryIso();

		if (networkCountry != null && networkCountry.length() == 2 && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network
			return networkCountry.toLowerCase(Locale.US);
		}
		else if (useSimCountry && simCountry != null && simCountry.length() == 2) {
			return simCountry.toLowerCase(Locale.US);
		}
		else {
			return "";
		}
	}

	/**
	 * Takes the MCC from the first three characters of the network operator, else the SIM
	 * operator, else the configuration's mcc field. Example: "72405" yields 724. When the
	 * configuration reports 0, -1 is returned, which no table entry matches.
	 */
	public static int getBestMcc(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int mcc;
		String networkOperator = tm.getNetworkOperator();
		String simOperator = tm.getSimOperator();
		// The operator string is MCC followed by MNC; the MCC is its first three digits
		if (networkOperator != null && networkOperator.length() > 0) {
			mcc = Integer.parseInt(networkOperator.substring(0, Math.min(3, networkOperator.length())));
		}
		else if (simOperator != null && simOperator.length() > 0) {
			mcc = Integer.parseInt(simOperator.substring(0, Math.min(3, simOperator.length())));
		}
		else {
			mcc = context.getResources().getConfiguration().mcc;
			if (mcc == 0) {
				mcc = -1;
			}	
		}
		return mcc;
	}
	
	/**
	 * Chooses server URLs from the locale's country code alone, not from getBestCodeCountry, so no
	 * network call is made: "BR" gives the PTBR list, and any other code, including "", gives the
	 * default list.
	 */
	public static List<String> getServerUrlList(Context context){
		String countryIso = getIsoCodeFromLocale(context, false);
		Server server = Server.getServer(countryIso);
		return server.getUrl();
	}

	/**
	 * Checks codes against a fixed table of uppercase two-letter codes; only the presence of a key
	 * matters, and the stored names are never read here.
	 */
	static class Iso3166CountryCodes {
		static private Map<String, String> mHashMap;
		
		static {
			// Filled once when the class loads; every key is uppercase, so a lookup for a
			// lowercase code misses.
			mHashMap = new HashMap<String, String>();
			mHashMap.put("AF", "Afghanistan");
			mHashMap.put("AL", "Albania");
			mHashMap.put("DZ", "Algeria");
			mHashMap.put("AS", "American Samoa");
			mHashMap.put("AD", "Andorra");
			mHashMap.put("AO", "Angola");
			mHashMap.put("AI", "Anguilla");
			mHashMap.put("AQ", "Antarctica");
			mHashMap.put("AG", "Antigua And Barbuda");
			mHashMap.put("AR", "Argentina");
			mHashMap.put("AM", "Armenia");
			mHashMap.put("AW", "Aruba");
			mHashMap.put("AU", "Australia");
			mHashMap.put("AT", "Austria");
			mHashMap.put("AZ", "Azerbaijan");
			mHashMap.put("BS", "Bahamas, The");
			mHashMap.put("BH", "Bahrain");
			mHashMap.put("BD", "Bangladesh");
			mHashMap.put("BB", "Barbados");
			mHashMap.put("BY", "Belarus");
			mHashMap.put("BE", "Belgium");
			mHashMap.put("BZ", "Belize");
			mHashMap.put("BJ", "Benin");
			mHashMap.put("BM", "Bermuda");
			mHashMap.put("BT", "Bhutan");
			mHashMap.put("BO", "Bolivia");
			mHashMap.put("BA", "Bosnia And Herzegovina");
			mHashMap.put("BW", "Botswana");
			mHashMap.put("BV", "Bouvet Island");
			mHashMap.put("BR", "Brazil");
			mHashMap.put("IO", "British Indian Ocean Territory");
			mHashMap.put("BN", "Brunei");
			mHashMap.put("BG", "Bulgaria");
			mHashMap.put("BF", "Burkina Faso");
			mHashMap.put("MM", "Burma");
			mHashMap.put("BI", "Burundi");
			mHashMap.put("KH", "Cambodia");
			mHashMap.put("CM", "Cameroon");
			mHashMap.put("CA", "Canada");
			mHashMap.put("CV", "Cape Verde");
			mHashMap.put("KY", "Cayman Islands");
			mHashMap.put("CF", "Central African Republic");
			mHashMap.put("TD", "Chad");
			mHashMap.put("CL", "Chile");
			mHashMap.put("CN", "China");
			mHashMap.put("CX", "Christmas Island");
			mHashMap.put("CC", "Cocos (keeling) Islands");
			mHashMap.put("CO", "Colombia");
			mHashMap.put("KM", "Comoros");
			mHashMap.put("CG", "Congo (brazzaville) ");
			mHashMap.put("CD", "Congo (kinshasa)");
			mHashMap.put("CK", "Cook Islands");
			mHashMap.put("CR", "Costa Rica");
			mHashMap.put("CI", "C\u00ef\u00bf\u00bdte D\u00ef\u00bf\u00bdivoire");
			mHashMap.put("HR", "Croatia");
			mHashMap.put("CU", "Cuba");
			mHashMap.put("CW", "Cura\u00ef\u00bf\u00bdao");
			mHashMap.put("CY", "Cyprus");
			mHashMap.put("CZ", "Czech Republic");
			mHashMap.put("DK", "Denmark");
			mHashMap.put("DJ", "Djibouti");
			mHashMap.put("DM", "Dominica");
			mHashMap.put("DO", "Dominican Republic");
			mHashMap.put("EC", "Ecuador");
			mHashMap.put("EG", "Egypt");
			mHashMap.put("SV", "El Salvador");
			mHashMap.put("GQ", "Equatorial Guinea");
			mHashMap.put("ER", "Eritrea");
			mHashMap.put("EE", "Estonia");
			mHashMap.put("ET", "Ethiopia");
			mHashMap.put("FK", "Falkland Islands (islas Malvinas)");
			mHashMap.put("FO", "Faroe Islands");
			mHashMap.put("FJ", "Fiji");
			mHashMap.put("FI", "Finland");
			mHashMap.put("FR", "France");
			mHashMap.put("GF", "French Guiana");
			mHashMap.put("PF", "French Polynesia");
			mHashMap.put("TF", "French Southern And Antarctic Lands");
			mHashMap.put("GA", "Gabon");
			mHashMap.put("GM", "Gambia, The");
			mHashMap.put("GE", "Georgia");
			mHashMap.put("DE", "Germany");
			mHashMap.put("GH", "Ghana");
			mHashMap.put("GI", "Gibraltar");
			mHashMap.put("GR", "Greece");
			mHashMap.put("GL", "Greenland");
			mHashMap.put("GD", "Grenada");
			mHashMap.put("GP", "Guadeloupe");
			mHashMap.put("GU", "Guam");
			mHashMap.put("GT", "Guatemala");
			mHashMap.put("GG", "Guernsey");
			mHashMap.put("GN", "Guinea");
			mHashMap.put("GW", "Guinea-bissau");
			mHashMap.put("GY", "Guyana");
			mHashMap.put("HT", "Haiti");
			mHashMap.put("HM", "Heard Island And Mcdonald Islands");
			mHashMap.put("HN", "Honduras");
			mHashMap.put("HK", "Hong Kong");
			mHashMap.put("HU", "Hungary");
			mHashMap.put("IS", "Iceland");
			mHashMap.put("IN", "India");
			mHashMap.put("ID", "Indonesia");
			mHashMap.put("IR", "Iran");
			mHashMap.put("IQ", "Iraq");
			mHashMap.put("IE", "Ireland");
			mHashMap.put("IM", "Isle Of Man");
			mHashMap.put("IL", "Israel");
			mHashMap.put("IT", "Italy");
			mHashMap.put("JM", "Jamaica");
			mHashMap.put("JP", "Japan");
			mHashMap.put("JE", "Jersey");
			mHashMap.put("JO", "Jordan");
			mHashMap.put("KZ", "Kazakhstan");
			mHashMap.put("KE", "Kenya");
			mHashMap.put("KI", "Kiribati");
			mHashMap.put("KP", "Korea, North");
			mHashMap.put("KR", "Korea, South");
			mHashMap.put("KW", "Kuwait");
			mHashMap.put("KG", "Kyrgyzstan");
			mHashMap.put("LA", "Laos");
			mHashMap.put("LV", "Latvia");
			mHashMap.put("LB", "Lebanon");
			mHashMap.put("LS", "Lesotho");
			mHashMap.put("LR", "Liberia");
			mHashMap.put("LY", "Libya");
			mHashMap.put("LI", "Liechtenstein");
			mHashMap.put("LT", "Lithuania");
			mHashMap.put("LU", "Luxembourg");
			mHashMap.put("MO", "Macau");
			mHashMap.put("MK", "Macedonia");
			mHashMap.put("MG", "Madagascar");
			mHashMap.put("MW", "Malawi");
			mHashMap.put("MY", "Malaysia");
			mHashMap.put("MV", "Maldives");
			mHashMap.put("ML", "Mali");
			mHashMap.put("MT", "Malta");
			mHashMap.put("MH", "Marshall Islands");
			mHashMap.put("MQ", "Martinique");
			mHashMap.put("MR", "Mauritania");
			mHashMap.put("MU", "Mauritius");
			mHashMap.put("YT", "Mayotte");
			mHashMap.put("MX", "Mexico");
			mHashMap.put("FM", "Micronesia, Federated States Of");
			mHashMap.put("MD", "Moldova");
			mHashMap.put("MC", "Monaco");
			mHashMap.put("MN", "Mongolia");
			mHashMap.put("ME", "Montenegro");
			mHashMap.put("MS", "Montserrat");
			mHashMap.put("MA", "Morocco");
			mHashMap.put("MZ", "Mozambique");
			mHashMap.put("NA", "Namibia");
			mHashMap.put("NR", "Nauru");
			mHashMap.put("NP", "Nepal");
			mHashMap.put("NL", "Netherlands");
			mHashMap.put("NC", "New Caledonia");
			mHashMap.put("NZ", "New Zealand");
			mHashMap.put("NI", "Nicaragua");
			mHashMap.put("NE", "Niger");
			mHashMap.put("NG", "Nigeria");
			mHashMap.put("NU", "Niue");
			mHashMap.put("NF", "Norfolk Island");
			mHashMap.put("MP", "Northern Mariana Islands");
			mHashMap.put("NO", "Norway");
			mHashMap.put("OM", "Oman");
			mHashMap.put("PK", "Pakistan");
			mHashMap.put("PW", "Palau");
			mHashMap.put("PA", "Panama");
			mHashMap.put("PG", "Papua New Guinea");
			mHashMap.put("PY", "Paraguay");
			mHashMap.put("PE", "Peru");
			mHashMap.put("PH", "Philippines");
			mHashMap.put("PN", "Pitcairn Islands");
			mHashMap.put("PL", "Poland");
			mHashMap.put("PT", "Portugal");
			mHashMap.put("PR", "Puerto Rico");
			mHashMap.put("QA", "Qatar");
			mHashMap.put("RE", "Reunion");
			mHashMap.put("RO", "Romania");
			mHashMap.put("RU", "Russia");
			mHashMap.put("RW", "Rwanda");
			mHashMap.put("BL", "Saint Barthelemy");
			mHashMap.put("SH", "Saint Helena, Ascension, And Tristan Da Cunha");
			mHashMap.put("KN", "Saint Kitts And Nevis");
			mHashMap.put("LC", "Saint Lucia");
			mHashMap.put("MF", "Saint Martin");
			mHashMap.put("PM", "Saint Pierre And Miquelon");
			mHashMap.put("VC", "Saint Vincent And The Grenadines");
			mHashMap.put("WS", "Samoa");
			mHashMap.put("SM", "San Marino");
			mHashMap.put("ST", "Sao Tome And Principe");
			mHashMap.put("SA", "Saudi Arabia");
			mHashMap.put("SN", "Senegal");
			mHashMap.put("RS", "Serbia");
			mHashMap.put("SC", "Seychelles");
			mHashMap.put("SL", "Sierra Leone");
			mHashMap.put("SG", "Singapore");
			mHashMap.put("SX", "Sint Maarten");
			mHashMap.put("SK", "Slovakia");
			mHashMap.put("SI", "Slovenia");
			mHashMap.put("SB", "Solomon Islands");
			mHashMap.put("SO", "Somalia");
			mHashMap.put("ZA", "South Africa");
			mHashMap.put("GS", "South Georgia And South Sandwich Islands");
			mHashMap.put("SS", "South Sudan");
			mHashMap.put("ES", "Spain");
			mHashMap.put("LK", "Sri Lanka");
			mHashMap.put("SD", "Sudan");
			mHashMap.put("SR", "Suriname");
			mHashMap.put("SZ", "Swaziland");
			mHashMap.put("SE", "Sweden");
			mHashMap.put("CH", "Switzerland");
			mHashMap.put("SY", "Syria");
			mHashMap.put("TW", "Taiwan");
			mHashMap.put("TJ", "Tajikistan");
			mHashMap.put("TZ", "Tanzania");
			mHashMap.put("TH", "Thailand");
			mHashMap.put("TL", "Timor-leste");
			mHashMap.put("TG", "Togo");
			mHashMap.put("TK", "Tokelau");
			mHashMap.put("TO", "Tonga");
			mHashMap.put("TT", "Trinidad And Tobago");
			mHashMap.put("TN", "Tunisia");
			mHashMap.put("TR", "Turkey");
			mHashMap.put("TM", "Turkmenistan");
			mHashMap.put("TC", "Turks And Caicos Islands");
			mHashMap.put("TV", "Tuvalu");
			mHashMap.put("UG", "Uganda");
			mHashMap.put("UA", "Ukraine");
			mHashMap.put("AE", "United Arab Emirates");
			mHashMap.put("GB", "United Kingdom");
			mHashMap.put("US", "United States");
			mHashMap.put("UY", "Uruguay");
			mHashMap.put("UZ", "Uzbekistan");
			mHashMap.put("VU", "Vanuatu");
			mHashMap.put("VA", "Vatican City");
			mHashMap.put("VE", "Venezuela");
			mHashMap.put("VN", "Vietnam");
			mHashMap.put("VG", "Virgin Islands, British");
			mHashMap.put("VI", "Virgin Islands, United States ");
			mHashMap.put("WF", "Wallis And Futuna");
			mHashMap.put("EH", "Western Sahara");
			mHashMap.put("YE", "Yemen");
			mHashMap.put("ZM", "Zambia");
			mHashMap.put("ZW", "Zimbabwe");
		}
		
		
		/**
		 * Accepts only a non-null, exactly two-character code present in the table, e.g. "PT";
		 * "pt", "PRT", "" and "XX" all fail. The explicit "XX" check keeps the unknown marker
		 * invalid whatever the table holds.
		 */
		public static boolean validateIsoCountryCode(String countryCode){
			if(countryCode==null || countryCode.length()!=2 || countryCode.equals(LocationUtils.UNKNOWN_CODE)){
				return false;
			}
			return mHashMap.get(countryCode)!=null?true:false;
		}

	}
	
	/**
	 * Maps a mobile country code to an ISO country code for the seven MCCs listed; every other
	 * value, including -1, maps to "XX".
	 */
	static class MccCodes {
		static private Map<Integer, String> mHashMap;
		
		static {
			mHashMap = new HashMap<Integer, String>();
			mHashMap.put(631,"AO");
			mHashMap.put(268,"PT");
			mHashMap.put(724,"BR");
			mHashMap.put(643,"MZ");
			mHashMap.put(452,"VN");
			mHashMap.put(629,"CG");
			mHashMap.put(286,"TR");
		}
		
		/**
		 * Example: 724 gives "BR", and 999 gives "XX". The int argument is autoboxed to query the
		 * Integer-keyed map.
		 */
		static public String getCountryCodeFromMcc(int mcc){
			String countryCode;
			countryCode=mHashMap.get(mcc);
			return (countryCode!=null)?countryCode:LocationUtils.UNKNOWN_CODE;
		}
		
	}
	
}
