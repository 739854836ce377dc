/*
 * Parses the GetAllVehicleBrandsResult list under Body/GetAllVehicleBrandsResponse of an Envelope
 * into InstallerVehicleBrand objects, one per list entry. Both roots are non-strict, so unknown
 * elements are ignored at both levels.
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
public class GetAllVehicleBrandsResult {

    /**
     * Optional and without an initializer, so the getter returns null, not an empty list, when the
     * response omits the list element.
     */
    @ElementList(name = "GetAllVehicleBrandsResult", required = false)
    @Path("Body/GetAllVehicleBrandsResponse")
    private List<InstallerVehicleBrand> allVehicleBrandsResult;

    public List<InstallerVehicleBrand> getAllVehicleBrandsResult() {
        return allVehicleBrandsResult;
    }


    /********************* Classes **********************/

    @Root(name = "InstallerVehicleBrand",
            strict = false
    )
    public static class InstallerVehicleBrand {
        /**
         * CompanyId and VehicleBrandId are required elements, so an entry missing either one fails
         * the whole parse; Name and Origin may be absent and then stay null.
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
         * Used when Simple XML builds an entry; -1 and null mark values not yet read from the XML.
         */
        public InstallerVehicleBrand() {
            this(-1, null, null, -1);
        }

        public InstallerVehicleBrand(int CompanyId, String Name, String Origin, int VehicleBrandId) {
            this.CompanyId = CompanyId;
            this.Name = Name;
            this.Origin = Origin;
            this.VehicleBrandId = VehicleBrandId;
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
    }

}
