/*
 * Shared string constants: two key names and two category id values, "1" and "2".
 */
package com.bradetia.Utils;

public interface Enum {

	public static final String SHOP_ID = "shop_id";
	public static final String CATEGORY = "category";

	public static final String CAT_ID_SHOPPING = "1";
	public static final String CAT_ID_RESTORANT = "2";

}
