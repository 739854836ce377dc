package server;

/**
 * Stand-in for the back-end web services: XML writing helpers of the stand-in.
 */
public final class Xml {

    private final StringBuilder sb = new StringBuilder();

    public static String escape(Object value) {
        if (value == null) return "";
        String s = String.valueOf(value);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String unescape(String s) {
        if (s == null) return null;
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    public Xml open(String name) {
        sb.append('<').append(name).append('>');
        return this;
    }

    public Xml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    /** An element with a text value; a null value writes nothing. */
    public Xml el(String name, Object value) {
        if (value != null) {
            sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
        return this;
    }

    public Xml raw(String xml) {
        sb.append(xml);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    /** A SOAP envelope around the operation's Response/Result elements. */
    public static String soap(String operation, String namespace, String resultContent) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<" + operation + "Response xmlns=\"" + namespace + "\">"
                + "<" + operation + "Result>" + resultContent + "</" + operation + "Result>"
                + "</" + operation + "Response></s:Body></s:Envelope>";
    }

    /** A SOAP fault. */
    public static String soapFault(String faultString) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring xml:lang=\"en-US\">" + escape(faultString) + "</faultstring>"
                + "</s:Fault></s:Body></s:Envelope>";
    }

    /** The error a GET web service answers. */
    public static String error(String code, String message) {
        return "<error><code>" + escape(code) + "</code><msg>" + escape(message) + "</msg></error>";
    }
}
