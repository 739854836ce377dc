/*
 * Turns a SAX stream of daily work-time records into QuatenusUserDailyStatus objects appended to a
 * list the caller owns. startElement clears the text buffer and creates a fresh object when a
 * record, schedule entry, absence entry or selected schedule opens. It then pushes the element
 * onto a breadcrumb stack whose top is the innermost open element. endMyElement pops that stack so
 * it can test the closing element's parent and grandparent, then walks one else-if chain where the
 * first matching branch claims the element: leaves are copied into whichever object is open, and
 * containers attach their finished children. Color key/value pairs collect into one map that is
 * attached to the parsed records when a UserWorkTimeHistory element closes.
 */
package com.pelronix.xml;

import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.Schedule;
import com.pelronix.dal.SelectedSchedule;
import com.pelronix.dal.UserAbsencesForMobileApplications;
import com.pelronix.enums.TypeDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusUserDailyStatusXMLHandler extends QuatenusDefaultHandler {
	
	/**
	 * QuatenusUserDailyStatus series to be created
	 * The list is supplied by the caller
	 */
	private QuatenusUserDailyStatus userDaily = null;
	/**
	 * Startup empties this list in startDocument, and each closing
	 * UserWorkTimeHistoryForMobileApplications element appends the record built since that element
	 * opened.
	 */
	private List<QuatenusUserDailyStatus> userDailyList = null;
	
	/**
	 * Helper object
	 */
	private HashMap<String,String> colors = new HashMap<String, String>();
	/**
	 * Text of the latest Key and Value leaves; both are reset to null when a
	 * KeyValueOfstringstring opens, so a pair lacking either one, or with empty text, never
	 * reaches the colors map.
	 */
	private String key;
	private String value;
	
	/**
	 * Schedule entry being filled; a new one is created at each UserSchedulesForMobileApplications
	 * start tag and appended to scheduleList when that tag closes directly under Schedules.
	 */
	private Schedule schedule = null;
	/**
	 * Cleared whenever a Schedules element opens and handed to the current record when Schedules
	 * closes.
	 */
	private List<Schedule> scheduleList = null;
	
	
	/**
	 * Created only when SelectedSchedule opens directly inside a record element, and attached to
	 * that record when it closes there.
	 */
	private SelectedSchedule selectedSchedule = null;
	
	/**
	 * Absence entry being filled; created at each UserAbsencesForMobileApplications start tag and
	 * appended to absenceList when it closes directly under Absences.
	 */
	private UserAbsencesForMobileApplications absence = null;
	/**
	 * Cleared at each Absences start tag and handed to the current record when Absences closes.
	 */
	private List<UserAbsencesForMobileApplications> absenceList = null;
	
	/**
	 * Will aggregate BreadcrumbElement with information of the full path, for example
	 * /root/branch/leaf/branch/leaf
	 * Additionally, each BreadcrumbElement has a reference to its parent
	 */
	private BreadcrumbStack mBreadcrumbStack = new BreadcrumbStack();
	
	/**
	 * Parses the datestamps retrieved from QUATENUS
	 */
	private final SimpleDateFormat mDateFormat;
	

	/**
	 * The caller's list is kept by reference, so parsed records appear in it directly; the
	 * schedule and absence lists are created once here and only cleared afterwards.
	 */
	public GetQuatenusUserDailyStatusXMLHandler(List<QuatenusUserDailyStatus> list, QuatenusEncryptedResult res) {
		super(res);
		userDailyList = list;
		
		scheduleList = new ArrayList<Schedule>();
		absenceList = new ArrayList<UserAbsencesForMobileApplications>();
		
		// The pattern has a literal T and no fraction or zone part, so text shaped like date T
		// hh:mm:ss is read as wall-clock time; DateFormat.parse(String) stops after the matched
		// text and ignores anything trailing.
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// With the default zone, the same timestamp text yields different epoch values on devices
		// set to different zones.
		mDateFormat.setTimeZone(TimeZone.getDefault());
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		/**
		 * Leave the closed element; currentElement is now its parent
		 */
		mBreadcrumbStack.pop();
		// After the pop the top is the parent of the closing element and
		// currentElement.getParent() is its grandparent; the branches below use these two levels
		// to tell apart leaves that share a name, such as StartTime in both schedule entries and
		// SelectedSchedule.
		BreadcrumbElement currentElement = mBreadcrumbStack.peekOrEmpty();
		
		
		// Only an element named exactly UserWorkTimeHistory triggers this; each record already in
		// the list receives a reference to the same colors map, and records appended afterwards do
		// not.
		if (localName.equals("UserWorkTimeHistory")) {
			for (QuatenusUserDailyStatus u : userDailyList) {
				u.setColors(colors);				
			}
		} 
		else if (localName.equals("KeyValueOfstringstring")) {
			// Add to the hash map
			if (key != null && value !=null) {
				// A repeated key overwrites the earlier color value.
				colors.put(key,value);
			}
		}
		/**
		 * Parse the schedules list
		 */
		else if (currentElement.getParent().getValue().equals("Schedules")) {
			// Any element whose grandparent is Schedules is claimed by this branch even when its
			// name matches nothing below, so it never falls through to the record-level fields at
			// the end of the chain; only children of a UserSchedulesForMobileApplications entry
			// are copied into schedule.
			if (currentElement.getValue().equals("UserSchedulesForMobileApplications"))
			{
				if (localName.toString().equals("Description")) {
					schedule.setDescription(getCurrentValueAsString());
				}
				else if (localName.toString().equals("FinishTime")) {
					schedule.setFinishTime(getCurrentValueAsString());
				}
				else if (localName.toString().equals("StartTime")) {
					schedule.setStartTime(getCurrentValueAsString());
				}
				else if (localName.toString().equals("FinishTimeToleranceAfter")) {
					schedule.setFinishTimeMinutesTolAfter(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("FinishTimeToleranceBefore")) {
					schedule.setFinishTimeMinutesTolBefore(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("NumberOfPauseHoursAllowed")) {
					schedule.setMaxPauseHours(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("ScheduleId")) {
					schedule.setId(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("StartTimeToleranceAfter")) {
					schedule.setStartTimeMinutesTolAfter(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("StartTimeToleranceBefore")) {
					schedule.setStartTimeMinutesTolBefore(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("ScheduleComplianceMethod")) {
					schedule.setScheduleComplianceMethod(getCurrentValueAsInt());
				}
			}
			
		}
		
		/**
		 * At the end of each schedule we add it to the list
		 */
		else if (currentElement.getValue().equals("Schedules"))
		{
			if (localName.toString().equals("UserSchedulesForMobileApplications"))
			{
				// Adds the finished entry only when it closes directly under Schedules.
				scheduleList.add(schedule);
			}
		}
		/**
		 * At the end of all schedules we add the resulting list to the current userdaily
		 */
		else if (localName.toString().equals("Schedules"))
		{
			// Closing Schedules attaches the collected entries to the record currently held in
			// userDaily.
			userDaily.setScheduleList(scheduleList);
		}
	
		/**
		 * Process the absences
		 */
		else if (currentElement.getParent().getValue().equals("Absences")) {
			
			// As with schedules, every element two levels under Absences stops here, and only
			// children of a UserAbsencesForMobileApplications entry fill absence.
			if (currentElement.getValue().equals("UserAbsencesForMobileApplications"))
			{
				
				if (localName.toString().equals("AbsenceAbsoluteFinishDate")) {
					long finishDate;
					try {
						// The text is read in mDateFormat's zone; unparseable text prints the
						// stack trace, leaves the field unset and parsing continues.
						finishDate = mDateFormat.parse(getCurrentValueAsString()).getTime();
						absence.setAbsoluteFinishEpochUtc(finishDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if (localName.toString().equals("AbsenceAbsoluteStartDate")) {
					long startDate;
					try {
						startDate = mDateFormat.parse(getCurrentValueAsString()).getTime();
						absence.setAbsoluteStartEpochUtc(startDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if (localName.toString().equals("AbsenceInPeriodFinishDate")) {
					long finishDate;
					try {
						finishDate = mDateFormat.parse(getCurrentValueAsString()).getTime();
						absence.setInPeriodFinishEpochUtc(finishDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if (localName.toString().equals("AbsenceInPeriodStartDate")) {
					long startDate;
					try {
						startDate = mDateFormat.parse(getCurrentValueAsString()).getTime();
						absence.setInPeriodStartEpochUtc(startDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else if (localName.toString().equals("AbsenceDescription")) {
					absence.setDescription(getCurrentValueAsString());
				}
				else if (localName.toString().equals("AbsenceTypeDescription")) {
					absence.setTypeDescription(getCurrentValueAsString());
				}
				else if (localName.toString().equals("AbsenceIsAuthorized")) {
					absence.setAuthorized(getCurrentValueAsBoolean());
				}
				else if (localName.toString().equals("AbsenceTypeIsJustified")) {
					absence.setJustified(getCurrentValueAsBoolean());
				}
				else if (localName.toString().equals("AbsenceTypeIsRemunerated")) {
					absence.setRemunerated(getCurrentValueAsBoolean());
				}
				else if (localName.toString().equals("AbsenceTypeId")) {
					absence.setTypeId(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("AbsenceTypeCode")) {
					absence.setTypeCode(getCurrentValueAsString());
				}
				else if (localName.toString().equals("AbsenceClass")) {
					absence.setClassStr(getCurrentValueAsString());
				}
				else if (localName.toString().equals("AbsenceServiceCodeReference")) {
					absence.setServiceCodeReference(getCurrentValueAsString());
				}
				else if (localName.toString().equals("AbsenceTypeServiceCodeReference")) {
					absence.setTypeServiceCodeReference(getCurrentValueAsString());
				}
				
			}
		}
		/**
		 * At the end of each absence we add it to the list
		 */
		else if (currentElement.getValue().equals("Absences"))
		{
			if (localName.toString().equals("UserAbsencesForMobileApplications"))
			{
				absenceList.add(absence);
				
			}
		}
		/**
		 * At the end of all absences we add the resulting list to the current userdaily
		 */
		else if (localName.toString().equals("Absences"))
		{
			userDaily.setAbsenceList(absenceList);
		}
		
		
		/**
		 * Parse the selected schedule
		 */
		else if (currentElement.getParent().getValue().equals("UserWorkTimeHistoryForMobileApplications")) {
			// Every element whose grandparent is a record ends in this branch; only those inside
			// SelectedSchedule are read, so leaves of any other record-level container are
			// dropped.
			if (currentElement.getValue().equals("SelectedSchedule"))
			{
				if (localName.toString().equals("FinishTime")) {
					selectedSchedule.setFinishTimeOffsetSeconds(getCurrentValueAsLong(selectedSchedule.getFinishTimeOffsetSeconds()));
				}
				else if (localName.toString().equals("IsAdvancedSchedule")) {
					selectedSchedule.setIsAdvancedSchedule(getCurrentValueAsBoolean());
				}
				else if (localName.toString().equals("IsFixedMealTime")) {
					selectedSchedule.setIsFixedMealTime(getCurrentValueAsBoolean());
				}
				else if (localName.toString().equals("MealFinishTime")) {
					selectedSchedule.setMealFinishTimeOffsetSeconds(getCurrentValueAsLong(selectedSchedule.getMealFinishTimeOffsetSeconds()));
				}
				else if (localName.toString().equals("MealStartTime")) {
					selectedSchedule.setMealStartTimeOffsetSeconds(getCurrentValueAsLong(selectedSchedule.getMealStartTimeOffsetSeconds()));
				}
				else if (localName.toString().equals("NumberOfPauseMinutesAllowed")) {
					selectedSchedule.setMaxPauseMinutes(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("NumberOfWorkingMinutesRequired")) {
					selectedSchedule.setMinWorkMinutes(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("StartTime")) {
					selectedSchedule.setStartTimeOffsetSeconds(getCurrentValueAsLong(selectedSchedule.getStartTimeOffsetSeconds()));
				}
				else if (localName.toString().equals("ToleranceInMinutesAfterFinishTime")) {
					selectedSchedule.setFinishTimeTolAfterMinutes(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("ToleranceInMinutesAfterStartTime")) {
					selectedSchedule.setStartTimeTolAfterMinutes(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("ToleranceInMinutesBeforeFinishTime")) {
					selectedSchedule.setFinishTimeTolBeforeMinutes(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("ToleranceInMinutesBeforeStartTime")) {
					selectedSchedule.setStartTimeTolBeforeMinutes(getCurrentValueAsInt());
				}
				else if (localName.toString().equals("ScheduleComplianceMethod")) {
					selectedSchedule.setScheduleComplianceMethod(getCurrentValueAsInt());
				}
			}
			
		}
		/**
		 * At the end of the selected schedule we push it to the current element
		 */
		else if (currentElement.getValue().equals("UserWorkTimeHistoryForMobileApplications")
				&& localName.toString().equals("SelectedSchedule"))
		{
			// Reached only when SelectedSchedule closes directly under a record; a record without
			// one never has setSelectedSchedule called by this handler.
			userDaily.setSelectedSchedule(selectedSchedule);
		}
		
		/**
		 * At the end of each userdaily we add it to the list
		 */
		else if (localName.equals("UserWorkTimeHistoryForMobileApplications")) {
			// The record is appended at its end tag, after all its leaves and containers have been
			// applied.
			userDailyList.add(userDaily);
		} 
		
		else {
			// Empty text returns without touching the record, leaving the field as it was; the
			// check runs before trimming, so whitespace-only text passes and trims to an empty
			// string, which Long.parseLong rejects with NumberFormatException.
			if (valorActual.toString().equals("")) {
				return;
			}
			// Key and Value are only stored here; the pair enters colors when its
			// KeyValueOfstringstring closes.
			if (localName.equals("Key")) {
				this.key = valorActual.toString().trim();
			} else if (localName.equals("Value")) {
				this.value = valorActual.toString().trim();
			} else if (localName.equals("FirstWorkDate")) {
				// The T separator is replaced by a space before LocalizedDate parses the text,
				// whereas Day below is parsed by mDateFormat with the T kept.
				userDaily.setFirstWorkDate(LocalizedDate.getInstance().comnmunicationDateParse(valorActual.toString().replace("T", " ").trim()));
			} else if (localName.equals("FirstWorkDateEpochUtc")) {
				// Numeric leaves go through Long.parseLong on trimmed text; a non-numeric value
				// throws NumberFormatException out of this method instead of being skipped.
				userDaily.setFirstWorkDateEpoch(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("ExtraTimeInSeconds")) {
				userDaily.setExtraTimeInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("LastWorkDate")) {
				userDaily.setLastWorkDate(LocalizedDate.getInstance().comnmunicationDateParse(valorActual.toString().replace("T", " ").trim()));
			} else if (localName.equals("LastWorkDateEpochUtc")) {
				userDaily.setLastWorkDateEpoch(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("RestTimeInSeconds")) {
				userDaily.setRestTimeInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("WorkWaitingTimeInSeconds")) {
				userDaily.setWorkWaitingTimeInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("UserId")) {
				userDaily.setUserId(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("WasAbsentInPeriod")) {
				userDaily.setWasAbsentInPeriod(Boolean.parseBoolean(valorActual.toString().trim()));
			} else if (localName.equals("WorkTimeInSeconds")) {
				userDaily.setWorkTimeInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("BorderColor")) {
				userDaily.setBorderColor(valorActual.toString().trim());
			} else if (localName.equals("BackgroundColor")) {
				userDaily.setBackgroundColor(valorActual.toString().trim());
			} else if (localName.equals("TextColor")) {
				userDaily.setTextColor(valorActual.toString().trim());
			} else if (localName.equals("Day")) {
				Date date;
				try {
					// Day and DayEpoch both set the record's date, so whichever closes later wins.
					date = mDateFormat.parse(getCurrentValueAsString());
					userDaily.setDate(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else if (localName.equals("DayEpoch")) {
				// new Date(long) takes milliseconds since the epoch, so the DayEpoch value is used
				// as a millisecond count.
				userDaily.setDate(new Date(getCurrentValueAsLong()));
			} else if (localName.equals("TotalElapsedTimeInSeconds")) {
				userDaily.setTotalElapsedTimeInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("TotalNavigationDistanceInMeters")) {
				userDaily.setTotalNavigationDistanceInMeters(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("TypeDay")) {
				userDaily.setTypeDay(TypeDay.fromAcronym(valorActual.toString().trim()));
			} else if (localName.equals("StartDeltaInSeconds")) {
				userDaily.setStartDeltaInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("FinishDeltaInSeconds")) {
				userDaily.setFinishDeltaInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("PauseDeltaInSeconds")) {
				userDaily.setPauseDeltaInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("AbsenceTimeRemuneratedInSeconds")) {
				userDaily.setAbsenceTimeRemuneratedInSeconds(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("AbsenceTimeNotRemuneratedInSeconds")) {
				userDaily.setAbsenceTimeNotRemuneratedInSeconds(Long.parseLong(valorActual.toString().trim()));
			} 
		}
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// A fresh buffer per document, and the caller's list is emptied so it holds only the
		// records of the document now being parsed.
		valorActual = new StringBuilder();
		userDailyList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		/**
		 * Starting an element always resets the valorActual
		 */
		valorActual.delete(0, valorActual.length());
		// userDaily is replaced at each record start; record-level leaves must sit inside a record
		// element, since userDaily is null until the first one opens.
		if (localName.equals("UserWorkTimeHistoryForMobileApplications")) {
			userDaily = new QuatenusUserDailyStatus();
		}
		else if (localName.equals("KeyValueOfstringstring")) {
			// Resetting both here stops a pair with a missing or empty Key or Value from reusing
			// the previous pair's text.
			this.key = null;
			this.value = null;
		}
        else if (localName.toString().equals("UserSchedulesForMobileApplications")) {
			schedule = new Schedule();
		}
        else if (localName.toString().equals("UserAbsencesForMobileApplications")) {
			absence = new UserAbsencesForMobileApplications();
		}
        else if (localName.toString().equals("Schedules")) {
			// Starts a new collection of schedule entries for the current record.
			scheduleList.clear();
		}
        else if (localName.toString().equals("Absences")) {
			absenceList.clear();
		}
        else if (mBreadcrumbStack.peekOrEmpty().getValue().equals("UserWorkTimeHistoryForMobileApplications")) {
        	// The stack top is still the parent here, because the new element is pushed only at
        	// the end of this method; a SelectedSchedule is therefore created only when it opens
        	// directly inside a record element.
        	if (localName.toString().equals("SelectedSchedule")) {
        		selectedSchedule = new SelectedSchedule();
        	}
		}

		//Register this element in the breadcrumb
		mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
	}
}
