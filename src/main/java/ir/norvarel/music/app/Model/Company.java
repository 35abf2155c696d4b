package ir.norvarel.music.app.Model;

import java.io.Serializable;

public class Company implements Serializable {
	/**
	 * Shown on the basket button when a place hides its prices.
	 */
	public String msgBuy;
}
