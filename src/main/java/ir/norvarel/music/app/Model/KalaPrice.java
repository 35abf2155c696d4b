/*
 * Two long totals for one basket line: the full price and the discounted price.
 */
package ir.norvarel.music.app.Model;

/**
 * The totals that CalculatePrice returns as JSON for one basket line.
 */
public class KalaPrice {
	public long price;
	public long discount_price;
}
