package app.sheets;

/**
 * Host of ImportDialogFragment (the activity or a parent fragment); the dialog's positive button
 * starts the file pick from it.
 */
public interface ImportListener {
}
