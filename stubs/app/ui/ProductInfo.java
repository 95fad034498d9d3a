package app.ui;

/**
 * Stands in for Play Billing's ProductDetails of a one-time product: its id and formatted price.
 */
public final class ProductInfo {
    public final String productId;
    private final PriceInfo priceInfo;

    public ProductInfo(String productId, String formattedPrice) {
        this.productId = productId;
        this.priceInfo = new PriceInfo(formattedPrice);
    }

    /**
     * Never null here, unlike Play Billing, which gives null for subscriptions.
     */
    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /** Stands in for ProductDetails.OneTimePurchaseOfferDetails. */
    public static final class PriceInfo {
        public final String formattedPrice;

        public PriceInfo(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }
    }
}
