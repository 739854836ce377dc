/*
 * Room type converters that store lists of ids as comma-separated text, each id in angle brackets,
 * and map the equipment operation and history action enums to and from strings.
 */
package com.pelronix.database.room.converters;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.entity.UserEquipmentHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Converters {

    /**
     * Splits on commas and strips the brackets, so "<3>,<12>" reads back as [3, 12]. Null or empty
     * text gives an empty list. An entry that fails to parse, such as "<x>", is logged and dropped
     * rather than failing the read.
     */
    @TypeConverter
    public static List<Long> longStringToList(String groupIdsStr) {
        List<Long> listIds = new ArrayList<>();

        if (!TextUtils.isEmpty(groupIdsStr)) {
            String[] groupIds = groupIdsStr.split(",");

            for (String groupId : groupIds) {
                groupId = groupId.replaceAll("<","");
                groupId = groupId.replaceAll(">","");

                try {
                    listIds.add(Long.parseLong(groupId));
                }catch (NumberFormatException e) {
                    LogUtils.printException(e);
                }
            }
        }

        return listIds;
    }

    @TypeConverter
    public static String longListToString(List<Long> userEquipmentGroupIds) {
        // Each id becomes <id>, so a LIKE pattern such as '%<3>%' matches id 3 but not 13 or 30;
        // [3, 12] gives "<3>,<12>". Locale.US keeps the digits ASCII on any device. A null element
        // is written as <null>, which longStringToList later drops.
        List<String> groupIds = new ArrayList<>();

        for (Long userEquipmentGroupId : userEquipmentGroupIds) {
            groupIds.add(String.format(Locale.US, "<%d>",userEquipmentGroupId));
        }

        String result = ArrayUtils.join(",", groupIds.toArray(new String[0]));

        return result;
    }

    @TypeConverter
    public static UserEquipment.Operation stringToOperation(String operationStr) {
        return UserEquipment.Operation.by(operationStr);
    }

    @TypeConverter
    public static  String operationToString(UserEquipment.Operation operation) {
        // A null operation is stored as the id of None, so this method never writes null to the
        // column.
        if (operation == null) {
            operation = UserEquipment.Operation.None;
        }
        return String.valueOf(operation.getId());
    }

    @TypeConverter
    public static UserEquipmentHistory.Action stringToAction(String operationStr) {
        return UserEquipmentHistory.Action.by(operationStr);
    }

    @TypeConverter
    public static  String actionToString(UserEquipmentHistory.Action action) {
        // Unlike operations, a null action stays null in the column.
        if (action == null) {
            return null;
        }
        return action.getCode();
    }
}
