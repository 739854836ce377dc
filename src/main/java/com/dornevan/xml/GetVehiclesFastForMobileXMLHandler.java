/*
 * Builds a single VehicleForMobile result from a SAX stream and hands it to the caller at
 * construction time, so the caller's list holds it before parsing starts. A Rows element opens a
 * fresh vehicle list, and each VehicleForMobileContract opens a vehicle that is appended when it
 * closes. The closing Rows tag turns that list into the array stored on the result. TotalRows and
 * the child elements a to i are copied from the shared buffer valorActual, which is emptied on
 * every start and end tag.
 */
package com.dornevan.xml;

import com.google.gson.Gson;
import com.dornevan.web.json.contract.response.VehicleForMobile;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesFastForMobileXMLHandler extends QuatenusDefaultHandler {
    private VehicleForMobile.Vehicle mVehicle = null;
    private List<VehicleForMobile.Vehicle> mVehicleList = null;
    private final Gson mGson = new Gson();
    private VehicleForMobile mVehicleForMobile = new VehicleForMobile();

    public GetVehiclesFastForMobileXMLHandler(List<VehicleForMobile> itemsList, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        // Exactly one result object is added per handler, and it is filled in place while parsing
        // runs.
        itemsList.add(mVehicleForMobile);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());

        // Rows must open before any VehicleForMobileContract, because endMyElement appends to
        // mVehicleList, which only startElement creates.
        if (localName.equals("VehicleForMobileContract")) {
            this.mVehicle = new VehicleForMobile.Vehicle();
        } else if (localName.equals("Rows")) {
            this.mVehicleList = new ArrayList<>();
        }
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("VehicleForMobileContract")) {
            this.mVehicleList.add(this.mVehicle);
        } else if (localName.equals("Rows")) {
            // The array is sized from the list, so three closed contracts give a three-element
            // array.
            this.mVehicleForMobile.setVehicles(mVehicleList.toArray(new VehicleForMobile.Vehicle[mVehicleList.size()]));
        } else if (valorActual.length() != 0) {
            if (localName.equals("TotalRows")) {
                this.mVehicleForMobile.setTotalRowsCount(getCurrentValueAsInt());
            } else if (localName.equals("a")) {
                this.mVehicle.setDeviceId(getCurrentValueAsInt());
            } else if (localName.equals("b")) {
                this.mVehicle.setDeviceCode(getCurrentValueAsString());
            } else if (localName.equals("c")) {
                this.mVehicle.setDeviceDescription(getCurrentValueAsString());
            } else if (localName.equals("d")) {
                this.mVehicle.setVehicleId(getCurrentValueAsIntOrNull());
            } else if (localName.equals("e")) {
                // Elements e, f and g carry JSON arrays as text, for example [3,7] becomes an int
                // array holding 3 and 7. Malformed JSON makes Gson throw an unchecked exception
                // that stops the parse.
                this.mVehicle.setAuthorizedGeoObjectIds(this.mGson.fromJson(getCurrentValueAsString(), int[].class));
            } else if (localName.equals("f")) {
                this.mVehicle.setAuthorizedGeoObjectNames(this.mGson.fromJson(getCurrentValueAsString(), String[].class));
            } else if (localName.equals("g")) {
                this.mVehicle.setVehicleTypeIds(this.mGson.fromJson(getCurrentValueAsString(), int[].class));
            } else if (localName.equals("h")) {
                this.mVehicle.setContainerId(getCurrentValueAsIntOrNull());
            } else if (localName.equals("i")) {
                this.mVehicle.setEnabled(getCurrentValueAsBoolean());
            }
        }
        valorActual.delete(0, valorActual.length());
    }
}
