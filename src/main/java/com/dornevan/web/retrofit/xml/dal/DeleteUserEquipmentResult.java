package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP response for the delete user equipment call: whether the equipment was deleted.
 * strict=false ignores unmapped envelope content.
 */
@Root(name = "Envelope", strict = false)
public class DeleteUserEquipmentResult {
    @Element(name = "DeleteUserEquipmentResult")
    @Path("Body/DeleteUserEquipmentResponse")
    private boolean Success;

    public boolean isSuccess() {
        return Success;
    }
}
