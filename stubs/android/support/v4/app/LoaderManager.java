// Stand-in for the support library's android.support.v4.app.LoaderManager (support-v4): a thin
// wrapper over the framework's android.app.LoaderManager of the carrier fragment.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

/**
 * Starts and keeps the loaders of a fragment; the framework loader manager runs them with the
 * fragment's lifecycle and reports to the support callbacks.
 */
public class LoaderManager {
    /** Callbacks that create a loader and receive its results. */
    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    /**
     * Only initLoader is here; the support LoaderManager also has restartLoader, destroyLoader and
     * getLoader.
     */
    private final android.app.LoaderManager manager;
    private final SparseArray<Loader<?>> loaders = new SparseArray<>();

    LoaderManager(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /**
     * Starts the loader with this id, creating it through the callbacks when it does not exist
     * yet; a loader that already has data reports it again.
     */
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        return supportLoader(manager.initLoader(id, args, new Callbacks<D>(callback)));
    }

    @SuppressWarnings("unchecked")
    private <D> Loader<D> supportLoader(android.content.Loader<D> loader) {
        Loader<D> wrapped = (Loader<D>) loaders.get(loader.getId());
        if (wrapped == null || wrapped.frameworkLoader() != loader) {
            wrapped = new Loader<D>(loader);
            loaders.put(loader.getId(), wrapped);
        }
        return wrapped;
    }

    private final class Callbacks<D> implements android.app.LoaderManager.LoaderCallbacks<D> {
        private final LoaderCallbacks<D> callback;

        Callbacks(LoaderCallbacks<D> callback) {
            this.callback = callback;
        }

        @Override
        public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
            Loader<D> loader = callback.onCreateLoader(id, args);
            loaders.put(id, loader);
            return loader.frameworkLoader();
        }

        @Override
        public void onLoadFinished(android.content.Loader<D> loader, D data) {
            callback.onLoadFinished(supportLoader(loader), data);
        }

        @Override
        public void onLoaderReset(android.content.Loader<D> loader) {
            callback.onLoaderReset(supportLoader(loader));
        }
    }
}
