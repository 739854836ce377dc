/*
 * Collects vehicle models from a SAX event stream into a list that the caller supplies. When a
 * VehicleModel element opens, startElement clears the text buffer and creates a new VehicleModel.
 * endMyElement maps each non-empty child onto that model by its local name and appends the model
 * on the closing VehicleModel tag. Identifier, company and brand fields are read with the plain
 * int readers. Most measurement and engine fields use the OrNull readers, so the model can hold
 * null for them.
 */
package com.dornevan.xml;

import com.dornevan.dal.VehicleModel;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesModelsXmlHandler extends QuatenusDefaultHandler 
{
	VehicleModel item = null;
    List<VehicleModel> itemList = null;
    
    /**
     * The list is held by reference and is not cleared here, so models are appended after anything
     * the caller already put in it.
     */
    public GetVehiclesModelsXmlHandler(List<VehicleModel> companies, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.itemList = companies;
    }
    
    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        // The model is appended at its closing tag, after all of its children have been applied.
        if (localName.equals("VehicleModel")) {
            this.itemList.add(this.item);
        } else if (!getCurrentValue().equals("")) {
           // Every branch below writes to item, which only startElement creates, so these children
           // must be nested inside a VehicleModel element.
           if (localName.equals("CompanyId")) {
        	   this.item.setCompanyId(getCurrentValueAsInt());
           } else if (localName.equals("EngineCO2Emission")) {
        	   this.item.setEngineCO2Emission(getCurrentValueAsDoubleOrNull());
           } else if (localName.equals("EngineCapacity")) {
        	   this.item.setEngineCapacity(getCurrentValueAsIntOrNull());
           } else if (localName.equals("EngineConsumptionCombined")) {
        	   this.item.setEngineConsumptionCombined(getCurrentValueAsDoubleOrNull());
           } else if (localName.equals("EngineConsumptionRoad")) {
        	   this.item.setEngineConsumptionRoad(getCurrentValueAsDoubleOrNull());
           } else if (localName.equals("EngineConsumptionUrban")) {
        	   this.item.setEngineConsumptionUrban(getCurrentValueAsDoubleOrNull());
           } else if (localName.equals("EngineFuelType")) {
        	   // Like Origin and VehicleBrandOrigin, the fuel type arrives as a number and is
        	   // narrowed to a char, for example 68 gives 'D'.
        	   this.item.setEngineFuelType((char)getCurrentValueAsInt());
           } else if (localName.equals("EngineMaxRpm")) {
        	   this.item.setEngineMaxRpm(getCurrentValueAsIntOrNull());
           } else if (localName.equals("EngineModel")) {
        	   this.item.setEngineModel(getCurrentValueAsString());
           } else if (localName.equals("EnginePower")) {
        	   this.item.setEnginePower(getCurrentValueAsIntOrNull());
           } else if (localName.equals("FrontTiresSize")) {
        	   this.item.setFrontTiresSize(getCurrentValueAsString());
           } else if (localName.equals("HasPhoto")) {
        	   // HasPhoto without a suffix sets the first photo flag, beside HasPhoto2 and
        	   // HasPhoto3; the thumbnail flags follow the same pattern.
        	   this.item.setHasPhoto1(getCurrentValueAsBoolean());
           } else if (localName.equals("HasPhoto2")) {
        	   this.item.setHasPhoto2(getCurrentValueAsBoolean());
           } else if (localName.equals("HasPhoto3")) {
        	   this.item.setHasPhoto3(getCurrentValueAsBoolean());
           } else if (localName.equals("HasThumbnailPhoto")) {
        	   this.item.setHasThumbnailPhoto1(getCurrentValueAsBoolean());
           } else if (localName.equals("HasThumbnailPhoto2")) {
        	   this.item.setHasThumbnailPhoto2(getCurrentValueAsBoolean());
           } else if (localName.equals("HasThumbnailPhoto3")) {
        	   this.item.setHasThumbnailPhoto3(getCurrentValueAsBoolean());
           } else if (localName.equals("IsEnabled")) {
        	   this.item.setEnabled(getCurrentValueAsBoolean());
           } else if (localName.equals("MaxWeight")) {
        	   this.item.setMaxWeight(getCurrentValueAsIntOrNull());
           } else if (localName.equals("ModelYear")) {
        	   this.item.setModelYear(getCurrentValueAsIntOrNull());
           } else if (localName.equals("Name")) {
        	   this.item.setName(getCurrentValueAsString());
           } else if (localName.equals("NetLoad")) {
        	   this.item.setNetLoad(getCurrentValueAsIntOrNull());
           } else if (localName.equals("NetWeight")) {
        	   this.item.setNetWeight(getCurrentValueAsIntOrNull());
           } else if (localName.equals("NumberOfAxles")) {
        	   // Axle count, passenger count and top speed are read as nullable shorts rather than
        	   // ints.
        	   this.item.setNumberOfAxles(getCurrentValueAsShortOrNull());
           } else if (localName.equals("NumberOfPassengers")) {
        	   this.item.setNumberOfPassengers(getCurrentValueAsShortOrNull());
           } else if (localName.equals("Origin")) {
        	   this.item.setOrigin((char)getCurrentValueAsInt());
           } else if (localName.equals("RearTiresSize")) {
        	   this.item.setRearTiresSize(getCurrentValueAsString());
           } else if (localName.equals("ShortName")) {
        	   this.item.setShortName(getCurrentValueAsString());
           } else if (localName.equals("TankVolume")) {
        	   this.item.setTankVolume(getCurrentValueAsIntOrNull());
           } else if (localName.equals("TiresOptions")) {
        	   this.item.setTiresOptions(getCurrentValueAsString());
           } else if (localName.equals("TollCategoryType")) {
        	   // Unlike the plain char fields, the toll category may be absent. A null Integer
        	   // stays a null Character, and only a present value is unboxed and narrowed, for
        	   // example 49 becomes '1'.
        	   Integer intNullable = getCurrentValueAsIntOrNull();
        	   Character charNullable = null;
        	   if (intNullable != null) {
        		   charNullable = (char)intNullable.intValue();
        	   }
        	   this.item.setTollCategoryType(charNullable);
           } else if (localName.equals("TopSpeed")) {
        	   this.item.setTopSpeed(getCurrentValueAsShortOrNull());
           } else if (localName.equals("VehicleBrandCompanyId")) {
        	   // Brand data nested in the model element is stored flat on the model through these
        	   // setters, not as a separate VehicleBrand object.
        	   this.item.setVehicleBrandCompanyId(getCurrentValueAsInt());
           } else if (localName.equals("VehicleBrandId")) {
        	   this.item.setVehicleBrandId(getCurrentValueAsInt());
           } else if (localName.equals("VehicleBrandName")) {
        	   this.item.setVehicleBrandName(getCurrentValueAsString());
           } else if (localName.equals("VehicleBrandNotes")) {
        	   this.item.setVehicleBrandNotes(getCurrentValueAsString());
           } else if (localName.equals("VehicleBrandOrigin")) {
        	   this.item.setVehicleBrandOrigin((char)getCurrentValueAsInt());
           } else if (localName.equals("VehicleBrandShortName")) {
        	   this.item.setVehicleBrandShortName(getCurrentValueAsString());
           } else if (localName.equals("VehicleCategoryType")) {
        	   // This uses the same null-preserving narrowing as TollCategoryType, so a missing
        	   // category stays null instead of failing on unboxing.
        	   Integer intNullable = getCurrentValueAsIntOrNull();
        	   Character charNullable = null;
        	   if (intNullable != null) {
        		   charNullable = (char)intNullable.intValue();
        	   }
        	   this.item.setVehicleCategoryType(charNullable);
           } else if (localName.equals("VehicleClassType")) {
        	   this.item.setVehicleClassType(getCurrentValueAsString());
           } else if (localName.equals("VehicleExtras")) {
        	   this.item.setVehicleExtras(getCurrentValueAsString());
           } else if (localName.equals("VehicleHeight")) {
        	   this.item.setVehicleHeight(getCurrentValueAsIntOrNull());
           } else if (localName.equals("VehicleLength")) {
        	   this.item.setVehicleLength(getCurrentValueAsIntOrNull());
           } else if (localName.equals("VehicleModelId")) {
        	   // VehicleModelId fills the model's own id, while VehicleBrandId above goes to the
        	   // separate setVehicleBrandId.
        	   this.item.setId(getCurrentValueAsInt());
           } else if (localName.equals("VehicleWidth")) {
        	   this.item.setVehicleWidth(getCurrentValueAsIntOrNull());
           } else if (localName.equals("WarrantyMaxMileage")) {
        	   this.item.setWarrantyMaxMileage(getCurrentValueAsIntOrNull());
           } else if (localName.equals("WarrantyPeriod")) {
        	   this.item.setWarrantyPeriod(getCurrentValueAsIntOrNull());
           } else if (localName.equals("Wheelbase")) {
        	   this.item.setWheelbase(getCurrentValueAsIntOrNull());
           }
        }
        // Clearing after every end tag, including the VehicleModel one, keeps one element's text
        // from leaking into the next child's value.
        clearCurrentValue();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing at each start tag drops anything collected since the previous end tag, so a
        // child's value holds only its own content.
        clearCurrentValue();
        if (localName.equals("VehicleModel")) {
            // A new object is created for each VehicleModel element, so every list entry is a
            // distinct instance and later children never overwrite a model that was already
            // appended.
            this.item = new VehicleModel();            
        }
    }
}
