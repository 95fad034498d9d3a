/*
 * A plain holder for a status text with its type, visibility and enabled flags.
 */
package app.camera;

public final class StatusMessage {
    public String message;
    public boolean enabled;
    public boolean visible;
    public short type;
}
