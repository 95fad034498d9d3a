package app.camera;

/**
 * Marks a ScanFragment host that decides whether scanning is enabled (MainActivity: no dialog
 * open, a location when needed, columns loaded).
 */
public interface ScanHost {
}
