/*
 * A ViewModel holding loaders in a sparse array keyed by int id; FACTORY lets a ViewModelProvider
 * create it, so the same store survives configuration changes.
 */
package loadmanager;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The view model that keeps a loader manager's loaders across configuration changes, as TaskHolder
 * kind 8 (a copy of androidx.loader's LoaderManagerImpl) reads it; androidx.loader keeps its own
 * package-private. Loaders are kept by id.
 */
public class LoaderStore extends ViewModel {
    public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // cast throws ClassCastException if the provider asks for another class, so FACTORY
            // serves only LoaderStore.
            return modelClass.cast(new LoaderStore());
        }
    };

    public final SparseArrayCompat<Object> loaders = new SparseArrayCompat<>();
}
