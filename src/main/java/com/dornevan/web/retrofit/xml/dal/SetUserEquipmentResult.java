package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the set user equipment call: the stored equipment's id (new when the server
 * created it) and its last update date (epoch in milliseconds). strict=false ignores unmapped
 * envelope content.
 */
@Root(name = "Envelope", strict = false)
public class SetUserEquipmentResult {
    @Element(name = "UserEquipmentId")
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private long UserEquipmentId;

    @Element(name = "LastUpdatedDate", required = false)
    @Path("Body/SetUserEquipmentResponse/SetUserEquipmentResult")
    private long LastUpdatedDate;

    public long getUserEquipmentId() {
        return UserEquipmentId;
    }

    public long getLastUpdatedDate() {
        return LastUpdatedDate;
    }
}
