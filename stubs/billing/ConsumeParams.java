// Stand-in for Play Billing's ConsumeParams (billing library, not served): the token of the
// purchase to consume; kind is the form its caller builds (1).
package billing;

public final class ConsumeParams {
    public final int kind;
    public String purchaseToken;

    public ConsumeParams(int kind) {
        this.kind = kind;
    }
}
