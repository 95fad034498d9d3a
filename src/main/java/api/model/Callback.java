/*
 * Declares a single-method callback that receives a MediationError when invoked.
 */
package api.model;

import api.error.MediationError;

public interface Callback {
    public void accept(MediationError error);
}
