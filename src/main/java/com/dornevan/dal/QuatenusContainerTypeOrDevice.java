/*
 * Represents one row of a tree that is either a container or a device, told apart by which id is
 * set, and writes it as a single flat XML element. The container part lives in the base class. The
 * device id, code, description, encryption flag and an attached status object are kept here. Every
 * constructor funnels into the eight-argument one, and null Integer arguments need casts to pick
 * the intended overload.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusContainerTypeOrDevice extends QuatenusContainerTypeSimple {

    private Integer   mDeviceId;
    private String    mDeviceCode;
    private String    mDeviceDescription;
    private boolean   mEncrypted;

    private DeviceStatusSimple mDeviceStatusSimple;

    /**
     * Every other constructor ends here. The status object starts null until setDeviceStatusSimple
     * is called.
     */
    public QuatenusContainerTypeOrDevice(Integer deviceId, String deviceCode, String deviceDescription,
                                         Integer parentContainerId, Integer containerId, String containerText,
                                         Integer totalChildren, boolean isEncrypted) {
        super(containerId, containerText, parentContainerId, totalChildren);

        mDeviceId = deviceId;
        mDeviceCode = deviceCode;
        mDeviceDescription = deviceDescription;
        mEncrypted = isEncrypted;
        mDeviceStatusSimple = null;
    }

    // this is constructor for devices
    public QuatenusContainerTypeOrDevice( Integer deviceId, String deviceCode, String deviceDescription, Integer parentContainerId) {
        // Passes a null container id and a null total, so isContainer is false and isDevice
        // depends only on deviceId being non-null.
        this( deviceId, deviceCode, deviceDescription, parentContainerId, null, "", null, false );
    }

    // this is constructor for children containers
    public QuatenusContainerTypeOrDevice(Integer containerId, String containerText, Integer parentContainerId, Integer totalChildren) {
        // All device fields are null here, so isDevice is false for these nodes.
        this( null, null, null, parentContainerId, containerId, containerText, totalChildren, false );
    }

    // this is constructor for children containers
    public QuatenusContainerTypeOrDevice( Integer containerId, String containerText, Integer parentContainerId) {
        this( containerId, containerText, parentContainerId, null );
    }

    // this is constructor for root containers
    public QuatenusContainerTypeOrDevice( Integer containerId, String nodeText) {
        // The (Integer) cast selects the four-argument container constructor rather than the
        // device one, since a bare null fits both String and Integer. The result has no parent and
        // a null child total.
        this( containerId, nodeText, (Integer) null, null );
    }

    public QuatenusContainerTypeOrDevice() {
        // Here the (String) cast selects the device constructor. That gives a device code of "", a
        // container text of "" and every id null, so isDevice and isContainer both return false.
        this( null, "", (String) null, null );
    }

    public Integer getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId( Integer value ) {
        mDeviceId = value;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public void setDeviceCode( String value ) {
        mDeviceCode = value;
    }

    public String getDeviceDescription() {
        return mDeviceDescription;
    }

    public void setDeviceDescription( String value ) {
        mDeviceDescription = value;
    }

    public DeviceStatusSimple getDeviceStatusSimple() {
        return mDeviceStatusSimple;
    }

    public void setDeviceStatusSimple( DeviceStatusSimple value ) {
        mDeviceStatusSimple = value;
    }

    public boolean isDevice() {
        // The two checks are not exclusive: passing both ids to the eight-argument constructor
        // makes isDevice and isContainer both true.
        return getDeviceId() != null;
    }

    public boolean isContainer() {
        return getContainerId() != null;
    }

    public boolean isEncrypted() {
        return mEncrypted;
    }

    public void setEncrypted( boolean isEncrypted ) {
        mEncrypted = isEncrypted;
    }
    
    public void getXml( XmlSerializer serializer ) {

        try {
            String rootTagName = "QTreeViewNodeForMobile";

            serializer.startTag( "", rootTagName );

            // Each optional field is emitted only when non-null, so device rows omit NodeId and
            // container rows omit DeviceId. IsEncrypted is the only element that is always
            // written.
            if (getContainerId() != null)
                XMLUtils.addXMLTag( serializer, "NodeId", getContainerId() );
            if (getName() != null)
                XMLUtils.addXMLTag( serializer, "NodeText", getName() );
            // This is the stored total passed to the constructor, not a count of loaded children,
            // and it may be null.
            if (getChildsSize() != null)
                XMLUtils.addXMLTag( serializer, "TotalChildren", getChildsSize() );
            if (getDeviceCode() != null)
                XMLUtils.addXMLTag( serializer, "DeviceCode", getDeviceCode() );
            if (getDeviceDescription() != null)
                XMLUtils.addXMLTag( serializer, "DeviceDescription", getDeviceDescription() );
            if (getDeviceId() != null)
                XMLUtils.addXMLTag( serializer, "DeviceId", getDeviceId() );
            if (getParentId() != null)
                XMLUtils.addXMLTag( serializer, "ParentNodeId", getParentId() );
            XMLUtils.addXMLTag( serializer, "IsEncrypted", isEncrypted() );

            serializer.endTag( "", rootTagName );
        }
        catch ( Exception e ) {
            Logger.Log( "Quatenus Error", "QuatenusContainerTypeOrDevice::getXml", e.toString(), e, Logger.LogType.ERROR );
        }
    }

}
