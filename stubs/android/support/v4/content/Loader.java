// Stand-in for the support library's android.support.v4.content.Loader (support-v4): wraps the
// framework's android.content.Loader that does the loading.
package android.support.v4.content;

/**
 * A loader handed to a support LoaderManager; the framework loader it wraps loads the data.
 */
public class Loader<D> {
    /**
     * Unlike the support Loader, this stub has no loading methods of its own.
     */
    private final android.content.Loader<D> loader;

    public Loader(android.content.Loader<D> loader) {
        this.loader = loader;
    }

    /** The framework loader that does the work. */
    public android.content.Loader<D> frameworkLoader() {
        return loader;
    }
}
