// Stand-in for Play Billing's ConsumeParams (billing library, not served): the token of the
// purchase to consume.
package billing;

public final class ConsumeParams {
    public String purchaseToken;
}
