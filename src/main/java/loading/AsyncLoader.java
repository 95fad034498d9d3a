/*
 * Mutable fields only, with no behaviour; code that dumps loader state reads them directly.
 */
package loading;

/**
 * A background loader's state as TaskHolder kind 8's dump prints it (androidx.loader keeps these
 * fields package-private): its listener, start/content/abandon/reset flags and its running and
 * cancelling tasks.
 */
public class AsyncLoader {
    public Object listener;
    public boolean started;
    public boolean contentChanged;
    public boolean abandoned;
    public boolean reset;
    public Object task;
    public Object cancellingTask;
}
