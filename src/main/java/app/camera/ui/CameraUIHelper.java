/*
 * Camera screen built on BaseUIHelper: touch focus, flash, ratio and self-timer panels, a zoom bar
 * and sliding toolbars, all acting on the android.hardware.Camera that a CameraPreviewView holds.
 * The constructor wires the views, attaches the preview and installs the touch listener.
 * initHelper loads the timer options and posts the action bar and camera control setup to the UI
 * thread. Toolbar buttons open panels through runAnimation, and pickMode records which one is open
 * (21 flash, 3 ratio, 22 timer, -1 none). onMenuItemSelected stores the chosen index in
 * PreferenceStore and reapplies it. The self-timer schedules a task every second; tickCountdown
 * counts down and takes the picture at zero.
 */
package app.camera.ui;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.collage.ActionBars;
import app.collage.AnimIds;
import app.collage.CorePhotoApplication;
import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.activity.BaseEditor;
import app.core.pipview.base.CameraPreviewView;
import app.core.pipview.operation.Operation;
import app.core.pipview.item.filter.FilterItem;
import app.core.photo.pipview.operation.icon.IconItem;
import app.core.pipview.item.option.OptionItem;
import app.core.photo.pipview.operation.ratio.RatioItem;
import app.core.util.Logger;

import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CameraUIHelper extends BaseUIHelper
{
    private static final String TAG = "CameraUIHelper";
    private TextView timerText;
    /**
     * Stays null until setupCameraControls finds both a camera and the zoom view.
     */
    private SeekBar zoomSeekBar;
    protected BaseEditor editor;
    /**
     * Screen width in pixels. It is the limit used to clamp the focus indicator on both axes.
     */
    private int screenSize;
    /**
     * Side of the focus indicator: 64 dp converted to pixels.
     */
    private int focusSize;
    /**
     * Indexed by PREF_TIMER_ID. Each entry is an OptionItem whose int value is a number of
     * seconds.
     */
    List<Operation> timerOptions;
    /**
     * Indexed by PREF_FLASH_MODE_ID. Filled by loadFlashModes, so it is empty until that runs.
     */
    List<Operation> flashModes;
    ImageView focusView;
    private Animation focusAnimation;
    private View subMenuView;
    View squareView;
    private int countdownSeconds;
    /**
     * Replaced on every countdown and cancelled when the count reaches zero.
     */
    private Timer timer;
    /**
     * Shared by showToolbar and hideToolbar. A running animator is cancelled before a new one
     * starts, so the two never move the bars at the same time.
     */
    ValueAnimator panelAnimator;

    CameraUIHelper(BaseEditor editor)
    {
        super(editor);
        this.editor = editor;
        effects = ItemListFactory.getRatioItems();
        focusView = (ImageView) editor.findViewById(ViewIds.camera_focus);
        subMenuView = editor.findViewById(ViewIds.sub_menu_ll);
        squareView = editor.findViewById(ViewIds.camera_preview_area);
        // The listener is re-run on every global layout pass of rootLayout.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this));
        initViews();
        addSurfaceView();

        final View.OnTouchListener onTouchListener = (view, event) ->
        {
            // When a panel was open, the touch only closes it and is not consumed. Otherwise a
            // press starts touch focus and the event is consumed.
            if (closeOptionsPanel())
                return false;

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                handleTouchFocus(event);
            }

            return true;
        };
        preview.setOnTouchListener(onTouchListener);
        actionBarColor = ActionBars.default_camera_preview_actionbar;
        statusBarColor = ActionBars.default_camera_preview_status;
        topToolbarBackground = DrawableIds.toolbar_top_camera;
        bottomToolbarBackground = DrawableIds.toolbar_bottom_camera;
    }

    /**
     * Called on the UI thread from initHelper; does nothing until the preview has an open camera,
     * so the zoom bar and button visibility stay as laid out.
     */
    private void setupCameraControls()
    {
        Camera camera = ((CameraPreviewView) preview).getCamera();
        if (camera == null)
            return;

        View view = editor.findViewById(ViewIds.camera_zoom_vsb);
        if (view != null)
        {
            zoomSeekBar = (SeekBar) view;
            zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this, camera));
        }
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            // A null list means the camera has no flash, so the flash button is hidden.
            final List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null)
                toolbarView.findViewById(ViewIds.flash_mode_btn).setVisibility(View.GONE);
            else
                toolbarView.findViewById(ViewIds.flash_mode_btn).setVisibility(View.VISIBLE);
            int camCount = Camera.getNumberOfCameras();
            if (camCount < 2)
                toolbarView.findViewById(ViewIds.camera_switch_btn).setVisibility(View.GONE);

            if (zoomSeekBar != null)
                zoomSeekBar.setMax(parameters.getMaxZoom());
        }
        catch (Exception e)
        {
            // Camera calls can throw RuntimeException. The trace is printed and the remaining
            // steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Shows the value and then decrements it, so a 3-second timer shows 3, 2 and 1 on the ticks at
     * 0, 1 and 2 s. The tick at 3 s finds 0 and takes the picture. Each number fades out over 900
     * ms.
     */
    void tickCountdown()
    {
        editor.runOnUiThread(() ->
        {
            if (countdownSeconds > 0)
            {
                timerText.setText("" + countdownSeconds);
                countdownSeconds--;
                timerText.setAlpha(1.0f);
                timerText.animate().setDuration(900).alpha(0.0f);
            }
            else
            {
                // Cancelling first stops further ticks before the capture begins.
                timer.cancel();
                timerText.setVisibility(View.INVISIBLE);
                onCountdownEnd();
            }
        });
    }

    private void startCountdown()
    {
        editor.runOnUiThread(() -> timerText.setVisibility(View.VISIBLE));

        // An earlier countdown is cancelled, so only one countdown drives the label. The first
        // tick runs with no delay.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new CaptureTimerTask(this), 0, 1000);
    }

    /**
     * Reached from the last countdown tick and directly from prepareSelfTimer when the timer is 0.
     */
    private void onCountdownEnd()
    {
        takePicture();
    }

    /**
     * Returns true only when there is a camera, the list is non-null, and the parameters and
     * autoFocus calls succeed. Focus and metering areas are set only where the device reports
     * support for at least one. The handler runs later, when focusing completes.
     */
    private boolean startManualFocus(final Camera.AutoFocusCallback handler, final List<Camera.Area> focusList)
    {
        Logger.debug(TAG, "manualFocus()");

        final Camera camera = ((CameraPreviewView) preview).getCamera();
        if (camera != null)
        {
            try
            {
                Camera.Parameters params = camera.getParameters();
                if (focusList != null)
                {
                    Logger.debug(TAG, "hasICS()");
                    camera.cancelAutoFocus();
                    if (params.getMaxNumFocusAreas() > 0)
                    {
                        Logger.debug(TAG, "setFocusAreas()");
                        params.setFocusAreas(focusList);
                    }

                    if (params.getMaxNumMeteringAreas() > 0)
                    {
                        Logger.debug(TAG, "setMeteringAreas()");
                        params.setMeteringAreas(focusList);
                    }

                    camera.setParameters(params);
                    camera.autoFocus(handler);
                    return true;
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG, "autoFocus:" + e.getMessage());
            }
        }
        return false;
    }

    private boolean handleTouchFocus(final MotionEvent event)
    {
        // Always returns true.
        Logger.debug(TAG, "checkCameraFocus()");
        focusView.setVisibility(View.GONE);
        {
            final float x = event.getX();
            float y = event.getY();

            float touchMajor = event.getTouchMajor(); // The length of the major axis of an ellipse that represents the touch area at the point of contact.
            float touchMinor = event.getTouchMinor(); // The length of the minor axis of an ellipse that represents the touch area at the point of contact
            Logger.debug(TAG, "x:" + x + " y:" + y + " touchMajor:" + touchMajor + " touchMinor:" + touchMinor);
            // The touch ellipse's axes size the rect. At x=300, y=400 with major 40 and minor 20,
            // it is (280,390)-(320,410).
            final Rect touchRect = new Rect(
                (int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2)
            );
            // Only the horizontal edges are clamped at zero.
            if (touchRect.left < 0)
                touchRect.left = 0;
            if (touchRect.right < 0)
                touchRect.right = 0;
            Logger.debug(TAG, "touchRect:" + touchRect);
            if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom)
            {
                // invalid rect, only logged
                Logger.debug(TAG, "return.");
            }

            final ArrayList<Camera.Area> focusList = new ArrayList<Camera.Area>();
            // Weight 1000 is the top of the Camera.Area weight range, and it is the single area in
            // the list.
            // Camera areas use -1000..1000 across the preview, not view pixels.
            final Rect areaRect = new Rect(toCameraAxis(touchRect.left, preview.getWidth()), toCameraAxis(touchRect.top, preview.getHeight()),
                toCameraAxis(touchRect.right, preview.getWidth()), toCameraAxis(touchRect.bottom, preview.getHeight()));
            focusList.add(new Camera.Area(areaRect, 1000)); //add touch-focus area

            // focus and update ui at the same time
            if (!startManualFocus(
                (success, camera) ->
                {
                    // when focus completed
                    focusView.setVisibility(View.GONE);
                },
                focusList))
            {
                // focus failed, should hide the focus view directly
                focusView.setVisibility(View.GONE);
            }

            // put the focus image to the expect position
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            // Offsets the indicator by half its size from the rect's top-left corner, then clamps
            // left to 0 through screenSize-focusSize. Top is clamped only at the far edge. With
            // screenSize 1080, focusSize 168 and left 1000, left becomes 912.
            int left = touchRect.left - focusSize / 2;
            int top = touchRect.top - focusSize / 2;
            if (left < 0)
                left = 0;
            else if (left + focusSize > screenSize)
                left = screenSize - focusSize;
            if (top + focusSize > screenSize)
                top = screenSize - focusSize;

            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;

            // update ui and start animation of the focus view
            focusView.setLayoutParams(layoutParams);
            focusView.setVisibility(View.VISIBLE);
            if (focusAnimation == null)
                focusAnimation = AnimationUtils.loadAnimation(editor, AnimIds.record_focus);
            focusView.startAnimation(focusAnimation);
            // Sends message 1 to hideFocusHandler after 3.5 s.
            hideFocusHandler.sendEmptyMessageDelayed(1, 3500);
            return true;
        }
    }

    /**
     * Maps 0..size linearly onto -1000..1000 and clamps the result. Integer math: pos 540 in size
     * 1080 gives 0, and pos 0 gives -1000. A size of zero or less returns 0, which avoids dividing
     * by zero.
     */
    private static int toCameraAxis(int pos, int size)
    {
        if (size <= 0)
            return 0;
        return Math.max(-1000, Math.min(1000, pos * 2000 / size - 1000));
    }

    @SuppressLint("HandlerLeak")
    private Handler hideFocusHandler = new HideViewHandler(this);


    /**
     * A null mode gives the off icon. An unrecognised mode gives 0.
     */
    private int flashModeIcon(String mode)
    {
        if (mode != null)
        {
            switch (mode)
            {
                case Camera.Parameters.FLASH_MODE_AUTO:
                    return DrawableIds.btn_flash_auto;
                case Camera.Parameters.FLASH_MODE_ON:
                    return DrawableIds.btn_flash_on;
                case Camera.Parameters.FLASH_MODE_TORCH:
                    return DrawableIds.btn_flash_torch;
                case Camera.Parameters.FLASH_MODE_OFF:
                    return DrawableIds.btn_flash_off;
                default:
                    return 0;
            }
        }
        return DrawableIds.btn_flash_off;
    }

    /**
     * Same mapping as flashModeIcon, onto the label drawables. An unknown mode is logged and gives
     * 0.
     */
    private int flashModeLabel(final String mode)
    {
        if (mode != null)
        {
            switch (mode)
            {
                case Camera.Parameters.FLASH_MODE_AUTO:
                    return DrawableIds.flash_auto_d;
                case Camera.Parameters.FLASH_MODE_ON:
                    return DrawableIds.flash_on_d;
                case Camera.Parameters.FLASH_MODE_TORCH:
                    return DrawableIds.flash_torch_d;
                case Camera.Parameters.FLASH_MODE_OFF:
                    return DrawableIds.flash_off_d;
                default:
                    Log.e(TAG, "flash mode:" + mode);
                    return 0;
            }
        }
        return DrawableIds.flash_off_d;
    }

    public boolean isIdle()
    {
        // Calling this also closes any open panel. It is true only when closeOptionsPanel returns
        // false.
        return !closeOptionsPanel();
    }

    protected void loadFlashModes()
    {
        // Cleared first so repeated loads do not duplicate entries. flashModes must already exist,
        // since initHelper creates it. Entries follow the camera's supported-mode order, which is
        // the order the stored index refers to.
        flashModes.clear();
        final Camera camera = ((CameraPreviewView) preview).getCamera();

        if (camera == null)
            return;

        try
        {
            Camera.Parameters parameters = camera.getParameters();
            final List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null)
            {
                for (String flashMode : flashModes)
                {
                    this.flashModes.add(new IconItem(flashModeLabel(flashMode), flashMode, editor.getResources()));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread, the toolbar is placed one height above its slot and the bottom bar one
     * height below. The value then animates from 1 to 0 over 300 ms. With a height of 120, a value
     * of 0.5 puts the toolbar at -60.
     */
    protected void showToolbar()
    {
        editor.runOnUiThread(() ->
        {
            updateToolbarIcons();

            if (panelAnimator != null && panelAnimator.isRunning())
            {
                panelAnimator.cancel();
                panelAnimator = null;
            }
            final int panelHeight = toolbar.getHeight();
            toolbar.setTranslationY(-panelHeight);
            toolbar.setVisibility(View.VISIBLE);
            if (bottomBar != null)
            {
                bottomBar.setTranslationY(bottomBar.getHeight());
                bottomBar.setVisibility(View.VISIBLE);
            }

            panelAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            panelAnimator.setDuration(300);
            panelAnimator.setInterpolator(new AccelerateInterpolator());
            panelAnimator.addUpdateListener(animation ->
            {
                Float value = (Float) animation.getAnimatedValue();
                toolbar.setTranslationY(-panelHeight * value);
                if (bottomBar != null)
                {
                    bottomBar.setTranslationY(bottomBar.getHeight() * value);
                }
            });
            panelAnimator.addListener(new ClearAnimatorListener(this));
            panelAnimator.start();
        });
    }

    public void prepareSelfTimer()
    {
        closeOptionsPanel();

        final PreferenceStore store = PreferenceStore.getInstance();
        final int timerIndex = store.getInt("PREF_TIMER_ID", 0);
        // The stored index must be below timerOptions.size(). A value of 0 or less captures at
        // once.
        Operation timerItem = timerOptions.get(timerIndex);
        countdownSeconds = ((OptionItem) timerItem).getIntValue();

        if (countdownSeconds > 0)
        {
            startCountdown();
        }
        else
        {
            onCountdownEnd();
        }
    }

    protected void switchCamera()
    {
        hideToolbar();
        if (preview != null)
        {
            preview.onPause();
            final PreferenceStore store = PreferenceStore.getInstance();
            int camId = store.getCameraId();
            // Swaps id 0 and 1 while the preview is paused; any other stored id becomes 0.
            camId = (camId == 0) ? 1 : 0;
            store.setCameraId(camId);
            preview.onResume();
        }

        if (zoomSeekBar != null)
            zoomSeekBar.setProgress(0);
        closeOptionsPanel();
    }

    public void updateToolbarIcons()
    {
        final Camera camera = ((CameraPreviewView) preview).getCamera();
        if (camera != null)
        {
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes() == null)
                {
                    toolbarView.findViewById(ViewIds.flash_mode_btn).setVisibility(View.GONE);
                }
                else
                {
                    toolbarView.findViewById(ViewIds.flash_mode_btn).setVisibility(View.VISIBLE);
                    final ImageButton view = (ImageButton) toolbarView.findViewById(ViewIds.flash_mode_btn);
                    final PreferenceStore store = PreferenceStore.getInstance();
                    final int flashModeIndex = store.getInt("PREF_FLASH_MODE_ID", 0);
                    // The flash icon is updated only when the stored index falls inside the loaded
                    // list.
                    if (flashModeIndex < flashModes.size())
                    {
                        Operation item = flashModes.get(flashModeIndex);
                        final String flashMode = ((OptionItem) item).getValue();
                        view.setImageResource(flashModeIcon(flashMode));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        final ImageButton imageButton = (ImageButton) toolbarView.findViewById(ViewIds.self_timer_btn);
        final PreferenceStore store = PreferenceStore.getInstance();
        final int timerIndex = store.getInt("PREF_TIMER_ID", 0);
        final Operation timerItem = timerOptions.get(timerIndex);
        int timerValue = ((OptionItem) timerItem).getIntValue();
        // Values 3, 6 and 10 get their own icons, and 0 or less gets the off icon. Any other
        // positive value gives 0, which leaves the icon unchanged.
        final int iconRes = timerValue > 0 ? timerValue == 3 ? DrawableIds.btn_timer_on3 : timerValue == 6 ? DrawableIds.btn_timer_on6 :
            timerValue == 10 ? DrawableIds.btn_timer_on10 : 0 : DrawableIds.btn_timer_off;
        if (iconRes != 0)
            imageButton.setImageResource(iconRes);
    }

    protected void applyFlashMode()
    {
        final Camera camera = ((CameraPreviewView) preview).getCamera();
        // Does nothing until there is a camera and flashModes has been loaded.
        if (camera == null || flashModes.size() <= 0)
            return;

        try
        {
            Camera.Parameters parameters = camera.getParameters();
            final PreferenceStore store = PreferenceStore.getInstance();
            final int flashModeIndex = store.getInt("PREF_FLASH_MODE_ID", 0);
            if (flashModeIndex < flashModes.size())
            {
                final Operation item = flashModes.get(flashModeIndex);
                final String flashMode = ((OptionItem) item).getValue();
                final List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes == null || flashMode == null)
                {
                    return;
                }

                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuItemSelected(int selectedIndex)
    {
        // Pick modes 21, 3 and 22 are the flash, ratio and timer panels; other modes fall
        // through to a filter choice.
        switch (pickMode)
        {
        case 21:
            final PreferenceStore store = PreferenceStore.getInstance();
            // The index is stored first, because applyFlashMode and updateToolbarIcons read it
            // back from PreferenceStore.
            store.putInt("PREF_FLASH_MODE_ID", selectedIndex);
            applyFlashMode();
            updateToolbarIcons();
            pickMode = -1; // also used to indicate there is an options panel visible
            closeOptionsPanel();
            break;
        case 3:
            // selectedIndex must be a valid index into effects.
            currentEffect = effects.get(selectedIndex);
            whRatio = ((RatioItem) effects.get(selectedIndex)).getRatio();
            ItemListFactory.adjustLayoutToRatio(rootLayout, whRatio, preview);
            pickMode = -1; // also used to indicate there is an options panel visible
            closeOptionsPanel();
            break;
        case 22:
            final PreferenceStore timerPrefStore = PreferenceStore.getInstance();
            timerPrefStore.putInt("PREF_TIMER_ID", selectedIndex);
            updateToolbarIcons();
            pickMode = -1; // also used to indicate there is an options panel visible
            closeOptionsPanel();
            break;
        default:
            // Any other mode keeps the index in the field, hides the editor and reapplies the
            // operation.
            this.selectedIndex = selectedIndex;
            toggleEditorVisible(false);
            applyOperation();
            break;
        }
    }

    /**
     * Colour rows, sliders and mode pages switch the bottom area to the sub menu before the base
     * handling runs.
     */
    @Override
    public void showColorRow(int mode, int color)
    {
        subMenuView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        super.showColorRow(mode, color);
    }

    @Override
    public void showSlider(int mode, int labelId, float value)
    {
        subMenuView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        super.showSlider(mode, labelId, value);
    }

    @Override
    public boolean runAnimation(AnimatorListenerAdapter animatorListener)
    {
        // Only when the base class runs the animation are the sub menu and pickMode reset. A
        // refused run leaves both unchanged.
        boolean run = super.runAnimation(animatorListener);
        if (run)
        {
            if (subMenuView.getVisibility() == View.VISIBLE)
            {
                subMenuView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
            // reset last selection
            pickMode = -1;
        }
        return run;
    }

    @Override
    public void onModeChanged(int mode)
    {
        subMenuView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        super.onModeChanged(mode);
    }

    @Override
    public void onButtonClick(int viewId)
    {
        AnimatorListenerAdapter animatorListener = null;
        if (viewId == ViewIds.flash_mode_btn)
        {
            animatorListener = new FlashModeListener(this);
            // Tapping the button of the panel that is already open closes it instead of reopening
            // it.
            if (pickMode == 21)
            {
                closeOptionsPanel();
                return;
            }
        }
        else if (viewId == ViewIds.camera_resolution_btn)
        {
            animatorListener = new RatioTabListener(this);
            if (pickMode == 3)
            {
                closeOptionsPanel();
                return;
            }
        }
        else if (viewId == ViewIds.self_timer_btn)
        {
            animatorListener = new TimerModeListener(this);
            if (pickMode == 22)
            {
                closeOptionsPanel();
                return;
            }
        }
        else if (viewId == ViewIds.back_ib)
        {
            // Back closes any panel and swaps the sub menu for the bottom bar without running an
            // animation.
            closeOptionsPanel();

            subMenuView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);

            return;
        }
        else
        {
            // Other ids, such as the settings buttons, go to BaseUIHelper.
            super.onButtonClick(viewId);
            return;
        }
        runAnimation(animatorListener);
    }

    @Override
    protected void initHelper()
    {
        super.initHelper();
        // Starts at 1, so filter 0 is never switched to camera mode.
        for (int idx = 1; idx < filters.size(); idx++)
        {
            final Operation operation = filters.get(idx);
            ((FilterItem) operation).setCameraMode(true);
        }
        timerText = (TextView) editor.findViewById(ViewIds.camera_timer);
        screenSize = CorePhotoApplication.getScreenWidth(editor);
        // 64 dp in pixels; at density 3.0 this is 192.
        focusSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, editor.getResources().getDisplayMetrics());
        timerOptions = ItemListFactory.getSelfTimerItems(editor.getResources());
        flashModes = new ArrayList<>();
        currentFilter = filters.get(0);
        // Registers this helper so that panel picks arrive in onMenuItemSelected.
        setMenuListener(this);

        editor.runOnUiThread(() ->
        {
            try
            {
                // An OutOfMemoryError while loading the focus drawable is caught, so the setup
                // below still runs.
                focusView.setImageResource(DrawableIds.video_focus);
            }
            catch (OutOfMemoryError error)
            {
                error.printStackTrace();
            }
            setupActionBar();
            // Runs after setupActionBar because it looks up buttons in the toolbarView that
            // setupActionBar inflates.
            setupCameraControls();
        });
    }

    @Override
    protected void setupActionBar()
    {
        super.setupActionBar();

        // The toolbar starts hidden; showToolbar slides it in. The camera toolbar layout is
        // inflated into it and replaces toolbarView.
        toolbar.setVisibility(View.GONE);
        toolbarView = editor.getLayoutInflater().inflate(LayoutIds.include_camera_toolbar, new LinearLayout(editor), false);
        toolbar.addView(toolbarView);
        toolbarView.findViewById(ViewIds.camera_settings_btn).setVisibility(View.VISIBLE);
    }

    protected void takePicture()
    {
        // The progress shown here is hidden by onBitmapCaptured.
        showProgress();
        ((CameraPreviewView) preview).takePicture(false);
    }

    protected void hideToolbar()
    {
        // Does nothing when the toolbar is not visible.
        if (toolbar.getVisibility() != View.VISIBLE)
            return;
        editor.runOnUiThread(() ->
        {
            closeOptionsPanel();

            if (panelAnimator != null && panelAnimator.isRunning())
            {
                panelAnimator.cancel();
                panelAnimator = null;
            }
            final int panelHeight = toolbar.getHeight();
            // Animates from 0 to 1, so the toolbar slides up by its height and the bottom bar
            // slides down by its own.
            panelAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            panelAnimator.setDuration(300);
            panelAnimator.setInterpolator(new AccelerateInterpolator());
            panelAnimator.addUpdateListener(animation ->
            {
                Float value = (Float) animation.getAnimatedValue();
                toolbar.setTranslationY(-panelHeight * value);
                if (bottomBar != null)
                {
                    bottomBar.setTranslationY(bottomBar.getHeight() * value);
                }
            });
            panelAnimator.addListener(new HideToolbarListener(this));
            panelAnimator.start();
        });
    }

}
