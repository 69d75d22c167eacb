// Stand-in for the support library's android.support.v4.app.Fragment (support-v4): each support
// fragment is carried by a framework android.app.Fragment, which the framework FragmentManager
// adds, shows and drives through its lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen with its own view and lifecycle. The lifecycle calls come from the carrier
 * ({@link Host}); each base method here runs the framework fragment's own step, so an override
 * must call super as with the framework fragment.
 */
public class Fragment {
    Host host;
    private FragmentManager childFragmentManager;
    private LoaderManager loaderManager;

    public Fragment() {
        host = new Host();
        host.fragment = this;
    }

    /** Creates the fragment of the given class name with its public no-argument constructor. */
    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Class<?> cls = context.getClassLoader().loadClass(fname);
            Fragment fragment = (Fragment) cls.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(fragment.getClass().getClassLoader());
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            // A plain RuntimeException in this stub; the support library throws
            // Fragment.InstantiationException, so a catch of that type finds nothing here.
            throw new RuntimeException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        }
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public Bundle getArguments() {
        return host.getArguments();
    }

    /** The activity this fragment is attached to, or null when it is not attached. */
    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId, Object... formatArgs) {
        return host.getString(resId, formatArgs);
    }

    public View getView() {
        return host.getView();
    }

    public boolean isAdded() {
        return host.isAdded();
    }

    /** The manager of the fragments placed inside this fragment's views. */
    public FragmentManager getChildFragmentManager() {
        // A fragment that was removed and added again has a new framework child manager.
        android.app.FragmentManager current = host.getChildFragmentManager();
        if (childFragmentManager == null || childFragmentManager.manager != current) {
            childFragmentManager = new FragmentManager(current);
        }
        return childFragmentManager;
    }

    /** The fragment this one is a child of, or null when an activity holds it directly. */
    public Fragment getParentFragment() {
        android.app.Fragment parent = host.getParentFragment();
        return parent instanceof Host ? ((Host) parent).fragment : null;
    }

    public LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager(host.getLoaderManager());
        }
        return loaderManager;
    }

    public void onCreate(Bundle savedInstanceState) {
        host.superOnCreate(savedInstanceState);
    }

    /** Returns this fragment's view; the base has none and returns null. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return host.superOnCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        host.superOnViewCreated(view, savedInstanceState);
    }

    public void onResume() {
        host.superOnResume();
    }

    public void onPause() {
        host.superOnPause();
    }

    public void onDestroyView() {
        host.superOnDestroyView();
    }

    public void onDestroy() {
        host.superOnDestroy();
    }

    /**
     * The framework fragment that carries a support fragment. When the framework recreates it
     * from saved state, it recreates its support fragment from the class name it saved.
     */
    public static class Host extends android.app.Fragment {
        private static final String STATE_FRAGMENT_CLASS = "android:support:fragment_class";
        Fragment fragment;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (fragment == null) {
                String fname = savedInstanceState != null ? savedInstanceState.getString(STATE_FRAGMENT_CLASS) : null;
                if (fname == null) {
                    throw new IllegalStateException("No support fragment for " + this);
                }
                fragment = Fragment.instantiate(getActivity(), fname, getArguments());
                fragment.host = this;
            }
            fragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            fragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onResume() {
            fragment.onResume();
        }

        @Override
        public void onPause() {
            fragment.onPause();
        }

        @Override
        public void onDestroyView() {
            fragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            fragment.onDestroy();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(STATE_FRAGMENT_CLASS, fragment.getClass().getName());
        }

        void superOnCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        void superOnViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        void superOnResume() {
            super.onResume();
        }

        void superOnPause() {
            super.onPause();
        }

        void superOnDestroyView() {
            super.onDestroyView();
        }

        void superOnDestroy() {
            super.onDestroy();
        }
    }
}
