/*
 * Shares filter values through static fields that any caller can reassign: a selected value, "ALL"
 * as the all value with the label "All", and ADDED as the fixed default ItemStatus.
 */
package app.home.ui;

import app.playlist.ui.ItemStatus;

public abstract class FilterSettings {
	/**
	 * Starts as null until some caller assigns it.
	 */
	public static String selectedValue;
	public static String allValue = "ALL";
	public static String allLabel = "All";

	public static String getSelectedValue() {
		return selectedValue;
	}

	public static String getAllValue() {
		return allValue;
	}

	public static String getAllLabel() {
		return allLabel;
	}

	public static ItemStatus getDefaultStatus() {
		return defaultStatus;
	}

	public static final ItemStatus defaultStatus =
	        ItemStatus.ADDED;
}
