/*
 * Builds a GET request for task types to synchronize, with optional company and start-time
 * filters, and parses the XML reply itself. The private SAX handler makes a new TaskTypeToSync at
 * each opening TasksTypesToSynchronize element. It fills the fields from the child elements as
 * they close, and adds the object to the loader's collection at the closing wrapper.
 * TaskTypeToSync extends TaskType with the one-character action read from the reply.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.TaskType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTasksTypesToSynchronizeGetLoader extends QuatenusWSGetLoader<GetTasksTypesToSynchronizeGetLoader.TaskTypeToSync> {

	/**
	 * Optional filter; null or empty leaves the companyIds parameter out.
	 */
	private final int[] companyIds;
	/**
	 * Start time in milliseconds; null leaves startDate out.
	 */
	private final Long startEpoch;

	public GetTasksTypesToSynchronizeGetLoader(int[] companyIds, Long startEpoch){
		this.companyIds = companyIds;
		this.startEpoch = startEpoch;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {
		Uri.Builder builder = Uri.parse(pref.getUrl() +
				"/Quatenus10/QDats/SrvGtiTeamGet.svc/GetTasksTypesToSynchronize").buildUpon();

		if(companyIds != null && companyIds.length > 0)
			builder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", companyIds)));

		if(startEpoch != null)
			builder.appendQueryParameter("startDate", String.valueOf(startEpoch / 1000));

		// Culture info is always sent, and the offset is fixed to "UTC".
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneOffset", "UTC");

		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new TasksTypesToSynchronizeXMLHandler(collection,
				new QuatenusEncryptedResult());
	}

	private class TasksTypesToSynchronizeXMLHandler extends QuatenusDefaultHandler {

	    /**
	     * The record being filled; startElement replaces it and endMyElement writes into it, so
	     * children must appear inside a wrapper element.
	     */
	    TaskTypeToSync taskTypeToSync = null;
	    /**
	     * The same list as the loader's collection, so each finished record shows up there
	     * directly.
	     */
	    List<TaskTypeToSync> taskTypeToSyncList = null;


		public TasksTypesToSynchronizeXMLHandler(List<TaskTypeToSync> tasksTypesList, QuatenusEncryptedResult encryptedResult) {
			super(encryptedResult);
			taskTypeToSyncList = tasksTypesList;
		}

		@Override
		public void endMyElement(String uri, String localName, String qName) throws SAXException {

            // The closing wrapper adds the current record; the next opening wrapper makes a new
            // object, so records already added are not changed later.
            if (localName.equals("TasksTypesToSynchronize")){
                taskTypeToSyncList.add(taskTypeToSync);
            }
            else if (this.valorActual.length() > 0) {
                if (localName.equals("Action")) {
                    taskTypeToSync.setAction(getCurrentValueAsChar());
                } else if (localName.equals("AllDayTask")) {
                    taskTypeToSync.setAllDayTask(getCurrentValueAsBoolean());
                } else if (localName.equals("CompanyId")) {
                    taskTypeToSync.setCompanyId(getCurrentValueAsInt());
                } else if (localName.equals("Container")) {
                    taskTypeToSync.setContainer(getCurrentValueAsString());
                } else if (localName.equals("ContainerId")) {
                    // ContainerId, EstimatedTime and UserId take nullable parsing, while the other
                    // numbers use plain int parsing.
                    taskTypeToSync.setContainerId(getCurrentValueAsIntOrNull());
                } else if (localName.equals("Description")) {
                    taskTypeToSync.setDescription(getCurrentValueAsString());
                } else if (localName.equals("EstimatedTime")) {
                    taskTypeToSync.setEstimatedTime(getCurrentValueAsIntOrNull());
                } else if (localName.equals("InternalType")) {
                    taskTypeToSync.setInternalType(getCurrentValueAsString());
                } else if (localName.equals("IsEnabled")) {
                    taskTypeToSync.setEnabled(getCurrentValueAsBoolean());
                } else if (localName.equals("IsWorkOrder")) {
                    taskTypeToSync.setWorkOrder(getCurrentValueAsBoolean());
                } else if (localName.equals("Notes")) {
                    taskTypeToSync.setNotes(getCurrentValueAsString());
                } else if (localName.equals("Origin")) {
                    taskTypeToSync.setOrigin(getCurrentValueAsChar());
                } else if (localName.equals("Priority")) {
                    taskTypeToSync.setPriority(getCurrentValueAsInt());
                } else if (localName.equals("ResourceImageBig")) {
                    taskTypeToSync.setResourceImageBig(getCurrentValueAsString());
                } else if (localName.equals("ResourceImageSmall")) {
                    taskTypeToSync.setResourceImageSmall(getCurrentValueAsString());
                } else if (localName.equals("TaskTypeColor")) {
                    taskTypeToSync.setTaskTypeColor(getCurrentValueAsString());
                } else if (localName.equals("TaskTypeId")) {
                    taskTypeToSync.setTaskTypeId(getCurrentValueAsInt());
                } else if (localName.equals("TaskTypeNumber")) {
                    taskTypeToSync.setTaskTypeNumber(getCurrentValueAsInt());
                } else if (localName.equals("User")) {
                    taskTypeToSync.setUser(getCurrentValueAsString());
                } else if (localName.equals("UserId")) {
                    taskTypeToSync.setUserId(getCurrentValueAsInt());
                }
            }

            // Clears the text after every element, including the wrapper, so text from one element
            // never carries into the next.
            clearCurrentValue();

		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Only the wrapper starts a new record; other start tags are ignored here.
			if (localName.equals("TasksTypesToSynchronize")) {
				taskTypeToSync = new TaskTypeToSync();
			}
		}
	}

	/**
	 * A TaskType plus the action character read from the Action element.
	 */
	public static class TaskTypeToSync extends TaskType {

		private char action;

		public TaskTypeToSync(){
			// Without an argument the action is the NUL character until the Action element sets
			// it.
			this('\0');
		}

		public TaskTypeToSync(char action){
			super();
			this.action = action;
		}
		
		/**
		 * Passes every TaskType field to the parent in the same order and keeps only the action
		 * here.
		 */
		public TaskTypeToSync(
				int taskTypeId,
				int taskTypeNumber,
				String taskTypeColor,
				boolean allDayTask,
				int companyId,
				String container,
				Integer containerId,
				String description,
				Integer estimatedTime,
				String internalType,
				boolean isEnabled,
				boolean isWorkOrder,
				String notes,
				char origin,
				int priority,
				String resourceImageBig,
				String resourceImageSmall,
				String user,
				Integer userId,
				char action){
			
			super(taskTypeId,
					taskTypeNumber,
					taskTypeColor,
					allDayTask,
					companyId,
					container,
					containerId,
					description,
					estimatedTime,
					internalType,
					isEnabled,
					isWorkOrder,
					notes,
					origin,
					priority,
					resourceImageBig,
					resourceImageSmall,
					user,
					userId);
			
			this.action = action;
		}

		public char getAction() {
			return action;
		}

		public void setAction(char action) {
			this.action = action;
		}
	}
}
