package purchase;

/**
 * Implemented by the activity hosting UpgradeActivity.UpgradeFragment, which reaches the billing
 * manager through it.
 */
public interface UpgradeListener {
}
