/*
 * Carries either a place or a product from the server in one flat, Serializable record. Parsers
 * fill only the fields their reply has, and the rest keep the Java defaults of null, 0 and false.
 * Other data is also stored in these fields: comments, for example, put their title, date and rate
 * in name, messageDay and verType.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * One place (company) or one product, as the server lists them. Lists of it are saved with
 * Serialize, so it stays Serializable.
 */
public class Kala implements Serializable {

	/**
	 * Saved lists carry this id, so changing it makes lists saved earlier fail to read back.
	 */
	static final long serialVersionUID = 7996890340799609057L;

	public int id;
	public String name;
	public String description;
	public String image;
	public long price;
	public long priceByDiscount;
	public long initprice;
	public long initpriceByDiscount;
	public long count;
	public long minOrder;
	public long unitsInStock;
	public int picCount;
	public String saleType;
	public boolean isFave;
	public boolean isService;

	public int companyId;
	public String companyName;
	public String address;
	public int maincategoryId;
	public String shortDescription;
	public String fullDescription;
	public String distance;
	public boolean isReady;
	public String messageDay;
	public String img;
	public String imgPin;
	public byte[] bitmapByte;
	public String serviceCharge;
	public String vat;
	public String Xposition;
	public String Yposition;
	public String role;
	public boolean showPrice;
	public String phone;
	public int verType;
	public boolean notification;
	public boolean basket;
	public boolean chat;
	public boolean gallery;
	public boolean mogheyat;
	public boolean tamasbaMa;
	public boolean tamasbaSazandeh;
	public boolean darbareMa;
	public boolean savabegh;
	public String msg;

	public String getName() {
		return name;
	}

	public String getDescriptionKala() {
		return description;
	}

	/**
	 * Prices are shown with their digits grouped in threes, as the adapters' DecimalFormat does.
	 */
	public String getPrice() {
		// A new formatter is made on every call. For price 1250000 the result is 1,250,000 in a
		// locale whose grouping sign is a comma, and a negative value gets a leading minus.
		return new DecimalFormat("###,###,###,###,###,###,###").format(price);
	}

	public String getPriceByDiscount() {
		return new DecimalFormat("###,###,###,###,###,###,###").format(priceByDiscount);
	}
}
