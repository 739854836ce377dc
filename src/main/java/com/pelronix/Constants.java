/*
 * Groups the app's fixed values into nested holder classes, each with a private constructor, so
 * every value is reached through a static path such as Constants.Table.UserAbsenses.TITLE_ID. The
 * groups hold string-resource ids for table titles and headers, context-menu and item ids, a
 * broadcast action name, a map from preference keys to description resources, drawable ids, a
 * storage threshold, and a role name with a factory for its permission type. Apart from the map,
 * which is filled once in a static initializer when Preferences is first loaded, every value is a
 * compile-time or resource constant with no shared mutable state.
 */
package com.pelronix;

import com.dornevan.roles.permissions.PermissionType;
import com.dornevan.roles.permissions.SimplePermissionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Container only: all members are static and it is never instantiated, so adding a value means
 * adding a static field to the matching nested class.
 */
public class Constants { 

	/**
	 * This expands to "com.pelronix.absence.fileprovider", so changing APPLICATION_ID
	 * changes this authority too.
	 */
	public static final String CAPTURE_IMAGE_FILE_PROVIDER = BuildConfig.APPLICATION_ID + ".absence.fileprovider";

	/**
	 * A private constructor stops any instance from being created, and each nested holder below
	 * repeats this pattern.
	 */
	private Constants() {
	}
	
	public static class Table{
		private Table() {
		}
		
		public static class UserStatesHistory {
			private UserStatesHistory() {
			}

			public static final String STATE_USER = "QuatenusCheckPointUser";
			/**
			 * Derived by concatenation, so it always reads "QuatenusCheckPointUser.admin", and
			 * changing STATE_USER changes both keys together.
			 */
			public static final String STATE_INPUT_USER = STATE_USER + ".admin";

			public static final int TITLE_ID = R.string.workmap_day_state_title;

			/**
			 * Holds four header ids in this order: description, action, date and duration.
			 */
			public static final int[] HEADERS_IDS = { R.string.workmap_day_absence_description, R.string.workmap_day_state_action,
					R.string.workmap_day_state_date, R.string.workmap_day_state_date_duration };

			/**
			 * Holds the same four ids as HEADERS_IDS in the same order, with the image header
			 * added in front to make five. An edit to one array's headers has to be made in the
			 * other as well to keep them aligned.
			 */
			public static final int[] HEADERS_IDS_IMAGE = { R.string.workmap_day_state_image, R.string.workmap_day_absence_description,
					R.string.workmap_day_state_action, R.string.workmap_day_state_date, R.string.workmap_day_state_date_duration };
		}
		
		public static class UserAbsenses {
			private UserAbsenses() {
			}

			public static final int TITLE_ID = R.string.workmap_day_absences_title;

			/**
			 * Five header ids, in order: type, details, start date, end date and duration.
			 */
			public static final int[] HEADERS_IDS = { R.string.workmap_day_absences_type, R.string.workmap_day_absences_details,
					R.string.workmap_day_absences_start_date, R.string.workmap_day_absences_end_date,
					R.string.workmap_day_absences_duration };
		}
	}
	
	public static class ContextMenu{
		private ContextMenu() {
		}
		
		public static class WorkMapSingleDay{
			private WorkMapSingleDay() {
			}
			/**
			 * The single-day menu is identified as 1 and its items use ids in the 100s.
			 * NEW_ABSENCE_ID takes 101, between the new-state and edit-state ids, so the six items
			 * fill 100 to 105 with no repeats, and any new item needs an id outside that set.
			 */
			public static final int CONTEXT_MENU_ID = 1;
			public static final int NEW_STATE_ID = 100;
			public static final int EDIT_STATE_ID = 102;
			public static final int DELETE_STATE_ID = 103;
			public static final int NEW_ABSENCE_ID = 101;
			public static final int EDIT_ABSENCE_ID = 104;
			public static final int DELETE_ABSENCE_ID = 105;
		}
		public static class BatchTasks{
			private BatchTasks() {
			}
			/**
			 * The batch menu is identified as 2 and its items use the 200s, so its item ids never
			 * collide with the single-day menu's ids.
			 */
			public static final int CONTEXT_MENU_ID = 2;
			public static final int CLOSE_DAYS = 200;
			public static final int SET_ABSENCES = 201;
		}
	}
	
	public static class Broadcast{
		private Broadcast() {
		}
		public static final String PERMISSION_ADDED = "com.pelronix.PERMISSION_ADDED";
	}

	public static class Preferences {
		private Preferences() {
		}

		/**
		 * Maps a stored preference key to the string resource that describes it. A lookup with a
		 * key not listed here returns null from HashMap.get, so callers must handle a missing
		 * description.
		 */
		public static final Map<String, Integer> MAP_DESCRIPTION_KEY;
		static {
			// Filled through an anonymous HashMap subclass whose instance initializer runs every
			// put. This happens once, when the Preferences class is initialized.
			MAP_DESCRIPTION_KEY = new HashMap<String, Integer>() {
				{
					put("fingerprintbluetoothid", R.string.pref_hist_description_fingerprintbluetoothid);
					put("device_description", R.string.pref_hist_description_device_description);

					put("userid", R.string.pref_hist_description_userid);
					put("password", R.string.pref_hist_description_password);

					put("confirmandcommentstatechange",
							R.string.pref_hist_description_confirmandcommentstatechange);
					put("timezone", R.string.pref_hist_description_timezone);
					put("weather_units", R.string.pref_hist_description_weather_units);
					put("autostartonboot", R.string.pref_hist_description_autostartonboot);

					put("usernameformat", R.string.pref_hist_description_usernameformat);

					put("fingerprintbluetooth", R.string.pref_hist_description_fingerprintbluetooth);
					put("backgroundvalidation_mail_sender_pwd",
							R.string.pref_hist_description_backgroundvalidation_mail_sender_pwd);
					put("alarmcamera", R.string.pref_hist_description_alarmcamera);
					put("fingerprintthreshold", R.string.pref_hist_description_fingerprintthreshold);
					put("alarmeventssenddelay", R.string.pref_hist_description_alarmeventssenddelay);

					put("activesecuritymethods", R.string.pref_hist_description_activesecuritymethods);
					put("ttsthankyoucordial", R.string.pref_hist_description_ttsthankyoucordial);
					put("url", R.string.pref_hist_description_url);
					put("screensaver_timeout", R.string.pref_hist_description_screensaver_timeout);
					put("transmissiontype", R.string.pref_hist_description_transmissiontype);

					put("screensaver_light_timeout", R.string.pref_hist_description_screensaver_light_timeout);
					put("camerarotation", R.string.pref_hist_description_camerarotation);
					put("prefpassword", R.string.pref_hist_description_prefpassword);
					put("checkpointreboot", R.string.pref_hist_description_checkpointreboot);

					put("showuserphoto", R.string.pref_hist_description_showuserphoto);
					put("backgroundvalidation_mail_sender", R.string.pref_hist_description_backgroundvalidation_mail_sender);
					put("user", R.string.pref_hist_description_user);

					put("kioskmode", R.string.pref_hist_description_kioskmode);
					put("userplanneableonly",
							R.string.pref_hist_description_userplannableonly);

					put("camerathreshold", R.string.pref_hist_description_camerathreshold);
					put("showuserthumbnail_facerecognition",
							R.string.pref_hist_description_showuserthumbnail_facerecognition);
										
					put("alarmreliability", R.string.pref_hist_description_alarmreliability);
					put("syncwifi", R.string.pref_hist_description_syncwifi);
										
					// The last four keys point at menu or action string resources rather than
					// pref_hist_description ones, so their descriptions reuse text shown elsewhere
					// in the UI.
					put("backgroundvalidation_send_on_nofacialrecognition", R.string.menu_prf_background_validation_send_on_no_facial_recognition);
										
					put("backgroundvalidation_send_on_nocomparison", R.string.menu_prf_background_send_on_no_comparison);					
					put("backgroundvalidation_send_detailed_detection", R.string.menu_prf_background_send_detailed_detection);
					
					put("timemachine", R.string.action_time_machine);
				}
			};
		}
	}

	public static class Resource{
		private Resource() {
		}
		public static class Drawable{
			private Drawable() {
			}
			/**
			 * The ascending and descending sort icons are kept together so callers can pick one by
			 * sort direction.
			 */
			public static final int SORT_ASC = R.drawable.ic_sort_asc;
			public static final int SORT_DESC = R.drawable.ic_sort_desc;
		}
	}
	
	public static class Storage {
		private Storage() {
		}

		/** Limite de espaço minimo, em percentagem, do armazenamento interno. */
		public static final int INTERNAL_MIN_THRESHOLD_PERCENTAGE = 20;
	}
	
	
	public static class Role {
		private Role() {
		}

		public static class RoleService {
			private RoleService() {
			}

			/**
			 * Role de registo de presenças automaticas
			 * 
			 */
			public static final String MYCP_PRF_REG_AUTOMATICO = "MYCP_PRF_REG_AUTOMATICO";
		}

		/**
		 * Declared final with a private constructor, so it is used only through its static factory
		 * methods.
		 */
		public static final class PermissionTypes {
			/**
			 * Permissão para aceder à role MyCheckpoint de registo de presenças
			 * automatico
			 * 
			 * @return {@link PermissionType} da role de registo automatico
			 */
			public static final PermissionType getMyCpBioAutomatico() {
				// Creates a new object on every call, so two calls return equal-content but
				// distinct instances. It passes the role name from RoleService and the flag false.
				return new SimplePermissionType(RoleService.MYCP_PRF_REG_AUTOMATICO, false);
			}

			private PermissionTypes() {
			}
		}
	}
}
