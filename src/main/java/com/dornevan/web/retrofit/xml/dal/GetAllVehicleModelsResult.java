/*
 * Parses the GetAllVehicleModelsResult list under Body/GetAllVehicleModelsResponse of an Envelope
 * into InstallerVehicleModel entries. Each entry carries company, brand and model ids plus an
 * optional name and origin.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings("unused")
@Root(name = "Envelope",
        strict = false
)
public class GetAllVehicleModelsResult {

    /**
     * Optional with no initializer: when the list element is absent, getAllVehicleModelsResult
     * returns null rather than an empty list, so callers must check for null.
     */
    @ElementList(name = "GetAllVehicleModelsResult", required = false)
    @Path("Body/GetAllVehicleModelsResponse")
    private List<InstallerVehicleModel> allVehicleModelsResult;

    public List<InstallerVehicleModel> getAllVehicleModelsResult() {
        return allVehicleModelsResult;
    }


    /********************* Classes **********************/

    @Root(name = "InstallerVehicleModel",
            strict = false
    )
    public static class InstallerVehicleModel {
        /**
         * The three id elements are required, so an entry lacking any of them fails the parse;
         * only Name and Origin may be missing.
         */
        @Element
        private int CompanyId;
        @Element(required = false)
        private String Name;
        @Element(required = false)
        private String Origin;
        @Element
        private int VehicleBrandId;
        /**
         * Held as a long, unlike the int brand id, so model ids beyond the int range still parse.
         */
        @Element
        private long VehicleModelId;

        /**
         * Sentinels for unread values: -1 for each id (-1L for the long model id) and null for
         * both texts.
         */
        public InstallerVehicleModel() {
            this(-1, null, null, -1, -1L);
        }

        public InstallerVehicleModel(int CompanyId, String Name, String Origin, int VehicleBrandId, long VehicleModelId) {
            this.CompanyId = CompanyId;
            this.Name = Name;
            this.Origin = Origin;
            this.VehicleBrandId = VehicleBrandId;
            this.VehicleModelId = VehicleModelId;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getOrigin() {
            return Origin;
        }

        public void setOrigin(String origin) {
            Origin = origin;
        }

        public int getVehicleBrandId() {
            return VehicleBrandId;
        }

        public void setVehicleBrandId(int vehicleBrandId) {
            VehicleBrandId = vehicleBrandId;
        }

        public long getVehicleModelId() {
            return VehicleModelId;
        }

        public void setVehicleModelId(long vehicleModelId) {
            VehicleModelId = vehicleModelId;
        }
    }

}
