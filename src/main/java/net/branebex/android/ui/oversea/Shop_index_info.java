/*
 * Holds one product's nine values as public strings that the constructor sets once and callers
 * then read or change directly. No value is checked, parsed or converted, so prices and the
 * discount stay text and any of them may be null.
 */
package net.branebex.android.ui.oversea;

/**
 * One product of the oversea list, its fields in the order Config_oversea reads them.
 */
public class Shop_index_info {
	public String goods_id;
	public String goods_name;
	public String goods_jingle;
	public String store_name;
	public String goods_price;
	public String goods_promotion_price;
	public String goods_marketprice;
	public String goods_image_url;
	public String discount;

	/**
	 * Each parameter is assigned to the field of the same name. All nine are String, so arguments
	 * passed in a swapped order would still compile.
	 */
	public Shop_index_info(String goods_id, String goods_name, String goods_jingle, String store_name,
			String goods_price, String goods_promotion_price, String goods_marketprice,
			String goods_image_url, String discount) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_jingle = goods_jingle;
		this.store_name = store_name;
		this.goods_price = goods_price;
		this.goods_promotion_price = goods_promotion_price;
		this.goods_marketprice = goods_marketprice;
		this.goods_image_url = goods_image_url;
		this.discount = discount;
	}
}
