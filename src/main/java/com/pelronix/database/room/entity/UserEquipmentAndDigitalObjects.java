/*
 * Pairs one equipment with its digital objects. On the first read after each set, it keeps only
 * objects of scope "Equipment" and orders them with ids above zero ascending, followed by the rest
 * descending.
 */
package com.pelronix.database.room.entity;

import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserEquipmentAndDigitalObjects {
    private UserEquipment userEquipment = null;
    /**
     * True while the current list has not been filtered and sorted; getDigitalObjects clears it
     * and setDigitalObjects sets it again.
     */
    private boolean excludeNonEquipments = true;
    private List<DigitalObject> digitalObjects = new ArrayList<>();

    public UserEquipmentAndDigitalObjects() {
    }

    public UserEquipment getUserEquipment() {
        return userEquipment;
    }

    public void setUserEquipment(UserEquipment userEquipment) {
        this.userEquipment = userEquipment;
    }

    public List<DigitalObject> getDigitalObjects() {
        if (excludeNonEquipments) {
            excludeNonEquipments = false;
            List<DigitalObject> synced = new ArrayList<>();
            List<DigitalObject> local = new ArrayList<>();
            for (DigitalObject digitalObject : digitalObjects)
                if (ObjectsCompat.equals(digitalObject.getScope(), "Equipment"))
                    if (digitalObject.getDigitalObjectId() > 0)
                        synced.add(digitalObject);
                    else
                        local.add(digitalObject);

            Collections.sort(synced, (o1, o2) -> {
                long id1 = o1.getDigitalObjectId();
                long id2 = o2.getDigitalObjectId();
                return (id1 < id2 ? -1 : (id1 == id2 ? 0 : 1));
            });
            // The parameters are swapped, so local ids sort descending, as in -1, -3, -5. Overall,
            // Equipment-scope ids 5, -3, 1, -1 become 1, 5, -1, -3.
            Collections.sort(local, (o2, o1) -> {
                long id1 = o1.getDigitalObjectId();
                long id2 = o2.getDigitalObjectId();
                return (id1 < id2 ? -1 : (id1 == id2 ? 0 : 1));
            });

            synced.addAll(local);

            // Rewrites the list passed to setDigitalObjects in place, so the caller's list changes
            // too. Items added afterwards are not filtered until the next set.
            digitalObjects.clear();
            digitalObjects.addAll(synced);
        }

        return digitalObjects;
    }

    public void setDigitalObjects(List<DigitalObject> digitalObjects) {
        this.digitalObjects = digitalObjects;
        this.excludeNonEquipments = true;
    }
}
