/*
 * Holds one basket line: a Kala item, its count and its company. It is serializable for storage,
 * and its transient CheckBox fields come back null after deserialization.
 */
package ir.norvarel.music.app.Model;

import android.widget.CheckBox;

import java.io.Serializable;

public class BasketModel implements Serializable {

	static final long serialVersionUID = 8996890340799609057L;
	public Kala aKala;
	public long count;
	public transient CheckBox aCheckBoxSelectItem;
	public transient CheckBox aCheckBoxName;
	public int companyId;
	public String companyName;
	public boolean isService;
	public BasketModel(Kala aKala) {
        this.aKala = aKala;
	}
	public BasketModel() {
	}
}
