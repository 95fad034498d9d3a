package listeners;

/**
 * Stand-in (libraries not served) for the listener a MaterialSpinner popup reports to, merged with
 * the Mobile Ads video controller wrapper that is built over a native ad's controller.
 */
public class SelectionListener {
    public final Object controller;

    public SelectionListener(Object controller) {
        this.controller = controller;
    }
}
