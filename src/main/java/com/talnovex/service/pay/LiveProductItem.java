/*
 * A Serializable record of one product with getters only, so its fields are set by deserialization
 * rather than by calls in this class, and it can travel as an Intent or Bundle extra. productId
 * and configId are separate ids: the first is an int, the second a string.
 */
package com.talnovex.service.pay;

import java.io.Serializable;

/**
 * One product on sale (a VIP plan or a diamond package), as the backend lists it. configId is the
 * store's product id.
 */
public class LiveProductItem implements Serializable {
    private int productId;
    private String configId;
    private String name;
    private String title;
    /**
     * Kept as text; nothing in this class parses it.
     */
    private String price;
    private int itemCount;
    private int itemOrigCount;

    public int getProductId() {
        return productId;
    }

    public String getConfigId() {
        return configId;
    }

    public String getName() {
        return name;
    }

    /** The currency sign the price is shown with; may be empty. */
    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getItemCount() {
        return itemCount;
    }

    /** The count before the discount, or 0 when there is none. */
    public int getItemOrigCount() {
        return itemOrigCount;
    }
}
