/*
 * Holds one user card as Java-serializable data. Only user_card_id has a setter. The other fields
 * can be set only by code that writes fields directly.
 */
package com.bradetia.pojo;

import java.io.Serializable;

/** A user's loyalty card at one shop, as the card endpoints send it. */
public class Card implements Serializable {

    private int user_card_id;
    private int shop_id;
    private String shop_name;
    private String card_type;
    /**
     * An int field, so it reads 0 when nothing has set it.
     */
    private int points;

    public int getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(int user_card_id) {
        this.user_card_id = user_card_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public int getPoints() {
        return points;
    }
}
