package eltabex.legacy_2006_2.thunderheadeng.gui;

import eltabex.legacy_2006_2.thunderheadeng.util.IntValueRange;

/**
 * This is a class derived from the standard text field. It does all the formatting and preferred stuff so that we
 * don't have to do it every time.
 * <P>
 * This field may be constructed to only allow integers inside of a specific range. This range will be used when
 * validating values. Setting a value outside of the range throws an <code>IllegalArgumentException</code>.
 * 
 *
 */
public class guiIntField extends guiField {
	
	/** The value held in the field. */
    private int d_value;

	/** Whether or not the field has been modified. */
    private boolean d_modified;

  	/** The value range to be used when entering values. */
  	private IntValueRange d_range;

	/**
	 * Simple constructor - val set to zero.
	 */
	public guiIntField() {
		// Starts at 0 with no range check.
		this(0);
	}

	/**
	 * Constructor that intakes range. Field value set to range's minimum, clamped
	 * to the range.
	 * @param r The valuerange this field will check against and use for parsing values.
	 */
	public guiIntField(IntValueRange r) {

	    // Starts at the range minimum, passed through clampValue. Example: a minimum of 5 starts
	    // the field at 5.
	    this(r.clampValue(r.getMinValue()).intValue(), r);
	}
	
	/**
	 * Constructor that intakes initial value.
	 */
	public guiIntField(int val) {
        // Without a range, IntValueRange.createUncheckedRange() is used.
        this(val, null);
	}

   /**
     * Constructor that intakes initial value and range.
     */
    public guiIntField(int val, IntValueRange range) {

        // d_range has to be set before setValue, which checks against it.
        init();
        if (range == null) {
            d_range = IntValueRange.createUncheckedRange();
        } else {
            d_range = range;
        }
        setValue(val);
    }
    
    private void init() {
        d_value = 0;
        d_modified = false;
        setHorizontalAlignment(LEFT);
    }

	/**
	 * Sets the range the value should be checked against.
	 * @param r The new valuerange
	 */
	public void setValueRange(IntValueRange r) {
	    d_range = r;
	    // The current value is clamped into the new range first, so switching ranges does not
	    // throw. A null range fails here.
	    setValue(d_range.clampValue(new Integer(d_value)).intValue());
	}

	/**
	 * Sets the value to val.
	 * @param val The number to set to the field
	 */
	public void setValue(int val) {
		// The check comes before any change, so a rejected value leaves both the text and d_value
		// as they were.
		if(!d_range.checkValue(new Integer(val)))
			throw new IllegalArgumentException("Value out of range in guiIntField.setValue()");
		// Calls super.setText because this class's setText would call setValue again.
		super.setText(Integer.toString(val));
		d_value = val;
	}

    /**
     * Sets the field to the supplied text.
     */
    public void setText(String text) {
        // Non-numeric text throws NumberFormatException. Out-of-range text throws
        // IllegalArgumentException.
        setValue(Integer.parseInt(text));
    }

	/**
	 * Returns the internal value held.
	 * @return The int value held
	 */
	public int getValue() {
		return d_value;
	}

    /**
     * Validates the data currently held in the field, optionally displaying a message dialog if the value
     * entered was invalid. The field is only validated if {@link #shouldValidate()} returns <TT>true</TT>;
     * otherwise <TT>true</TT> is returned.
     * <p>
     * Note - when valid, updates the value of the field (and sets the d_modified flag if the value is different
     * from the old value) if <TT>update</TT> is set.
     * 
     * @param update whether to update the field's value and modification flag
     * @param showErrors whether to display error dialogs
     * @return <TT>true</TT> if the value was valid or if the field is disabled; <TT>false</TT>
     *     if the value was not valid
     */
    public boolean validateData(boolean update, boolean showErrors) {
        // A field that should not be validated always counts as valid.
        if (!shouldValidate()) return true;

        // Try to parse the data
        int value;
        try {
            String editField = getText();
            value = Integer.parseInt(editField);
        } catch (NumberFormatException ex) {
            if (showErrors) {
                showMessageBox("The entry \"" + getText() + "\" is invalid.\n" + "Please enter " +
                    d_range.describeRange() + ".");
                requestFocusHack();
            }
            return false;
        }

        // Determine whether the data is within range
        if (!d_range.checkValue(new Integer(value))) {
            if (showErrors) {
                showMessageBox("The entry \"" + getText() + "\" is out of range.\n" + "Please enter " +
                    d_range.describeRange() + ".");
                requestFocusHack();
            }
            return false;
        }

        if (update) {
            // The modified flag is raised only when the value actually changes.
            if (value != d_value) {
                setValue(value);
                d_modified = true;
            }
        }
        
        return true;
    }

    /**
     * Validates the field against its range and displays message boxes if it isn't in range.
     * 
     * @return <code>true</code> if the field is valid
     */
    public boolean validateData() {
        return validateData(true, true);
    }

	/**
	 * This function checks to see whether the value in the field is the same
	 * as the initialized or last set value. If needed it will parse the int.
	 * @return True if the field is probably modified
	 */
	public boolean isModified() {
		// The field counts as modified if the flag is set, if the text differs from the held
		// value, or if the text is not an integer.
		if(d_modified)
			return true;

		try {
			if(Integer.parseInt(getText()) != d_value)
				return true;
		} catch (NumberFormatException e) {
			return true;
		}
		return false;
	}

	/**
	 * Sets whether the field considers itself modified.
	 * @param status The modification status
	 */
	public void setModified(boolean status) {
		d_modified = status;
	}

}
