package com.pelronix.mail;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * HTML bodies of the mails the app sends: the state report (background validation and the mail
 * test) and the export dashboard. Texts are escaped; pictures are shown from the attachments by
 * content id.
 */
public class EmailTemplateContract {

    private final Context context;

    public EmailTemplateContract(Context context) {
        this.context = context;
    }

    /**
     * State report: a coloured title, one row per field (label from the string resource, value),
     * the attached pictures with their captions and, when given, extra technical lines.
     *
     * @param title         the state shown as title
     * @param color         title colour (an ARGB int), or null for the default
     * @param fields        field label resource id to value, in display order
     * @param inlineImages  attachment content id to caption, in display order
     * @param extraInfo     extra lines, or null
     */
    public String getTemplate(String title, Integer color, Map<Integer, String> fields, Map<String, String> inlineImages, List<String> extraInfo) {
        StringBuilder html = new StringBuilder();
        html.append("<html><body style=\"font-family:sans-serif;\">");
        String colorCss = color != null ? String.format(Locale.US, "#%06X", color & 0xFFFFFF) : "#333333";
        html.append("<h2 style=\"color:").append(colorCss).append(";\">").append(escape(title)).append("</h2>");

        html.append("<table>");
        if (fields != null) {
            for (Map.Entry<Integer, String> field : fields.entrySet()) {
                html.append("<tr><td><b>").append(escape(context.getString(field.getKey()))).append("</b></td><td>")
                        .append(escape(field.getValue())).append("</td></tr>");
            }
        }
        html.append("</table>");

        if (inlineImages != null) {
            for (Map.Entry<String, String> image : inlineImages.entrySet()) {
                html.append("<div style=\"display:inline-block;margin:8px;text-align:center;\">")
                        .append("<img src=\"cid:").append(escape(image.getKey())).append("\"/><br/>")
                        .append(escape(image.getValue())).append("</div>");
            }
        }

        if (extraInfo != null && !extraInfo.isEmpty()) {
            html.append("<p style=\"color:#888888;font-size:small;\">");
            for (String line : extraInfo) {
                html.append(escape(line)).append("<br/>");
            }
            html.append("</p>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Export mail: title, the filters the export used and who exported it.
     */
    public String getDashboardTemplate(String title, List<String> filters, String exportedBy) {
        StringBuilder html = new StringBuilder();
        html.append("<html><body style=\"font-family:sans-serif;\">");
        html.append("<h2>").append(escape(title)).append("</h2>");
        if (filters != null && !filters.isEmpty()) {
            html.append("<ul>");
            for (String filter : filters) {
                html.append("<li>").append(escape(filter)).append("</li>");
            }
            html.append("</ul>");
        }
        html.append("<p>").append(escape(exportedBy)).append("</p>");
        html.append("</body></html>");
        return html.toString();
    }

    private static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
