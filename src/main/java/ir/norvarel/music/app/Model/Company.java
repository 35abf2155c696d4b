/*
 * Holds app-wide company text; MainActivity fills msgBuy at startup.
 */
package ir.norvarel.music.app.Model;

public class Company {
	/**
	 * Shown on the basket button when a place hides its prices.
	 */
	public String msgBuy;
}
