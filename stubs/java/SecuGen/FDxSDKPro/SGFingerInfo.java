/*
 * Stand-in for the SecuGen FDx SDK Pro finger description (SecuGen.FDxSDKPro.SGFingerInfo), which no
 * registry serves: passed to JSGFPLib.CreateTemplate.
 */
package SecuGen.FDxSDKPro;

public class SGFingerInfo {
}
