package eltabex.domain;

/**
 * An object whose FDS records may carry extra parameters given by the user.
 */
public interface ICustomFDSPropsContainer {
	/**
	 * @param recordType
	 *            the FDS record the parameters go in (e.g. "PART").
	 */
	CustomFDSProps getCustomFDSProps(String recordType);

	void setCustomFDSProps(String recordType, CustomFDSProps props);
}
