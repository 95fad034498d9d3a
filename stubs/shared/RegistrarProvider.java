// Stand-in for the ML Kit / Firebase components provider of one component registrar, named by its
// class name (not served here). app.core.TaggedDelegate.discoverRegistrars builds these.
package shared;

public class RegistrarProvider {
    public final int kind;
    public final String className;

    public RegistrarProvider(int kind, String className) {
        this.kind = kind;
        this.className = className;
    }
}
