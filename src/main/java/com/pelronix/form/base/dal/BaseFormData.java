/*
 * Holds a form's field values and one validity flag per page, for the pages that a subclass
 * returns from getFormPageValues. init creates the field map and seeds each page's flag from
 * getDefaultValid. getBundle writes the flags under a prefixed page-id key alongside the fields,
 * and putAll(Bundle) reads them back, sending prefixed keys to setValidPage and all other keys
 * into the field map. isValid combines the flags of the listed pages, and the fields can be
 * exported through BaseFormFields as a Bundle, JSON or a URL query string.
 */
package com.pelronix.form.base.dal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseFormData {

    /**
     * Prefix for validity-flag keys, with the page id appended: page id 3 gives
     * "FormPage_valid_3". putAll uses the prefix to tell flags from field values, so a field key
     * starting with it would be read as a flag.
     */
    private static final String BUNDLE_VALID_NAME = "FormPage_valid_";

    private BaseFormFields fields;
    private List<BaseFormPage.FormPageEnum> pages;
    private Map<BaseFormPage.FormPageEnum, Boolean> validPages;

    public BaseFormData() {
        // init calls the abstract getFormPageValues while the base constructor runs, so a
        // subclass's implementation executes before the subclass's own fields are initialised and
        // must not depend on them.
        this.init();
    }

    protected void init() {
        fields = new BaseFormFields();
        // The page order here is the array order, which getBundle, isValid and the list adapter's
        // rows all follow.
        pages = Arrays.asList(this.getFormPageValues());
        validPages = new HashMap<>();
        for (int i = 0; i < pages.size(); i++) {
            // Every listed page gets an entry, so later lookups of a listed page find a non-null
            // flag.
            validPages.put(pages.get(i), pages.get(i).getDefaultValid());
        }
    }

    public String putField(String key, String value) {
        return fields.put(key, value);
    }

    public void putAllFields(Map<String, String> map) {
        fields.putAll(map);
    }

    public void putAll(Bundle bundle) {
        List<String> keys = new ArrayList<>(bundle.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (key.startsWith(BUNDLE_VALID_NAME)) {
                // The prefix is stripped and the rest is parsed as a page id, so
                // "FormPage_valid_3" becomes 3 and is passed to fromId. A non-numeric suffix
                // throws NumberFormatException.
                this.setValidPage(BaseFormPage.fromId(this.getFormPageValues(),
                        Integer.parseInt(key.replace(BUNDLE_VALID_NAME, ""))), bundle.getBoolean(key, false));
            } else {
                // Non-flag entries are read as strings with "" as the default. Empty values are
                // skipped, so an existing field keeps its value instead of being cleared.
                String value = bundle.getString(key, "");
                if (value != null && !value.equals("")) {
                    putField(key, value);
                }
            }

        }
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pages.size(); i++) {
            bundle.putBoolean(BUNDLE_VALID_NAME + pages.get(i).getId(), pageIsValid(pages.get(i)));
        }
        // Fields are added after the flags, so a field whose key equals a flag key replaces that
        // flag.
        bundle.putAll(this.getFieldsToBundle());
        return bundle;
    }

    public abstract BaseFormPage.FormPageEnum[] getFormPageValues();

    public List<BaseFormPage.FormPageEnum> getPagesList() {
        return pages;
    }

    public boolean setValidPage(BaseFormPage.FormPageEnum page, Boolean isValid) {
        // Map.put returns the previous flag, which is unboxed for the return value; for pages
        // seeded by init, this is the old flag.
        return validPages.put(page, isValid);
    }

    public boolean pageIsValid(BaseFormPage.FormPageEnum page) {
        return validPages.get(page);
    }

    public Bundle getFieldsToBundle() {
        return fields.toBundle();
    }

    public JSONObject getFieldsToJson() {
        return fields.toJson();
    }

    public String getFieldsToUrl() {
        return fields.toUrl();
    }

    public boolean isValid() {
        boolean val = true;
        for (int i = 0; i < pages.size(); i++) {
            // Pages without an entry are skipped rather than counted as invalid, and an empty page
            // list yields true.
            if (validPages.get(pages.get(i)) != null) {
                val &= validPages.get(pages.get(i));
            }
        }
        return val;
    }

    public String getField(String fieldName) {
        return fields.get(fieldName);
    }

}
