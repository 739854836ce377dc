/*
 * Mutable record for a device entry: identifiers, owning company, enabled flag, descriptive text,
 * type code and an optional container. Besides getters and setters, it can write itself as an
 * AvailableDevice XML element into a serializer supplied by the caller. It can also compare itself
 * field by field with another device. DeviceTypeEnum pairs a numeric type id with a type code,
 * while Device stores only the code, as a plain string.
 */
package com.dornevan.dal;

import androidx.core.util.ObjectsCompat;

import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class Device
{
    public enum DeviceTypeEnum
    {
        QMXAT(2, "QMXAT");

        private int deviceTypeId;
        private String deviceTypeCode;

        DeviceTypeEnum(int deviceId, String deviceCode)
        {
            this.deviceTypeId = deviceId;
            this.deviceTypeCode = deviceCode;
        }

        public int getDeviceTypeId()
        {
            return deviceTypeId;
        }

        public String getDeviceTypeCode()
        {
            return deviceTypeCode;
        }
    }

    /**
     * Boxed so it can be null, as it is for a device built with the no-argument constructor.
     */
    private Integer id;
    private int companyId;
    private String imei;
    private String serialNumber;
    private boolean isEnabled;
    private String companyName;
    private String description;
    private String deviceTypeCode;
    /**
     * Nullable; the constructor without a container id leaves it null.
     */
    private Integer containerId;

    public Device(Integer id, int companyId, String imei, String serialNumber, boolean isEnabled, String companyName, String description, Integer containerId, String deviceTypeCode)
    {
        this.id = id;
        this.companyId = companyId;
        this.imei = imei;
        this.serialNumber = serialNumber;
        this.isEnabled = isEnabled;
        this.companyName = companyName;
        this.description = description;
        this.containerId = containerId;
        this.deviceTypeCode = deviceTypeCode;
    }

    public Device(Integer id, int companyId, String imei, String serialNumber, boolean isEnabled, String companyName, String description, String deviceTypeCode)
    {
        this(id, companyId, imei, serialNumber, isEnabled, companyName, description, null, deviceTypeCode);
    }

    /**
     * Empty device: null id, company -1, empty strings and a null container id, so hasImei and
     * hasDescription both return false.
     */
    public Device()
    {
        this(null, -1, "", "", false, "", "", "");
    }

    public int getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(int companyId)
    {
        this.companyId = companyId;
    }

    public String getImei()
    {
        return imei;
    }

    /**
     * False for both a null and an empty IMEI.
     */
    public boolean hasImei()
    {
        return getImei() != null && getImei().length() > 0;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public void setEnabled(boolean enabled)
    {
        isEnabled = enabled;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean hasDescription()
    {
        return getDescription() != null && getDescription().length() > 0;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id) { this.id = id; }

    public Integer getContainerId() { return containerId; }

    public void setContainerId(Integer id) { this.containerId = id; }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public String getDeviceTypeCode()
    {
        return deviceTypeCode;
    }

    public void setDeviceTypeCode(String deviceTypeCode)
    {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    /**
     * Writes one AvailableDevice element at the serializer's current position; it neither starts
     * nor ends the document.
     */
    public void getXml(XmlSerializer serializer)
    {
        // Any exception from the serializer or XMLUtils is caught and ignored, so a failure midway
        // can leave AvailableDevice open without its end tag, and the caller is not told.
        try
        {
            serializer.startTag("", "AvailableDevice");

            // DeviceId and Imei are both written from the IMEI; the id field and the device type
            // code are not written.
            XMLUtils.addXMLTag(serializer, "DeviceId", this.getImei());
            XMLUtils.addXMLTag(serializer, "Imei", this.getImei());
            XMLUtils.addXMLTag(serializer, "SerialNumber", this.getSerialNumber());
            XMLUtils.addXMLTag(serializer, "CompanyId", Integer.toString(this.getCompanyId()));
            XMLUtils.addXMLTag(serializer, "ContainerId", this.getContainerId());
            XMLUtils.addXMLTag(serializer, "IsEnabled", String.valueOf(this.isEnabled()));
            XMLUtils.addXMLTag(serializer, "Company", this.getCompanyName());
            XMLUtils.addXMLTag(serializer, "DeviceDescription", this.getDescription());

            serializer.endTag("", "AvailableDevice");

        }
        catch (Exception ex)
        {
        }
    }

    /**
     * This overloads rather than overrides equals(Object), so collections, which call
     * equals(Object), fall back to identity. id, description and device type code are not
     * compared, and containerId is compared null-safely. A null company name, IMEI or serial
     * number on this object, or a null d, throws NullPointerException.
     */
    public boolean equals(Device d)
    {
        return getCompanyId() == d.getCompanyId()
                && getCompanyName().equals(d.getCompanyName())
                && getImei().equals(d.getImei())
                && getSerialNumber().equals(d.getSerialNumber())
                && isEnabled() == d.isEnabled()
                && ObjectsCompat.equals(containerId, d.containerId);
    }
}
