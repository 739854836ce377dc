/*
 * Stand-in for the SecuGen FDx SDK Pro template formats (SecuGen.FDxSDKPro.SGFDxTemplateFormat), which
 * no registry serves.
 */
package SecuGen.FDxSDKPro;

public class SGFDxTemplateFormat {

    public static final short TEMPLATE_FORMAT_ANSI378 = 0x0100;
    public static final short TEMPLATE_FORMAT_SG400 = 0x0200;
    public static final short TEMPLATE_FORMAT_ISO19794 = 0x0300;
}
