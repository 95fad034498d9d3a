package export;

/**
 * Implemented by the activity hosting ExportFragment (HistoryActivity); ExportFragment refuses any
 * other host, and its action mode re-enables the host's switch through it.
 */
public interface ExportCallbacks {
}
