package com.pelronix.form.base.rules;

import android.view.View;

import com.pelronix.form.base.validation.Rule;

import java.util.Set;

/**
 * A Rule checking that the tag of a view is not already contained in a set of values.<br>
 * Views without tag or with an empty tag are always valid.
 */
public class NotDuplicateRule extends Rule< View > {

    private Set<String> values;

    /**
     * {@inheritDoc}
     */
    public NotDuplicateRule( final String failureMessage, Set<String> values ) {
        super( failureMessage );
        this.values = values;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid( final View tv ) {
    	if(tv.getTag()!=null) {
        	values.contains(tv.getTag());
        }
        // contains takes an Object, so non-String tags such as a Boolean or Long never match and
        // pass. The Set is kept by reference, so later changes to it affect later checks.
        return tv.getTag()==null || tv.getTag().toString().length() <= 0 || !values.contains(tv.getTag()) ;
    }


}
