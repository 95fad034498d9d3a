/*
 * Keeps the upgrade screen's product list in LiveData inside an AndroidViewModel, so it outlives
 * configuration changes.
 */
package purchase;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds the products offered on the upgrade screen (ProductInfo list), filled once billing is set up.
 */
public final class UpgradeViewModel extends AndroidViewModel {
    /**
     * The LiveData is untyped; PurchaseHandler sets it to the list returned by the product query.
     */
    private final MutableLiveData products = new MutableLiveData();

    public UpgradeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData getProducts() {
        return products;
    }
}
