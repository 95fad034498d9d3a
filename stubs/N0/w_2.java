// Stand-in for Play Billing's prepared billing results (billing library, not served): r, the
// result of a call that failed inside the client (code 6, ERROR).
package N0;

import app.ui.StoreResult;

public final class w_2 {
    public static final StoreResult r = new StoreResult(6, "An internal error occurred.");

    private w_2() {
    }
}
