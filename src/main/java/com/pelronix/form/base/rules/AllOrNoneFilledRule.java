package com.pelronix.form.base.rules;

import android.widget.EditText;

import com.pelronix.form.base.validation.Rule;

/**
 * Valid if the checked {@link EditText} contains text, or if none of the other edittexts of the same group contains text.
 * Always valid if the editTexts group is empty.
 */
public class AllOrNoneFilledRule extends Rule<EditText> {

    private final EditText[] mEditTexts;

    /**
     * {@inheritDoc}
     *
     * @param failureMessage The message to show to user upon validation failure
     * @param editTexts      The group of {@link EditText} linked
     */
    public AllOrNoneFilledRule(String failureMessage, EditText[] editTexts) {
        super(failureMessage);
        mEditTexts = editTexts;
    }

	@Override
	public boolean isValid(EditText view) {
		// A filled view always passes.
		if (hasText(view)) return true;

		boolean valid = true;
		for (EditText item : mEditTexts) {
			// The view is empty at this point, so this reduces to !hasText(item). The rule fails
			// as soon as any group member holds text.
			valid = !hasText(item) ^ hasText(view);
			if (!valid) break;
		}
		return valid;
	}

    /**
     * Any character, including whitespace, counts as text.
     */
    private boolean hasText(EditText editText) {
        return editText.getText().toString().length() > 0;
    }
}
