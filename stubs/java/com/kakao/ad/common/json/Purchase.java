// Stand-in for Kakao ad tracker (not served here): "purchase" event.
package com.kakao.ad.common.json;

import java.util.Currency;
import java.util.List;

public class Purchase extends Event {
    /** Purchased products; the app sends none. */
    public List<?> products;
    public Currency currency;
    public Integer total_quantity;
    public Double total_price;
}
