/*
 * Static helpers over an array of FormPageEnum, the interface that describes a form page by id,
 * title resource, fragment class and default validity. fromId and fromClass scan the array in
 * order and return the first match, or null when nothing matches. getDefaultValidArray copies each
 * page's default flag into a boolean array in the same order.
 */
package com.pelronix.form.base.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.form.base.ui.fragment.BaseFormFragment;

public class BaseFormPage {

    public static FormPageEnum fromId(FormPageEnum[] fp, int id) {
        for (FormPageEnum fpe : fp) {
            if (fpe.getId() == id) {
                return fpe;
            }
        }

        return null;
    }

    public static FormPageEnum fromClass(FormPageEnum[] fp, Class<?> clz) {
        for (FormPageEnum fpe : fp) {
            // Classes are compared by identity, so a subclass of a page's fragment class does not
            // match.
            if (fpe.getPageClass() == clz) {
                return fpe;
            }
        }

        return null;
    }

    public static boolean[] getDefaultValidArray(FormPageEnum[] fp) {

        boolean[] d_val = new boolean[fp.length];
        for (int i = 0; i < fp.length; i++) {
            d_val[i] = fp[i].getDefaultValid();
        }

        return d_val;
    }

    public interface FormPageEnum {

        int getId();

        int getTitleId();

        Class<? extends Fragment> getPageClass();

        FormPageEnum[] getValues();

        BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException;

        boolean getDefaultValid();
    }

}
