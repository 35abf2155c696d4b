/*
 * Plain fields for one order line: price, quantity, discount, barcode and sale type.
 */
package ir.norvarel.music.app.Model;

public class OrderDetails {

    static final long serialVersionUID = 8996890340799609057L;
	public long discountPrice;
	public int orderId;
	public double price;
	public String saleType;
	public String description;
	public String barcode;
	public double quantity;
	public double discount;
	public OrderDetails() {
	}
}
