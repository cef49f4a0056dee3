/*
 * Mutable holder for one public int amount, set at construction.
 */
package com.talnovex.milo.milo.model;

public class AmountHolder {
    public int amount;

    public AmountHolder(int amount) {
        this.amount = amount;
    }
}
