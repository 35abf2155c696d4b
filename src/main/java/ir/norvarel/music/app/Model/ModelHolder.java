/*
 * Keeps the one shared basket for the whole app, created eagerly. Lines are appended by addBasket
 * and taken out by removeBasket.
 */
package ir.norvarel.music.app.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket, one line per product; the product's own count is the line's count.
 */
public class ModelHolder {
	private static final ModelHolder aModelHolder = new ModelHolder();
	/**
	 * getBasket returns this same list, so changes made by callers alter the basket itself.
	 */
	private final List<BasketModel> basket = new ArrayList<>();
	public int ShippingTimeId;
	public String ShippingDate;

	private ModelHolder() {
	}

	public static ModelHolder getInstance() {
		return aModelHolder;
	}

	public List<BasketModel> getBasket() {
		return basket;
	}

	public int getBasketCount() {
		return basket.size();
	}

	/**
	 * Copies the count, company and service flag as they are at the time of adding; adding the
	 * same product twice makes two lines.
	 */
	public void addBasket(Kala aKala) {
		BasketModel aBasketModel = new BasketModel(aKala);
		aBasketModel.count = aKala.count;
		aBasketModel.companyId = aKala.companyId;
		aBasketModel.companyName = aKala.companyName;
		aBasketModel.isService = aKala.isService;
		basket.add(aBasketModel);
	}

	public void removeBasket(BasketModel aBasketModel) {
		basket.remove(aBasketModel);
	}
}
