/*
 * Reads LastFuelInfo records from an XML response into the caller's list. A LastFuelInfo start tag
 * creates the current record. Each child end tag asks the inner factory for a column by element
 * name, and that column sets one field from the trimmed text. The LastFuelInfo end tag appends the
 * record and resets it to null. Records are only appended, because startDocument here does not
 * clear the list.
 */
package com.dornevan.xml;

import com.dornevan.dal.LastFuelInfo;
import com.dornevan.utils.ObjectTypeParseUtils;
import com.dornevan.web.dal.WSParseColumnFactory;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LastFuelInfoXMLHandler extends QuatenusDefaultHandler
{
    /**
     * The record being filled, or null outside a LastFuelInfo element; the null check in
     * endMyElement relies on this.
     */
    private LastFuelInfo mLastFuelInfo = null;
    /**
     * The caller's list, filled in place and never cleared by this handler.
     */
    private final List<LastFuelInfo> mList;
    /**
     * One factory per handler, asked for a column at each child end tag that has text.
     */
    private final ColumnsParseFactory mColumnsParseFactory;


    public LastFuelInfoXMLHandler(List<LastFuelInfo> list, QuatenusEncryptedResult encryptedResult)
    {
        super(encryptedResult);
        mList = list;
        mColumnsParseFactory = new ColumnsParseFactory();
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException
    {
        //Values outside a <LastFuelInfo> element are ignored
        if (mLastFuelInfo != null) {
            if (localName.equals("LastFuelInfo")) {//the sub-element ends
                mList.add(mLastFuelInfo);
                // Resetting to null makes text outside any record, such as a stray sibling value,
                // leave the added record untouched.
                mLastFuelInfo = null;
            }
            else
            {
                // A child with no text keeps the field's current value.
                if (!valorActual.toString().equals(""))
                {
                    // Unknown names get newFrom's default column, which changes nothing; the null
                    // check covers from returning no column.
                    final WSParseColumnFactory.WSParseColumn column = mColumnsParseFactory.from(localName);
                    if (column != null) {
                        // The value setColumn returns becomes the current record. If a column
                        // returned null, the later children would be ignored and the record would
                        // never be added, because the closing tag is skipped once mLastFuelInfo is
                        // null.
                        mLastFuelInfo = (LastFuelInfo) column.setColumn(mLastFuelInfo, getCurrentValueAsString());
                    }
                }
            }
        }
        // Here the buffer is cleared at every end tag, and also at start tags. The next value is the
        // text since the previous tag, and trimming removes the whitespace in between.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        valorActual.delete(0, valorActual.length());
        // A nested LastFuelInfo start would replace the current record before that record is
        // added.
        if (localName.equals("LastFuelInfo")) {
        	mLastFuelInfo = new LastFuelInfo();
        }
    }

    /**
     * Maps each single-letter child element name to a column that parses the text and calls one
     * LastFuelInfo setter.
     */
    private class ColumnsParseFactory extends WSParseColumnFactory {
        /**
         * Equals the number of named cases in newFrom, which are the letters a through j.
         */
        private static final int COLUMNS_COUNT = 10;
        private static final String DEVICE_ID = "a";
        private static final String LOCATION_ID = "b";
        private static final String LOCATION_EPOCH_UTC = "c";
        private static final String IGNITION_ON = "d";
        private static final String FUEL_LEVEL_PERCENTAGE = "e";
        private static final String FUEL_LEVEL = "f";
        private static final String FUEL_TRIP = "g";
        private static final String TOTAL_FUEL_USED = "h";
        private static final String TOTAL_FUEL_IDLE_USED = "i";
        private static final String INITIAL_LOCATION_ID = "j";

        public ColumnsParseFactory(){
            super(COLUMNS_COUNT);
        }

        @Override
        protected WSParseColumn<LastFuelInfo> newFrom(String columnName)
        {
            WSParseColumn<LastFuelInfo> column;
            // The constant values are the element names matched here, so changing one changes
            // which element fills which field.
            switch (columnName) {
                case DEVICE_ID:
                    column = new WSParseColumn<LastFuelInfo>(1, 0L, DEVICE_ID) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            // Device id and location id use the plain int and long parsers, while
                            // the other columns use the OrNull variants.
                            return object.setDeviceId(ObjectTypeParseUtils.getAsInt(value));
                        }
                    };
                    break;
                case LOCATION_ID:
                    column = new WSParseColumn<LastFuelInfo>(1, 1L, LOCATION_ID) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setLocationId(ObjectTypeParseUtils.getAsLong(value));
                        }
                    };
                    break;
                case LOCATION_EPOCH_UTC:
                    column = new WSParseColumn<LastFuelInfo>(1, 2L, LOCATION_EPOCH_UTC) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setLocationDateEpochUTC(ObjectTypeParseUtils.getAsLongOrNull(value));
                        }
                    };
                    break;
                case IGNITION_ON:
                    column = new WSParseColumn<LastFuelInfo>(1, 4L, IGNITION_ON) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setIgnitionOn(ObjectTypeParseUtils.getAsBooleanOrNull(value));
                        }
                    };
                    break;
                case FUEL_LEVEL_PERCENTAGE:
                    column = new WSParseColumn<LastFuelInfo>(1, 8L, FUEL_LEVEL_PERCENTAGE) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setFuelLevelPercentage(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                    break;
                case FUEL_LEVEL:
                    column = new WSParseColumn<LastFuelInfo>(1, 16L, FUEL_LEVEL) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setFuelLevel(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                    break;
                case FUEL_TRIP:
                    column = new WSParseColumn<LastFuelInfo>(1, 32L, FUEL_TRIP) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setFuelTrip(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                    break;
                case TOTAL_FUEL_USED:
                    column = new WSParseColumn<LastFuelInfo>(1, 64L, TOTAL_FUEL_USED) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setTotalFuelUsed(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                    break;
                case TOTAL_FUEL_IDLE_USED:
                    column = new WSParseColumn<LastFuelInfo>(1, 128L, TOTAL_FUEL_IDLE_USED) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setTotalFuelIdleUsed(ObjectTypeParseUtils.getAsDoubleOrNull(value));
                        }
                    };
                    break;
                case INITIAL_LOCATION_ID:
                    column = new WSParseColumn<LastFuelInfo>(1, 256L, INITIAL_LOCATION_ID) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object.setInitialLocationId(ObjectTypeParseUtils.getAsLongOrNull(value));
                        }
                    };
                    break;
                default:
                    // Any other name gets a column that returns the record unchanged, so unknown
                    // children are ignored rather than rejected.
                    column = new WSParseColumn<LastFuelInfo>(0, 0L, columnName) {
                        @Override
                        public LastFuelInfo setColumn(LastFuelInfo object, String value) {
                            return object;
                        }
                    };
                    break;
            }
            return column;
        }
    }
}
