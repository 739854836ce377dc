/*
 * SAX handler that turns a device-role reply into DeviceRole objects, each with its
 * DeviceRoleService entries, and records the DeviceId value. It appends the roles to a
 * caller-owned list and clears that list at each document start. startElement opens new objects
 * and pushes a breadcrumb. endMyElement pops it, then uses the parent now on top to tell whether
 * the closing element is a role, a service, or a field of either.
 */
package com.dornevan.roles.web.xml;

import com.dornevan.roles.web.activeColumnsEnums.DeviceRoleActiveColumns;
import com.dornevan.roles.web.activeColumnsEnums.DeviceRoleServiceActiveColumns;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDeviceRolesPostXMLHandler extends QuatenusDefaultHandler {

    private List<DeviceRole> mDeviceRolesList;
    private BreadcrumbStack mBreadcrumbStack;
    private Integer deviceId;
    private DeviceRole mDeviceRole;
    private DeviceRoleService mDeviceRoleService;

    public GetDeviceRolesPostXMLHandler(List<DeviceRole> deviceRolesList, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.mDeviceRolesList = deviceRolesList;
        mBreadcrumbStack = new BreadcrumbStack();
        this.deviceId = null;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.valorActual = new StringBuilder();
        mDeviceRolesList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Empties the text buffer so it holds only text read after this tag, which at a leaf's end
        // is that leaf's value.
        this.valorActual.delete(0, this.valorActual.length());
        BreadcrumbElement parentElement = mBreadcrumbStack.peekOrEmpty();
        if (localName.equals("Role")) {
            mDeviceRole = new DeviceRole();
        } else if (localName.equals("rs") && parentElement.getValue().equals(DeviceRoleActiveColumns.RoleServices.getName())) {
            mDeviceRoleService = new DeviceRoleService();
        }
        // Pushed after the checks above, so peekOrEmpty there still gave this element's parent.
        mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        // Popping first leaves the parent on top. For Role > RoleServices > rs > X, closing X
        // leaves rs, whose parent is the RoleServices element, so X is read as a service field.
        mBreadcrumbStack.pop();
        BreadcrumbElement parentElement = mBreadcrumbStack.peekOrEmpty();
        if (localName.equals("DeviceId")) {
            deviceId = this.getCurrentValueAsIntOrNull();
        } else if (localName.equals("Role")) {
            mDeviceRolesList.add(mDeviceRole);
        } else if (localName.equals("rs") && parentElement.getValue().equals(DeviceRoleActiveColumns.RoleServices.getName())) {
            // The service takes the role type mDeviceRole holds when rs closes, so that type must
            // come from a Role child read earlier.
            mDeviceRoleService.setRoleServiceType(mDeviceRole.getRoleType());
            mDeviceRole.getDeviceRoleServices().add(mDeviceRoleService);
        } else if (parentElement.getValue().equals("rs")
                && parentElement.getParent().getValue().equals(DeviceRoleActiveColumns.RoleServices.getName())) {
            // from returns null for names with no matching column, so those elements are ignored;
            // setColumn's result replaces the current object.
            DeviceRoleServiceActiveColumns column = DeviceRoleServiceActiveColumns.from(localName);
            if (column != null) {
                mDeviceRoleService = column.setColumn(mDeviceRoleService, this.getCurrentValueAsString());
            }
        } else if (parentElement.getValue().equals("Role")) {
            DeviceRoleActiveColumns column = DeviceRoleActiveColumns.from(localName);
            if (column != null) {
                mDeviceRole = column.setColumn(mDeviceRole, this.getCurrentValueAsString());
            }
        }
    }

}
