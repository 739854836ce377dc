/*
 * Maps each stored preference key to the code that moves one value between an Android Cursor, a
 * CPAppPreferences container and the ContentValues used to write it back. Each enum constant
 * carries a string key and overrides three hooks. setValue reads one cursor column into the
 * container and reports whether it applied anything. setDefault writes a fixed or resource-based
 * fallback. getContentValues wraps the container's current value in a PreferenceContainer JSON
 * string keyed by getKey(). A static cache filled at class initialization lets from() turn a
 * stored key back into its constant, falling back to a scan of values() on a miss and returning
 * None for a null key.
 */
package com.pelronix.preferences.dal;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceContainer;
import com.dornevan.preferences.PreferenceType;
import com.dornevan.preferences.PreferencesUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.CPPreferenceConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every constant body below supplies its own setValue, setDefault and getContentValues, while
 * getKey comes from the enum itself except in TeamsId, which overrides it to append a company id.
 */
public enum CPPreferencesItemEnum implements ApplicationPreferences.IPreferencesItem<CPAppPreferences>
{
   /**
    * Keyed by the empty string, so the static cache maps "" to this constant and from("") returns
    * it; its hooks change nothing, so a caller that got it from from(null) can still run the usual
    * calls without effect.
    */
   None( "" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         // Returns false without reading the cursor at all, so the container keeps whatever value
         // it had and the column index is never checked.
         return false;
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // This is the only setDefault in the enum that returns false; every other constant writes
         // a value and reports true.
         return false;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         // An empty ContentValues with no key at all; unlike every other constant it does not go
         // through the keyed helper at the bottom of the enum.
         return new ContentValues();
      }
   },

   /**
    * Boolean stored under "syncwifi": read as an integer column, converted by
    * PreferencesUtils.booleanFromInt, written back as a BOOLEAN PreferenceContainer, false by
    * default.
    */
   OnlySyncWifi( "syncwifi" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         // A SQL NULL in the column means nothing is stored; returning false leaves the
         // container's previous value in place rather than forcing a default here.
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column is read with getInt and handed to booleanFromInt; the setter result is
            // not checked, so any non-null integer counts as applied.
            preferencesContainer.setSyncServicesOnlyWifi( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Defaults to false; like every constant except None, setDefault reports true because a
         // value was written.
         preferencesContainer.setSyncServicesOnlyWifi( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         // Reads the live flag from the container, so whatever setValue or setDefault last stored
         // is what gets serialised.
         final boolean value = preferencesContainer.isSyncServicesOnlyWifi();
         // The PreferenceContainer gets this constant's own key and the BOOLEAN type; the key
         // appears both inside the JSON and, through the helper, as the ContentValues column name.
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         // Delegates to the shared helper, which drops the entry entirely when the JSON string is
         // null or empty.
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "plannableusersonly" with the same integer-in, BOOLEAN-out shape as
    * OnlySyncWifi, false by default.
    */
   OnlyPlannableUsers( "plannableusersonly" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         // A NULL column returns false and leaves the plannable-only flag as it was.
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            preferencesContainer.setUserPlannableOnly( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setUserPlannableOnly( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         // isUserPlannableOnly is the getter paired with setUserPlannableOnly above, so the value
         // written by either hook is the one serialised.
         final boolean value = preferencesContainer.isUserPlannableOnly();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * String preference read verbatim with getString; there is no parsing step, so any non-null
    * text, including an empty string, is accepted and reported as applied.
    */
   TransmissionTypeAction( "transmissiontype" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The raw text is stored without trimming or validation.
            preferencesContainer.setTransmissionTypeAction( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default is a fixed action string literal; it only takes effect for a container on
         // which setDefault is called.
         preferencesContainer.setTransmissionTypeAction( "com.sinfic.quatenus.qmxat.action.QUATENUS_EVENT" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getTransmissionTypeAction();
         // Serialised as STRING, matching the getString read in setValue, so the value round-trips
         // as text.
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "backgroundvalidation_send_detailed_detection", false by default.
    */
   BackValidationSendDetails( "backgroundvalidation_send_detailed_detection" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column goes through booleanFromInt before it reaches the container.
            preferencesContainer.setSendDetailedFacialRecognitionBackVali( PreferencesUtils
               .booleanFromInt( preferencesCursor.getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // false default: the detailed flag stays off until a non-null stored value is read.
         preferencesContainer
            .setSendDetailedFacialRecognitionBackVali( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         // This getter has no is prefix; its value goes out as BOOLEAN like the other flags.
         final boolean value = preferencesContainer.sendDetailedFacialRecognitionBackVali();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "backgroundvalidation_send_on_nocomparison"; unlike most flags here it defaults
    * to true.
    */
   BackValidationSendNoComparison( "backgroundvalidation_send_on_nocomparison" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // A non-null integer column is converted through booleanFromInt and stored.
            preferencesContainer.setSendOnNoComparisonBackVali( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // true default: the flag stays on until a non-null stored value is read.
         preferencesContainer.setSendOnNoComparisonBackVali( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.sendOnNoComparisonBackVali();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "backgroundvalidation_send_on_nofacialrecognition", defaulting to true like the
    * no-comparison item above.
    */
   BackValidationSendNoRecognition( "backgroundvalidation_send_on_nofacialrecognition" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Same integer-to-boolean conversion as the other flags; a NULL column leaves the
            // container untouched.
            preferencesContainer.setSendOnNoFacialRecognitionBackVali( PreferencesUtils
               .booleanFromInt( preferencesCursor.getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Starts true, so only a stored value can turn it off.
         preferencesContainer
            .setSendOnNoFacialRecognitionBackVali( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.setSendOnNoFacialRecognitionBackVali();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * The key is upper-case; from() uses a HashMap and String.equals, so lookups are case-sensitive
    * and only "USERSTATE_IS_FIRST_SYNC" resolves to this constant.
    */
   FirstUserStatesSync( "USERSTATE_IS_FIRST_SYNC" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column is converted with booleanFromInt and stored as the first-sync
            // flag.
            preferencesContainer.setFirstUsersStatesSync( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Starts true; only a stored value read through setValue can clear it.
         preferencesContainer.setFirstUsersStatesSync( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isFirstUsersStatesSync();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Long preference: read with getLong, written as LONG, default 0L.
    */
   LastUserStateEpoch( "userstate_last_update_epoch" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // getLong is used so values above the int limit of 2,147,483,647 survive the read.
            preferencesContainer.setUserstatesLastUpdateEpoch( preferencesCursor.getLong( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // A 0L default means any positive value stored later compares greater than it.
         preferencesContainer.setUserstatesLastUpdateEpoch( 0L );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final long value = preferencesContainer.getUserstatesLastUpdateEpoch();
         // Serialised with the LONG type, the counterpart of the getLong read.
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.LONG ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * String preference kept as-is; its default is the text "0", not a number.
    */
   RebootArrayValue( "checkpointreboot" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim; nothing here checks that the text is numeric.
            preferencesContainer.setRebootValue( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default is the one-character string "0", so code comparing it must use String
         // equality rather than numeric comparison.
         preferencesContainer.setRebootValue( "0" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getRebootValue();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Set of strings: the column holds a JSON array string that PreferencesUtils decodes into a
    * Set, and the set is written back as STRING_SET.
    */
   SecurityMethods( "activesecuritymethods" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The decoded set replaces the container's set; no try block surrounds the decode,
            // unlike the numeric parsers further down.
            preferencesContainer.setActiveSecurityMethodsSet( PreferencesUtils
               .getSetFromJsonArrayString( preferencesCursor.getString( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      // Needs the container's Context to resolve a string-array resource, so this default cannot
      // be produced before the container has one.
      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // init with the default security methods
         final String[] defaultSecurityArrayTemp = preferencesContainer.getContext()
            .getResources().getStringArray( R.array.security_types_values_default );
         // The resource array is copied into a HashSet, which drops duplicates: entries {a, b, a}
         // give a set of two, and an empty array gives an empty set.
         final Set<String> defaultSecuritySetTemp = new HashSet<String>();
         for( final String defaultString : defaultSecurityArrayTemp )
         {
            defaultSecuritySetTemp.add( defaultString );
         }
         // The freshly built set is handed to the container, so each setDefault call gets its own
         // instance.
         preferencesContainer.setActiveSecurityMethodsSet( defaultSecuritySetTemp );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         // The whole set is read from the container and serialised in one entry.
         final Set<String> securityMethods = preferencesContainer.getActiveSecurityMethodsSet();

         // STRING_SET is the counterpart of the JSON-array decoding done in setValue.
         final String jsonValue = new PreferenceContainer( getKey(), securityMethods, PreferenceType.STRING_SET )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Stores a NameFormat enum constant by its string form; read back with valueOf, default from
    * CPPreferenceConstants.
    */
   UsernameFormat( "usernameformat" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column text must be an exact NameFormat constant name.
            final String jsonValue = preferencesCursor.getString( columnIndex );
            // Enum.valueOf throws IllegalArgumentException for an unknown or differently cased
            // name; nothing here catches it, so such input never produces a false return.
            preferencesContainer.setNameFormat( QuatenusCheckPointUser.NameFormat.valueOf( jsonValue ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default comes from CPPreferenceConstants.Keys.Default.USERNAME_FORMAT rather than a
         // literal, so it is changed there.
         preferencesContainer.setNameFormat( CPPreferenceConstants.Keys.Default.USERNAME_FORMAT );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final QuatenusCheckPointUser.NameFormat format = preferencesContainer.getNameFormat();
         // toString() is written and valueOf reads it back, so the round trip holds as long as the
         // enum's toString returns the constant name.
         final String jsonValue = new PreferenceContainer( getKey(), format.toString(), PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "ttsthankyoucordial", default true.
    */
   TTSThanksCordial( "ttsthankyoucordial" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The stored integer passes through booleanFromInt before reaching the container.
            preferencesContainer.setTTSThankYouCordial( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Starts true, so the flag is on until a stored value says otherwise.
         preferencesContainer.setTTSThankYouCordial( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isTTSThankYouCordial();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Integer index kept as text: read with getString plus Integer.parseInt and written back as a
    * STRING PreferenceContainer.
    */
   AlarmCameraIndex( "alarmcamera" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            try
            {
               // parseInt accepts an optional sign and decimal digits only: "2" gives 2 and "-1"
               // gives -1, while "2.0", " 2" or "" throw.
               final int value = Integer.parseInt( preferencesCursor.getString( columnIndex ) );
               preferencesContainer.setAlarmCameraIndex( value );
               return true;
            }
            catch( final NumberFormatException e )
            {
               // A parse failure reports false and leaves the previous index untouched.
               return false;
            }
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Index 0 is the default.
         preferencesContainer.setAlarmCameraIndex( 0 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getAlarmCameraIndex();
         // String.valueOf turns 3 into "3", exactly the form parseInt reads back in setValue.
         final String jsonValue = new PreferenceContainer( getKey(), String.valueOf( value ), PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Free text, empty string by default; the getString result is stored without trimming or
    * checks.
    */
   DeviceDescription( "device_description" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Any non-null text, including an empty one, counts as applied.
            preferencesContainer.setDeviceDescription( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setDeviceDescription( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getDeviceDescription();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Free text under the mixed-case key "companyName", matched exactly by from(); default empty.
    */
   CompanyName( "companyName" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The value is stored verbatim from the column.
            preferencesContainer.setCompanyName( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setCompanyName( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getCompanyName();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "alarmactive", false until a stored value is read.
    */
   IsAlarmActive( "alarmactive" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted from the integer column through booleanFromInt.
            preferencesContainer.setAlarmActive( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setAlarmActive( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isAlarmActive();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean defaulting to true, one of the few flags here that start on.
    */
   AutostartOnBoot( "autostartonboot" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            preferencesContainer.setAutostartOnBoot( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // true default: the flag is on until a stored value turns it off.
         preferencesContainer.setAutostartOnBoot( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isAutostartOnBoot();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Receivers held as one string; no splitting or checking happens here, so any separator format
    * is kept exactly as written.
    */
   BackValidationReceiversMail( "backgroundvalidation_mail_receivers" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // A non-null column replaces the whole receivers string.
            preferencesContainer.setBackgroundValidationReceiversMail( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer
            .setBackgroundValidationReceiversMail( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getBackgroundValidationReceiversMail();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Stored and written back as a plain STRING like the other text items; setDefault sets it to
    * the empty string.
    */
   BackValidationSenderPassword( "backgroundvalidation_mail_sender_pwd" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column text is stored as-is.
            preferencesContainer.setBackgroundValidationSenderPassword( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer
            .setBackgroundValidationSenderPassword( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getBackgroundValidationSenderPassword();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Sender text with the same plain string handling; default empty.
    */
   BackValidationSenderMail( "backgroundvalidation_mail_sender" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // A non-null column replaces the sender string verbatim.
            preferencesContainer.setBackgroundValidationSenderMail( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer
            .setBackgroundValidationSenderMail( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getBackgroundValidationSenderMail();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Integer that may be stored either as an integer or as text; setValue tries both, writes back
    * as INT, default 50.
    */
   BackValidationThresholdPercent( "backgroundvalidationthreshold" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            preferencesContainer.getBackgroundValidationThresholdPercentage();
            try
            {
               // getInt is tried first; if it throws, the catch below falls back to reading the
               // column as text.
               final int value = preferencesCursor.getInt( columnIndex );
               preferencesContainer.setBackgroundValidationThresholdPercentage( value );
            }
            catch( final Exception e )
            {
               // if there was a problem reading Integer -> value is String
               final String stringValue = preferencesCursor.getString( columnIndex );
               // The text fallback parses with parseInt: "75" gives 75, while "75%" throws and the
               // method returns false with the threshold unchanged.
               try
               {
                  preferencesContainer.setBackgroundValidationThresholdPercentage( Integer.parseInt( stringValue ) );
               }
               catch( final NumberFormatException e1 )
               {
                  return false;
               }
            }

            // Reached after either successful branch, so both the getInt path and the parsed-text
            // path report success.
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default threshold is 50.
         preferencesContainer
            .setBackgroundValidationThresholdPercentage( 50 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         // Whichever path set it, the value is written as INT.
         final int backValidationThresholdPercentage = preferencesContainer.getBackgroundValidationThresholdPercentage();

         final String jsonValue = new PreferenceContainer( getKey(), backValidationThresholdPercentage,
            PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Integer read only through text, getString then parseInt, but written as INT; default 65.
    */
   FacialRecognitionThresholdPercent( "camerathreshold" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The value is always fetched as a string here, whatever the column holds.
            final String stringValue = preferencesCursor.getString( columnIndex );
            try
            {
               // "65" gives 65; a non-numeric string throws and the method returns false, keeping
               // the previous threshold.
               preferencesContainer.setFacialRecognitionThresholdPercentage( Integer.parseInt( stringValue ) );
               return true;
            }
            catch( final NumberFormatException e1 )
            {
               return false;
            }
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default threshold is 65.
         preferencesContainer
            .setFacialRecognitionThresholdPercentage( 65 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getFacialRecognitionThresholdPercentage();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "alarmplugged", false by default.
    */
   AlarmPluggedOn( "alarmplugged" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted from the integer column through booleanFromInt.
            preferencesContainer.setAlarmPluggedOn( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setAlarmPluggedOn( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isAlarmPluggedOn();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "alarmmotion", false by default.
    */
   AlarmMotionOn( "alarmmotion" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // A NULL column returns false; any integer goes through booleanFromInt.
            preferencesContainer.setAlarmMotionOn( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setAlarmMotionOn( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isAlarmMotionOn();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "alarmsilent", false by default.
    */
   AlarmNotificationSilentOn( "alarmsilent" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The stored integer is converted and stored as the silent flag.
            preferencesContainer.setAlarmNotificationSilentOn( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer
            .setAlarmNotificationSilentOn( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isAlarmNotificationSilentOn();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Long kept as text: parsed with Long.parseLong and written back through String.valueOf as
    * STRING, default 30L.
    */
   AlarmEventsSendDelay( "alarmeventssenddelay" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            final String stringValue = preferencesCursor.getString( columnIndex );
            try
            {
               // parseLong accepts an optional sign and digits only: "30" gives 30L, while "30s"
               // throws and the method returns false.
               preferencesContainer.setAlarmEventsSendDelaySeconds( Long.parseLong( stringValue ) );
               return true;
            }
            catch( final NumberFormatException e1 )
            {
               return false;
            }
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default delay is 30L.
         preferencesContainer
            .setAlarmEventsSendDelaySeconds( 30L );

         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final long value = preferencesContainer.getAlarmEventsSendDelaySeconds();
         // String.valueOf(30L) yields "30", which parses back to the same long in setValue.
         final String jsonValue = new PreferenceContainer( getKey(), String.valueOf( value ), PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Integer read from text but written as INT, the same read/write pairing as the facial
    * threshold; default 50.
    */
   AlarmReliability( "alarmreliability" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            try
            {
               // "80" gives 80; a non-numeric string lands in the catch and reports false without
               // changing the container.
               preferencesContainer.setAlarmReliability( Integer.parseInt( preferencesCursor.getString( columnIndex ) ) );
               return true;
            }
            catch( final NumberFormatException e )
            {
               return false;
            }
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // The default is 50.
         preferencesContainer.setAlarmReliability( 50 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getAlarmReliability();

         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "backgroundvalidationactive", false by default.
    */
   BackValidationActive( "backgroundvalidationactive" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted through booleanFromInt like the other integer-backed flags.
            preferencesContainer.setBackgroundValidationActive( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setBackgroundValidationActive( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isBackgroundValidationActive();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "kioskmode", false by default.
    */
   InKioskMode( "kioskmode" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // A non-null integer column is converted and stored as the kiosk flag.
            preferencesContainer.setInKioskMode( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setInKioskMode( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isInKioskMode();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Kept as a string, default "2"; nothing here parses it, so a non-numeric stored value is also
    * accepted.
    */
   ScreensaverTimeout( "screensaver_timeout" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim from the column.
            preferencesContainer.setScreensaverTimeoutValue( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setScreensaverTimeoutValue( "2" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getScreensaverTimeoutValue();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Kept as a string like the timeout above, default "1".
    */
   ScreensaverLightTimeout( "screensaver_light_timeout" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column text is stored without parsing.
            preferencesContainer.setScreensaverLightTimeoutValue( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setScreensaverLightTimeoutValue( "1" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getScreensaverLightTimeoutValue();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Long read with getLong and written as LONG; default Long.MIN_VALUE.
    */
   TimeMachine( "timemachine" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // getLong keeps the full 64-bit range, including the negative default.
            preferencesContainer.setTimeMachineEpoch( preferencesCursor.getLong( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Long.MIN_VALUE is -9223372036854775808, the smallest long, so a check for the unset
         // state has to compare against this exact value rather than 0.
         preferencesContainer.setTimeMachineEpoch( Long.MIN_VALUE );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final long value = preferencesContainer.getTimeMachineEpoch();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.LONG ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text identifier, empty by default, stored and written without parsing.
    */
   PrinterId( "printerid" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Any non-null text replaces the stored identifier.
            preferencesContainer.setPrinterId( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setPrinterId( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getPrinterId();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text under the mixed-case key "printerName", matched exactly by from(); default empty.
    */
   PrinterName( "printerName" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim from the column.
            preferencesContainer.setPrinterName( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setPrinterName( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getPrinterName();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "printerticket", false by default.
    */
   PrinterTicketActive( "printerticket" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column goes through booleanFromInt.
            preferencesContainer.setPrinterTicketActive( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setPrinterTicketActive( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isPrinterTicketActive();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Kept as text with default "0"; no parsing or range check happens here.
    */
   CameraRotationValue( "camerarotation" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim from the column.
            preferencesContainer.setCameraRotationValue( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setCameraRotationValue( "0" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getCameraRotationValue();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean whose key "showuserthumbnail_facerecognition" differs from the constant name; from()
    * maps by key only, so the key string is what must match.
    */
   ShowLastThumbnail( "showuserthumbnail_facerecognition" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column is converted through booleanFromInt.
            preferencesContainer.setShowLastThumbnail( PreferencesUtils
               .booleanFromInt( preferencesCursor.getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setShowLastThumbnail( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isShowLastThumbnail();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Threshold held as text rather than a number, default empty string; any numeric use has to
    * parse it elsewhere.
    */
   FingerprintThreshold( "fingerprintthreshold" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column text is stored without conversion.
            preferencesContainer.setFingerprintThreshold( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setFingerprintThreshold( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getFingerprintThreshold();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text identifier, empty by default.
    */
   FingerprintBluetoothId( "fingerprintbluetoothid" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Any non-null text is stored as-is.
            preferencesContainer.setFingerprintBluetoothId( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setFingerprintBluetoothId( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getFingerprintBluetoothId();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text under the key "fingerprintbluetooth", empty by default.
    */
   FingerprintBluetoothName( "fingerprintbluetooth" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim; no check ties it to the identifier item above.
            preferencesContainer.setFingerprintBluetoothName( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setFingerprintBluetoothName( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getFingerprintBluetoothName();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Int read straight with getInt, with no text parsing, written as INT, default 0.
    */
   TransmissionAvailableCount( "ntransmissiontype" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // getInt is used directly, unlike the text-parsed integers earlier in the enum.
            preferencesContainer.setTransmissionAvailableCount( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setTransmissionAvailableCount( 0 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getTransmissionAvailableCount();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * The only constant whose key is not fixed: getKey appends the current company id, so the
    * stored set is per company.
    */
   TeamsId( "teamsids" )
   {
      @Override
      public String getKey()
      {
         String companyID = "";

         try
         {
            // The company id comes from the global CPAppPreferences.get(), not from the container
            // passed to the hooks, and is turned into text by String.valueOf.
            companyID = String.valueOf( CPAppPreferences.get().getCompanyId() );
         }
         catch( final NullPointerException e )
         {
            // A NullPointerException while fetching the id leaves the suffix empty.
            companyID = "";
         }
         // Company id 42 gives "teamsids-42"; with the fallback the result is "teamsids-", keeping
         // the trailing dash.
         return super.getKey() + "-" + companyID;
      }


      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The JSON array string is decoded into a Set that replaces the container's team ids.
            preferencesContainer.setTeamsIdSet( PreferencesUtils.getSetFromJsonArrayString( preferencesCursor
               .getString( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // A fresh empty HashSet each call, so containers never share one default set instance.
         preferencesContainer.setTeamsIdSet( new HashSet<String>() );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final Set<String> value = preferencesContainer.getTeamsIdSet();
         // getKey() here is the company-suffixed key, used both as the PreferenceContainer name
         // and, via the helper, as the ContentValues key.
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING_SET )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text with a fixed literal default, stored and serialised as plain STRING.
    */
   PreferencesPassword( "prefpassword" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column text is stored verbatim.
            preferencesContainer.setPrefPassword( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setPrefPassword( "0000" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getPrefPassword();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Held as a string, empty by default; nothing here converts it to a count.
    */
   LoginTries( "logintries" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Any non-null text replaces the stored value.
            preferencesContainer.setLoginTries( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setLoginTries( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getLoginTries();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "confirmandcommentstatechange", default true.
    */
   ShowConfirmStateActivity( "confirmandcommentstatechange" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted through booleanFromInt and stored.
            preferencesContainer.setShowConfirmStateActivity( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Starts true; a stored value is needed to turn it off.
         preferencesContainer.setShowConfirmStateActivity( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isShowConfirmStateActivity();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "showuserphoto", false by default.
    */
   ShowUserPhoto( "showuserphoto" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column is converted and stored.
            preferencesContainer.setShowUserPhoto( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setShowUserPhoto( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isShowUserPhoto();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "rfidautologin", false by default.
    */
   RfidAutologin( "rfidautologin" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted from the integer column through booleanFromInt.
            preferencesContainer.setRfidAutologin( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setRfidAutologin( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isRfidAutologin();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text with default "C"; nothing here restricts the stored value to a fixed set of letters.
    */
   TemperatureUnits( "weather_units" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim from the column.
            preferencesContainer.setTemperatureUnits( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setTemperatureUnits( "C" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getTemperatureUnits();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * The key contains dots ("bluetooth.rfid.id") and is used verbatim as both the map key and the
    * ContentValues key.
    */
   RFIDBluetoothId( "bluetooth.rfid.id" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Any non-null text is stored as the identifier.
            preferencesContainer.setRFIDBluetoothId( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setRFIDBluetoothId( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getRFIDBluetoothId();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * "bluetooth.rfid" is a prefix of the identifier key above, but from() matches with equals, so
    * the two never collide.
    */
   RFIDBluetoothName( "bluetooth.rfid" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim; empty by default.
            preferencesContainer.setRFIDBluetoothName( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setRFIDBluetoothName( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getRFIDBluetoothName();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean, false by default.
    */
   EditAbsenceGuidedStepConfirmation( "edit_absence_guided_step_confirmation" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column goes through booleanFromInt.
            preferencesContainer.setEditAbsenceGuidedStepConfirmation( PreferencesUtils
               .booleanFromInt( preferencesCursor.getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer
            .setEditAbsenceGuidedStepConfirmation( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isEditAbsenceGuidedStepConfirmation();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean, default true.
    */
   EditAbsenceGuidedStepDigiDocs( "edit_absence_guided_step_digital_docs" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted from the integer column and stored.
            preferencesContainer.setEditAbsenceGuidedStepDigiDocs( PreferencesUtils
               .booleanFromInt( preferencesCursor.getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Starts true, unlike the confirmation step above, which starts false.
         preferencesContainer
            .setEditAbsenceGuidedStepDigiDocs( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isEditAbsenceGuidedStepDigiDocs();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean, default true.
    */
   EditAbsenceGuidedStepNotes( "edit_absence_guided_step_notes" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The stored integer is converted through booleanFromInt.
            preferencesContainer.setEditAbsenceGuidedStepNotes( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setEditAbsenceGuidedStepNotes( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isEditAbsenceGuidedStepNotes();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean under "facial_detection_foreground", driving the container's
    * facial-detection-on-foreground flag, false by default.
    */
   FacialValidationActive( "facial_detection_foreground" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // A non-null integer column is converted and stored.
            preferencesContainer.setFacialDetectionOnForeground( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setFacialDetectionOnForeground( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isFacialDetectionOnForeground();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Int read with getInt and written as INT, default -1.
    */
   SuggestingStateLastStateConfigurationId( "suggesting_state_last_conf_id" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // getInt reads the id directly with no text parsing.
            preferencesContainer.setSuggestingStateLastStateConfigurationId( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         // Default -1; a stored 0 is a distinct value, so checks for the unset state must test for
         // -1, not 0.
         preferencesContainer.setSuggestingStateLastStateConfigurationId( -1 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getSuggestingStateLastStateConfigurationId();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Int offset read with getInt and written as INT, default 0.
    */
   SuggestingStateEndTimeOffsetMs( "suggesting_state_end_time_offset_ms" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Held in an int, so the largest value is 2,147,483,647; if read as milliseconds, as
            // the key says, that is about 24.8 days.
            preferencesContainer.setSuggestingStateEndTimeOffsetMs( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setSuggestingStateEndTimeOffsetMs( 0 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getSuggestingStateEndTimeOffsetMs();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Int offset with the same int range and a 0 default as the end offset.
    */
   SuggestingStateStartTimeOffsetMs( "suggesting_state_start_time_offset_ms" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Read with getInt, no text parsing.
            preferencesContainer.setSuggestingStateStartTimeOffsetMs( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setSuggestingStateStartTimeOffsetMs( 0 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getSuggestingStateStartTimeOffsetMs();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text stored and written as STRING, empty by default; nothing here parses its contents.
    */
   ExportDocData( "export_doc_data" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The column text is stored verbatim.
            preferencesContainer.setExportDocDataString( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setExportDocDataString( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getExportDocDataString();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean, default true.
    */
   ShowOnMainMenuSearch( "show_on_main_menu_search" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted from the integer column through booleanFromInt.
            preferencesContainer.setShowOnMainMenuSearch( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setShowOnMainMenuSearch( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isShowOnMainMenuSearch();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean, default true like the search item above.
    */
   ShowOnMainMenuTeams( "show_on_main_menu_teams" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The integer column is converted and stored.
            preferencesContainer.setShowOnMainMenuTeams( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setShowOnMainMenuTeams( true );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isShowOnMainMenuTeams();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Text value, empty by default; the getter used when writing carries an extra Mp prefix that
    * the setter lacks.
    */
   BackupBiometricDataDropboxKey( "backup_biometric_data_dropbox_key" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored verbatim from the column.
            preferencesContainer.setBackupBiometricDataDropboxKey( preferencesCursor.getString( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setBackupBiometricDataDropboxKey( "" );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final String value = preferencesContainer.getMpBackupBiometricDataDropboxKey();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.STRING )
            .toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Integer type id read with getInt, written as INT, default 3.
    */
   BackupBiometricDataDropboxIntervalType( "backup_biometric_data_dropbox_interval_type" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // The int is stored directly with no range check.
            preferencesContainer.setBackupBiometricDataDropboxIntervalTypeId( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setBackupBiometricDataDropboxIntervalTypeId( 3 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getBackupBiometricDataDropboxIntervalTypeId();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Integer read with getInt, default 1, written as INT.
    */
   BackupBiometricDataDropboxIntervalValue( "backup_biometric_data_dropbox_interval_value" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored directly from the column without validation.
            preferencesContainer.setBackupBiometricDataDropboxIntervalValue( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setBackupBiometricDataDropboxIntervalValue( 1 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getBackupBiometricDataDropboxIntervalValue();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Long read with getLong and written as LONG, default 0L.
    */
   BackupBiometricDataDropboxNextEpoch( "backup_biometric_data_dropbox_next_epoch" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // getLong keeps values above the int limit intact.
            preferencesContainer.setBackupBiometricDataDropboxNextEpoch( preferencesCursor.getLong( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setBackupBiometricDataDropboxNextEpoch( 0L );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final long value = preferencesContainer.getBackupBiometricDataDropboxNextEpoch();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.LONG ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Int read with getInt and written as INT, default 0; one day is 86,400,000 ms, which fits well
    * within the int range.
    */
   BackupBiometricDataDropboxTimeOfDayMillis( "backup_biometric_data_dropbox_time_of_day_millis" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Stored directly; nothing here bounds the value to a single day.
            preferencesContainer.setBackupBiometricDataDropboxTimeOfDayMillis( preferencesCursor.getInt( columnIndex ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer
            .setBackupBiometricDataDropboxTimeOfDayMillis( 0 );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final int value = preferencesContainer.getBackupBiometricDataDropboxTimeOfDayMillis();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.INT ).toJsonString();
         return getContentValues( jsonValue );
      }
   },

   /**
    * Boolean, false by default.
    */
   IsBackupBiometricDataDropboxEnabled( "backup_biometric_data_dropbox_enabled" )
   {
      @Override
      public boolean setValue( final CPAppPreferences preferencesContainer, final Cursor preferencesCursor,
         final int columnIndex )
      {
         if( preferencesCursor.isNull( columnIndex ) != true )
         {
            // Converted from the integer column through booleanFromInt.
            preferencesContainer.setBackupBiometricDataDropboxEnabled( PreferencesUtils.booleanFromInt( preferencesCursor
               .getInt( columnIndex ) ) );
            return true;
         }
         else
         {
            return false;
         }
      }


      @Override
      public boolean setDefault( final CPAppPreferences preferencesContainer )
      {
         preferencesContainer.setBackupBiometricDataDropboxEnabled( false );
         return true;
      }


      @Override
      public ContentValues getContentValues( final CPAppPreferences preferencesContainer )
      {
         final boolean value = preferencesContainer.isBackupBiometricDataDropboxEnabled();
         final String jsonValue = new PreferenceContainer( getKey(), value, PreferenceType.BOOLEAN ).toJsonString();
         return getContentValues( jsonValue );
      }
   };

   /**
    * Key-to-constant lookup filled once in the static block; from() adds further entries as
    * lookups happen.
    */
   private static final Map<String, CPPreferencesItemEnum> sCache = new HashMap<String, CPPreferencesItemEnum>();

   /**
    * Runs after all constants are constructed, because enum constants are initialised before other
    * static initialisers in the same class.
    */
   static
   {
      for( final CPPreferencesItemEnum instance : values() )
      {
         // getKey() is dispatched per constant, so TeamsId is registered under its
         // company-suffixed key as computed at this moment; if two constants shared a key, the
         // later one in declaration order would overwrite the earlier.
         sCache.put( instance.getKey(), instance );
      }
   }

   /**
    * Set once by the constructor and read through getKey.
    */
   private String mKey = null;


   /**
    * Enum constructors are implicitly private; each constant passes in its storage key.
    */
   private CPPreferencesItemEnum( final String key )
   {
      mKey = key;
   }

   /**
    * Resolves a stored key to its constant: a cache hit first, then a linear scan of values() for
    * non-null keys, and None for a null key.
    */
   public static CPPreferencesItemEnum from( final String key )
   {
      CPPreferencesItemEnum instance = sCache.get( key );
      // A miss happens for keys not registered at class initialization, such as a TeamsId key for
      // a different company id.
      if( null == instance )
      {
         // A null key is never scanned or stored in the map; it goes straight to None.
         if( null != key )
         {
            for( final CPPreferencesItemEnum ownerItem : values() )
            {
               // The scan calls getKey() afresh on each constant, so TeamsId matches its current
               // key, e.g. "teamsids-7" once the company id is 7.
               if( ownerItem.getKey().equals( key ) )
               {
                  // instance found, add to cache
                  instance = ownerItem;
                  break;
               }
            }
            // The outcome is stored under the requested key whether or not a constant matched; a
            // key that no constant carries leaves instance as null, and that null is what the
            // method returns.
            sCache.put( key, instance );
         }
         else
         {
            instance = CPPreferencesItemEnum.None;
         }
      }
      // Returns the cached or scanned constant, None for a null key, or null when nothing matched.
      return instance;
   }


   /**
    * Returns the raw constructor key; TeamsId builds on this through super.getKey().
    */
   @Override
   public String getKey()
   {
      return mKey;
   }


   /**
    * Shared by every constant's getContentValues except None's; it builds a fresh ContentValues
    * keyed by getKey(), so TeamsId's entry carries the company-suffixed name.
    */
   protected ContentValues getContentValues( final String jsonValue )
   {
      ContentValues entry;
      entry = new ContentValues();
      // A null or empty JSON string yields an empty ContentValues: "" gives size 0, while any
      // non-empty string gives exactly one entry.
      if( null != jsonValue && jsonValue.length() > 0 )
      {
         entry.put( getKey(), jsonValue );
      }
      return entry;
   }
}
