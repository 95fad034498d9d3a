package config;

/**
 * Stands in for Play Billing's PendingPurchasesParams (pending one-time purchases enabled).
 */
public final class PendingPurchasesConfig {
    public final int flags;

    public PendingPurchasesConfig(int flags) {
        this.flags = flags;
    }
}
