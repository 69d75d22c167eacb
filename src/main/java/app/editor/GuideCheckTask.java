package app.editor;

import com.velsavex.corephoto.support.PreferenceStore;

/**
 * Runs on the UI thread once BlenderEditorHelper has finished its setup.
 */
class GuideCheckTask implements Runnable {

    final BlenderEditorHelper helper;

    GuideCheckTask(BlenderEditorHelper blenderEditorHelper) {
        helper = blenderEditorHelper;
    }

    /**
     * The default false is returned when the flag has never been stored.
     */
    @Override
    public void run() {
        // Reads the guide flag; the value is not used here.
        PreferenceStore.getInstance().getBoolean("GUIDE_BlenderEditorHelper1", false);
    }
}
