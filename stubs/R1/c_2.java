package R1;

/**
 * Stand-in for the Google Mobile Ads mediation load callback under the name the
 * ConfigHolder/MultiTask copies use (k = onFailure); it is api.model.Callback with an L1.a_2 error.
 */
public interface c_2 {
    void k(L1.a_2 error);
}
