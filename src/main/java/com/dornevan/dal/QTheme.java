/*
 * Holds a company's theme (two colours, a splash flag and an enabled flag), converts it to and
 * from JSON with Gson, and stores that JSON in ticket 45, whose parent is the company id, through
 * TicketHelper. load reads the stored JSON into this instance, and save writes it back. Both use
 * companyId as the ticket parent, so it must be set before either is called. Colours can also be
 * set from hex strings, which are parsed into ints.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.ticket.QuatenusTicket;

import java.util.Date;

public class QTheme {

    //<editor-fold desc="Fields">
    private int companyId;

    private Boolean companyAsSplash;

    /**
     * Null means no colour, which hasColorPrimary reports; the one-int constructor sets 0 instead,
     * so a default theme does report a colour.
     */
    private Integer colorPrimary;

    private Integer colorAccent;


    /**
     * isEnabled reads null here as true, while the constructors default it to false.
     */
    private Boolean enabled;

    //</editor-fold>


    //<editor-fold desc="Constructor">
    public QTheme(){
        // Starts with company id -1; load and save use the id as the ticket parent, so call
        // setCompanyId before them.
        this(-1);
    }

    public QTheme(int companyId){
        this.companyId      = companyId;
        this.companyAsSplash= false;
        this.colorPrimary   = 0;
        this.colorAccent    = 0;
        this.enabled        = false;
    }

    public QTheme(int companyId, Boolean useCompanyAsSplashAndLogo, Integer colorPrimary, Integer colorAccent, Boolean enabled){
        this.companyId      = companyId;
        // Null flags become false here, unlike setCompanyAsSplash and setEnabled, which store null
        // as given.
        this.companyAsSplash= useCompanyAsSplashAndLogo != null ? useCompanyAsSplashAndLogo : false;
        this.colorPrimary   = colorPrimary;
        this.colorAccent    = colorAccent;
        this.enabled        = enabled != null ? enabled : false;
    }
    //</editor-fold>

    //<editor-fold desc="Setters">
    public boolean setColorAccent(String colorAccent){
        // Parses hex without a prefix: "FF4081" gives 16728193, while "#FF4081" or null throws and
        // returns false with the colour unchanged. Eight hex digits starting above 7 exceed int
        // range and are rejected as well.
        boolean valid = true;
        try{
            setColorAccent(Integer.parseInt(colorAccent, 16));
        }
        catch (NumberFormatException e){
            valid = false;
        }
        return valid;
    }

    public boolean setColorPrimary(String colorPrimary){
        // Follows the same hex rules as setColorAccent(String).
        boolean valid = true;
        try{
            setColorPrimary(Integer.parseInt(colorPrimary, 16));
        }
        catch (NumberFormatException e){
            valid = false;
        }
        return valid;
    }

    public void setColorAccent(Integer colorAccent){
        this.colorAccent = colorAccent;
    }

    public void setColorPrimary(Integer colorPrimary){
        this.colorPrimary = colorPrimary;
    }

    public void setCompanyAsSplash(Boolean companyAsSplash) { this.companyAsSplash = companyAsSplash; }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public Integer getColorAccent(){
        return colorAccent;
    }

    public Integer getColorPrimary(){
        return colorPrimary;
    }

    public boolean hasColorAccent(){ return getColorAccent() != null; }

    public boolean hasColorPrimary(){ return getColorPrimary() != null; }

    public Boolean isCompanyAsSplash() { return companyAsSplash; }

    public Boolean isEnabled() {
        // A null field counts as true here, the opposite of the constructors' false default.
        return enabled == null ? true : enabled;
    }

    //</editor-fold>

    //<editor-fold desc="Methods">
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String toJsonSting(){
        Gson gson = new Gson();
        // Gson serializes all five fields, companyId included, and by default leaves out null
        // ones.
        return gson.toJson(this).toString();
    }

    public static QTheme fromJsonString(String json){
        return new Gson().fromJson(json, QTheme.class);
    }

    public static boolean isValidAndroid(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void load(Context ctx){
        IApplicationMetaProperties appProps = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
        TicketHelper helper = new TicketHelper(ctx);
        QuatenusTicket ticket = new QuatenusTicket();
        ticket.setTicketId(45L);
        ticket.setParentId(this.companyId);
        // Ticket 45 with the company as parent is the slot that save writes the theme JSON to.
        ticket.setTicketDataLenght(1L);

        helper.loadTicketData(ticket);
        QTheme theme = new QTheme(this.companyId);
        // With no stored JSON, the QTheme(companyId) defaults apply: colours 0, splash and enabled
        // false.
        if(ticket.getTicketXML() != null && ticket.getTicketXML().length() > 0) {
            theme = QTheme.fromJsonString(ticket.getTicketXML());
            // The id comes from this instance, not from the stored JSON.
            theme.setCompanyId(this.companyId);
        }

        // Only the four theme fields are copied; this object's companyId stays as it was.
        copyFrom(theme);
        helper.close();
    }

    private void copyFrom(QTheme aux){
        this.setEnabled(aux.isEnabled());
        this.setCompanyAsSplash(aux.isCompanyAsSplash());
        this.setColorAccent(aux.getColorAccent());
        this.setColorPrimary(aux.getColorPrimary());
    }

    public boolean save(Context ctx){
        boolean result = true;
        IApplicationMetaProperties appProps = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
        TicketHelper helper = new TicketHelper(ctx);
        // Reuses this company's stored ticket if there is one, otherwise starts a new one; id and
        // parent are set in both cases.
        QuatenusTicket ticket = helper.getTicket(45L, this.companyId);
        if(ticket == null) ticket = new QuatenusTicket();

        ticket.setTicketId(45L);
        ticket.setParentId(this.companyId);
        ticket.setTicketXML(this.toJsonSting());
        // The expiry date and the load date are both set to the moment of saving.
        ticket.setTicketExpireDate(new Date());
        ticket.setTicketLoadDate(new Date());

        helper.insert(ticket);
        helper.close();

        // result is never changed, so true is returned whenever insert and close return without
        // throwing.
        return result;
    }
    //</editor-fold>

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }
}
