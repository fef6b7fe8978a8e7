package eltabex.legacy_2012_1.thunderheadeng.gui.table;

/**
 * CLASS: ValidationResults
 * 
 * Stores the results of a validation run on a Validatable object.
 */
public class ValidationResults
{
	private int		d_errorRow;		// The row the error occured in.
	private int		d_errorColumn;	// The column the error occured in.
	private String	d_message;		// The error message.
	private boolean	d_hasErrors;	// Whether the results have errors or not.
	
	/**
	 * Instantiates a new ValidationResults object where no error message is given.
	 */
	public ValidationResults() {
		// Row and column stay 0 and the message stays null. Check hasErrors before reading them.
		d_hasErrors = false;
	}
	
	/**
	 * Instantiates a new ValidationResults object where an error occured.
	 * 
	 * @param errorRow The row of the table where the error occured.
	 * @param errorColumn The column of the table where the error occured.
	 * @param message The error message.
	 */
	public ValidationResults(int errorRow, int errorColumn, String message)
	{
		// Stored as given, with no range check against any table.
		d_errorRow = errorRow;
		d_errorColumn = errorColumn;
		d_message = message;
		// Set by this constructor even when the message is null.
		d_hasErrors = true;
	}
		
	/**
	 * Gets the row in the matrix where the error occured.
	 * 
	 * @return The row in the matrix where the error occured.
	 */
	public int getErrorRow() {
		return d_errorRow;
	}
	
	/**
	 * Gets the column in the matrix where the error occured.
	 * 
	 * @return The column in the matrix where the error occured.
	 */
	public int getErrorColumn() {
		return d_errorColumn;
	}
	
	/**
	 * Gets the message returned by the validation routine.
	 * 
	 * @return The message returned by the validation routine
	 */
	public String	getMessage() {
		return d_message;
	}
	
	/**
	 * Checks if there are errors in the data set.
	 * 
	 * @return True if an error message has been specified.
	 */
	public boolean hasErrors() {
		return d_hasErrors;
	}
}
