package app.ui;

/**
 * Stands in for Play Billing's AcknowledgePurchaseParams.
 */
public final class AcknowledgeRequest {
    /**
     * No check here; Play Billing's builder rejects a missing purchase token.
     */
    public String token;
}
