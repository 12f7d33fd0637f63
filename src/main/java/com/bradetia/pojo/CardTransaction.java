/*
 * Holds one card history entry as Java-serializable data. The class has no setters, so it can only
 * be filled by code that writes fields directly.
 */
package com.bradetia.pojo;

import java.io.Serializable;

/** One earned or redeemed entry of a loyalty card's history (card_transactions). */
public class CardTransaction implements Serializable {

    /**
     * The date is kept as an unparsed string.
     */
    private String transaction_date;
    private String transaction_type;
    private double amount;
    private int points;
    private String shop_name;

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public double getAmount() {
        return amount;
    }

    public int getPoints() {
        return points;
    }

    public String getShop_name() {
        return shop_name;
    }
}
