/*
 * Hosts a text editor screen where the user types or picks text and styles it with a font, text
 * and background colours and a shadow. On done, the rendered preview is cropped and written as a
 * PNG to the cache directory, its path and text go to an OnTextSaveListener, and the fragment pops
 * itself off the back stack. onCreate sets up shared buffers and the shadow limit, and
 * onViewCreated wires the tool buttons and builds each panel. onResume attaches the text watcher
 * and seek-bar listeners that onPause removes. The helper listener classes get this fragment and
 * work on its package-visible fields.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.collage.CorePhotoApplication;
import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.core.util.Logger;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class EditorTextFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
	private static final String TAG = "FragmentEditorText";
	private static final String BUNDLE_INPUT_TEXT = "BUNDLE_INPUT_TEXT";
	AutofitTextView previewText;
	private EditText inputEditText;
	private View listPanel;
	private View fontPanel;
	private View colorPanel;
	private View shadowPanel;
	private ImageButton listButton;
	private ImageButton fontButton;
	private ImageButton colorButton;
	private ImageButton shadowButton;

	private TextWatcher textWatcher;

	/**
	 * Suffix for each saved PNG name. It rises only after a successful write, so saves from one
	 * instance go to .0.png, .1.png and so on.
	 */
	private int saveCount;
	protected int styleCount;
	/**
	 * View id of the selected tool button. updateControlView branches on it, and onViewCreated
	 * starts it at the text-input tool.
	 */
	int controlId;
	private String inputText;

	/**
	 * applyGradientStyle shuffles this in place, so its order carries over from one random style
	 * to the next.
	 */
	private int[] gradientColors;
	private Random random;
	/**
	 * Color.GREEN here goes with the transparent background set in initColorControls.
	 * applyRandomStyle replaces the background only once this holds another colour.
	 */
	int textBgColor;
	private float[] hsvBuffer;
	/**
	 * Background alpha from 0 to 255. onResume maps it inversely onto the opacity seek bar, so 255
	 * gives progress 0.
	 */
	int bgOpacity;
	private SeekBar.OnSeekBarChangeListener bgOpacityListener;
	private SeekBar bgOpacitySeekBar;

	String[] fontNames;
	String curFontName;
	Bitmap colorPalette;
	String sampleText;

	String[] sampleTexts;

	float shadowRadius;
	/**
	 * Largest shadow offset in pixels, in either direction. onCreate replaces this default with
	 * 1.5% of the screen height, so a height of 1920 gives 28.
	 */
	int maxShadow = 30;
	int shadowDx, shadowDy;
	int shadowColor;
	private SeekBar.OnSeekBarChangeListener shadowListener;
	private SeekBar shadowXSeekBar;
	private SeekBar shadowYSeekBar;

	int keyboardHeight;
	private KeyboardLayoutListener keyboardListener;
	private OnTextSaveListener textSaveListener;

	public static interface OnTextSaveListener{
		void onTextSaved(String path, String text);
	}

	/**
	 * Measures the text, takes the preview's drawing cache and keeps a centred strip as wide as
	 * the text plus 20 px, at full height, before writing it as a PNG.
	 */
	private void saveTextImage(){
		if(getActivity() == null){
			return;
		}

		// With no text there is nothing to save, and the editor stays open.
		if(previewText == null || previewText.getText() == null || previewText.getText().length() <= 0){
			return;
		}

		// figure out the bounds
		Rect bounds = new Rect();
		previewText.getPaint().getTextBounds(previewText.getText().toString(), 0, previewText.getText().length(), bounds);

		// crop and save the image
		Bitmap bitmap = previewText.getDrawingCache();
		if(bitmap != null){
			int cropWidth = bounds.width() + 20;
			if(cropWidth > bitmap.getWidth()){
				cropWidth = bitmap.getWidth();
			}
			// For example, a 1080 px cache and 400 px of text give cropWidth 420 and marginLeft
			// 540 - 210 = 330.
			int marginLeft = bitmap.getWidth() / 2 - cropWidth / 2;
			if(marginLeft < 0) marginLeft = 0;
			Bitmap crop = Bitmap.createBitmap(bitmap, marginLeft, 0, cropWidth, bitmap.getHeight());
			File saveFile = new File(getActivity().getCacheDir(), "." + saveCount + ".png");
			// try-with-resources closes the stream even when compress or the listener throws.
			try (FileOutputStream out = new FileOutputStream(saveFile.getAbsolutePath())) {
				crop.compress(Bitmap.CompressFormat.PNG, 100, out);

				// The listener hears of the file only after compress has written it, and saveCount
				// moves on only on this path.
				if(textSaveListener != null){
					String path = saveFile.getAbsolutePath();
					String text = null;
					if(previewText.getText() != null){
						text = previewText.getText().toString();
					}
					textSaveListener.onTextSaved(path, text);
				}
				saveCount ++;

			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			Logger.error(TAG, "Text bitmap is null.");
		}

		// Runs after a failed write or a null bitmap too, so done always leaves the editor once
		// there is text.
		closeEditor();

	}

	/**
	 * Loads the palette bitmap once and sets touch listeners on the text and background palettes.
	 * It also creates the opacity listener that onResume attaches. It must run before
	 * initShadowControls, which reads the palette's width.
	 */
	private void initColorControls(View view){
		bgOpacity = 255;
		textBgColor = Color.GREEN;

		previewText.setBackgroundColor(Color.TRANSPARENT);

		if(colorPalette == null){
			colorPalette = BitmapFactory.decodeResource(getActivity().getResources(), DrawableIds.color_palette);
		}

		View textColorPaletteLayout = view.findViewById(ViewIds.text_color_palette_iv);
		final View textColorView = view.findViewById(ViewIds.text_color_iv);
		View textBgColorPaletteLayout = view.findViewById(ViewIds.text_bg_color_palette_iv);
		View textBgColorView = view.findViewById(ViewIds.text_bg_color_iv);

		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textColorView.getLayoutParams();
		final int paletteWidth = colorPalette.getWidth();
		textColorPaletteLayout.setOnTouchListener(new TextColorTouchListener(this, params, textColorView, paletteWidth));

		final LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams)textBgColorView.getLayoutParams();
		textBgColorPaletteLayout.setOnTouchListener(new BackgroundColorTouchListener(this, bgParams, textColorView, textBgColorView, paletteWidth));

		// Shifts the background colour marker 100 px left of its laid-out position.
		bgParams.leftMargin = -100;
		textBgColorView.setLayoutParams(bgParams);

		bgOpacitySeekBar = (SeekBar)view.findViewById(ViewIds.text_bg_opacity_sb);
		bgOpacitySeekBar.setPadding(0, 0, 0, 0);
		bgOpacityListener = new AlphaSeekBarListener(this);
	}


	public void setOnTextSaveListener(OnTextSaveListener listener){
		this.textSaveListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(gradientColors == null){
			gradientColors = new int[]{0xffff0000, 0xffff00ff, 0xff00ff00, 0xff888888, 0xff0000ff, 0xffffff00, 0xffffffff};
		}
		if(random == null){
			random = new Random();
		}
		if(hsvBuffer == null){
			hsvBuffer = new float[3];
		}

		maxShadow = (int)(CorePhotoApplication.getScreenHeight(getActivity()) * 0.015);
		styleCount = 6;

		// Text passed in the arguments replaces the default sample text in initSampleTexts.
		if(getArguments() != null && getArguments().getString(BUNDLE_INPUT_TEXT) != null) {
			inputText = getArguments().getString(BUNDLE_INPUT_TEXT);
		}
		Logger.debug(TAG, "onCreate() MAX_SHADOW_V:" + maxShadow);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug(TAG, "onCreateView() Starts");

		return inflater.inflate(LayoutIds.frag_editor_text, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(ViewIds.action_cancel).setOnClickListener(this);
		view.findViewById(ViewIds.action_done).setOnClickListener(this);
		view.findViewById(ViewIds.action_random).setOnClickListener(this);

		view.findViewById(ViewIds.fg_editor_text_control_text_input).setOnClickListener(this);
		listButton = (ImageButton)view.findViewById(ViewIds.fg_editor_text_control_text_list);
		listButton.setOnClickListener(this);
		fontButton = (ImageButton)view.findViewById(ViewIds.fg_editor_text_control_text_font);
		fontButton.setOnClickListener(this);
		colorButton = (ImageButton)view.findViewById(ViewIds.fg_editor_text_control_text_color);
		colorButton.setOnClickListener(this);
		shadowButton = (ImageButton)view.findViewById(ViewIds.fg_editor_text_control_text_shadow);
		shadowButton.setOnClickListener(this);
		view.findViewById(ViewIds.fg_editor_text_control_text_random).setOnClickListener(this);

		initTextViews(view);

		listPanel = view.findViewById(ViewIds.fg_editor_text_control_text_list_include);
		initSampleTexts(listPanel);
		fontPanel = view.findViewById(ViewIds.fg_editor_text_control_text_font_include);
		initFontControls(fontPanel);
		colorPanel = view.findViewById(ViewIds.fg_editor_text_control_text_color_include);
		initColorControls(colorPanel);
		shadowPanel = view.findViewById(ViewIds.fg_editor_text_control_text_shadow_include);
		initShadowControls(shadowPanel);

		controlId = ViewIds.fg_editor_text_control_text_input;
		Logger.debug(TAG, "onCreateView() Ends");
	}

	private void initTextViews(View view){
		previewText = (AutofitTextView)view.findViewById(ViewIds.fg_editor_text_text_tv);
		previewText.setDrawingCacheEnabled(true);
		inputEditText = (EditText)view.findViewById(ViewIds.fg_editor_text_text_et);
		// The input field is fully transparent. It only takes keystrokes, and its watcher is
		// attached in onResume.
		inputEditText.setAlpha(0f);

		final RelativeLayout controlLayout = (RelativeLayout)view.findViewById(ViewIds.fg_editor_text_control_rl);
		ViewTreeObserver observer = view.getViewTreeObserver();
		keyboardListener = new KeyboardLayoutListener(this, controlLayout);
		// Registered on the view tree so it sees every layout pass. onDestroyView removes it.
		observer.addOnGlobalLayoutListener(keyboardListener);

		textWatcher = new TextChangeWatcher(this);
	}

	/**
	 * Fisher–Yates shuffle in place. Each slot, from the last down to index 1, swaps with a
	 * uniform index at or below it, so seven colours draw from 7, 6, ... 2 choices.
	 */
	private void shuffleArray(int[] ar){
		int index;
		int temp;
		for (int i = ar.length - 1; i > 0; i--){
			index = random.nextInt(i + 1);
			temp = ar[index];
			ar[index] = ar[i];
			ar[i] = temp;
		}
	}

	private int randomColor(){
		// Always fully opaque. nextInt(256) gives each channel 0 to 255 inclusive.
		return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
	}

	private void applyRandomStyle(){

		previewText.setTextColor(randomColor());

		if(textBgColor != Color.GREEN){
			textBgColor = randomColor();
			previewText.setBackgroundColor(textBgColor);
		}

		curFontName = fontNames[random.nextInt(fontNames.length)];
		applyCurrentFont();

		// Clears shadow, mask filter and shader first, so effects from an earlier roll do not
		// stack.
		previewText.setShadowLayer(0, 0, 0, 0);
		previewText.getPaint().setMaskFilter(null);
		previewText.getPaint().setShader(null);

		// With styleCount 6, value 0 leaves plain text, 2 adds a shadow, and 1, 3, 4 or 5 add a
		// gradient, so a gradient comes four times in six.
		int value = random.nextInt(styleCount);

		Logger.debug(TAG, "value:" + value);
		switch (value) {
		case 0:
			// normal
			break;

		case 1:
			applyGradientStyle();
			break;
		case 2:
			applyShadowStyle();
			break;
		case 3:
		case 4:
		case 5:
			applyGradientStyle();
			break;

		default:
			break;
		}

		previewText.refresh();
	}

	/**
	 * Apply shadow style to the text.
	 */
	private void applyShadowStyle(){
		previewText.setLayerType(View.LAYER_TYPE_HARDWARE,  null);
		shadowColor = randomColor();
		// Offsets fall in [-maxShadow, maxShadow) and are truncated toward zero. With maxShadow
		// 28, nextFloat 0.25 gives 0.25 × 56 - 28 = -14. They are kept so onResume can place the
		// shadow seek bars.
		shadowDx = (int)(random.nextFloat() * maxShadow * 2 - maxShadow);
		shadowDy = (int)(random.nextFloat() * maxShadow * 2 - maxShadow);
		previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
	}

	/**
	 * Apply gradient style to the text.
	 */
	private void applyGradientStyle(){
		previewText.setLayerType(View.LAYER_TYPE_HARDWARE,  null);
		shuffleArray(gradientColors);
		// The gradient runs vertically over the view's width, and the 90 degree rotation lays it
		// along the text. MIRROR repeats it back and forth past that span.
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, previewText.getWidth(), gradientColors, null, Shader.TileMode.MIRROR);
		Matrix matrix = new Matrix();
		matrix.setRotate(90);
		linearGradient.setLocalMatrix(matrix);
		previewText.getPaint().setShader(linearGradient);
	}

	final void updateControlView(){
		Logger.debug(TAG, "updateControlView()");
		// The random tool restyles the text and leaves the open panel and keyboard as they were.
		if(controlId == ViewIds.fg_editor_text_control_text_random){
			applyRandomStyle();
		}else{
			// Every panel and highlight is cleared first, so at most one panel and one button show
			// as selected afterwards.
			listPanel.setVisibility(View.GONE);
			fontPanel.setVisibility(View.GONE);
			colorPanel.setVisibility(View.GONE);
			shadowPanel.setVisibility(View.GONE);
			listButton.setBackgroundDrawable(null);
			fontButton.setBackgroundDrawable(null);
			colorButton.setBackgroundDrawable(null);
			shadowButton.setBackgroundDrawable(null);
			if(controlId == ViewIds.fg_editor_text_control_text_input){
				// The hidden EditText needs focus before the keyboard is shown for it.
				inputEditText.requestFocus();
				toggleSoftInput(true);
			}else{
				toggleSoftInput(false);
				if(controlId == ViewIds.fg_editor_text_control_text_list){
					listPanel.setVisibility(View.VISIBLE);
					listButton.setBackgroundResource(DrawableIds.editor_bottom_border);
				}else if(controlId == ViewIds.fg_editor_text_control_text_font){
					fontPanel.setVisibility(View.VISIBLE);
					fontButton.setBackgroundResource(DrawableIds.editor_bottom_border);
				}else if(controlId == ViewIds.fg_editor_text_control_text_color){
					colorPanel.setVisibility(View.VISIBLE);
					colorButton.setBackgroundResource(DrawableIds.editor_bottom_border);
				}else if(controlId == ViewIds.fg_editor_text_control_text_shadow){
					shadowPanel.setVisibility(View.VISIBLE);
					shadowButton.setBackgroundResource(DrawableIds.editor_bottom_border);
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Cancel, done and the action-bar random button act at once. Any other id is one of the
		// tool buttons and becomes the selected tool.
		int id = v.getId();
		if (id == ViewIds.action_cancel) {
	        closeEditor();
	        
		} else if (id == ViewIds.action_done) {
	        saveTextImage();
	        
		} else if (id == ViewIds.action_random) {
	        applyRandomStyle();
	        
		} else {
	        controlId = id;
	        updateControlView();
	        
		}
	}

	/** Sets the current font on the preview; one that fails to load is logged, as in the font list, and the preview keeps its face. */
	void applyCurrentFont() {
		try {
			previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + curFontName));
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	@Override
	public void onDestroyView() {
		// The keyboard listener sits on the window's view tree, which outlives this view.
		getView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause()");
		// Detaching here means the programmatic changes in onResume do not fire these listeners.
		inputEditText.removeTextChangedListener(textWatcher);
		shadowXSeekBar.setOnSeekBarChangeListener(null);
		shadowYSeekBar.setOnSeekBarChangeListener(null);
		bgOpacitySeekBar.setOnSeekBarChangeListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume()");

		// Cleared before the watcher is attached, so the clearing itself does not reach it.
		inputEditText.setText("");
		inputEditText.addTextChangedListener(textWatcher);

		// bgOpacity 255 gives progress 0. Shadow progress 50 means no offset, so shadowDx 8 with
		// maxShadow 28 gives 8 / 28 × 50 + 50 ≈ 64.
		bgOpacitySeekBar.setProgress(100 - (int)(bgOpacity * 1.0f / 255 * 100));
		shadowXSeekBar.setProgress((int)(shadowDx * 1.0f / maxShadow * 50 + 50));
		shadowYSeekBar.setProgress((int)(shadowDy * 1.0f / maxShadow * 50 + 50));
		// Listeners are attached only after the progress values are set, so that restoring the
		// positions does not look like user input.
		bgOpacitySeekBar.setOnSeekBarChangeListener(bgOpacityListener);
		shadowXSeekBar.setOnSeekBarChangeListener(shadowListener);
		shadowYSeekBar.setOnSeekBarChangeListener(shadowListener);

		Logger.debug(TAG, "sampleText:" + sampleText);
		// Each resume resets the preview to the current sample text chosen in initSampleTexts or
		// from the list.
		previewText.setText(sampleText);

		// Reopens the selected tool's panel, or the keyboard for the input tool.
		updateControlView();
	}

	private void toggleSoftInput(boolean isShow){
		Logger.debug(TAG, "showSoftInput() isShow:" + isShow);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		if(isShow){
			// SHOW_IMPLICIT shows the keyboard for the EditText as an implicit request. The hide
			// below uses HIDE_IMPLICIT_ONLY, so a keyboard the user opened explicitly stays up.
			imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
		}else{
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

	}

	private void closeEditor(){
		// Returns early when the fragment is detached or its view was never built, since both the
		// back stack and the window token need them.
		if(getActivity() == null || inputEditText == null){
			return;
		}
		getActivity().getSupportFragmentManager().popBackStack();
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
	}

	private void initSampleTexts(View view){
		if(this.sampleTexts == null){
			// Built once per instance: a short date, the app tag string, a greeting and two fixed
			// words.
			this.sampleTexts = new String[5];
			sampleTexts[0] = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
			sampleTexts[1] = getActivity().getString(StringIds.app_tag);
			sampleTexts[2] = PhotoAppUtils.getGreeting();
			sampleTexts[3] = "Followme";
			sampleTexts[4] = "Keyboard";
		}

		// With no input text, the app-tag entry is the default preview text.
		if(this.inputText  == null || "".equals(inputText)){
			this.sampleText = this.sampleTexts[1];
		}else{
			this.sampleText = this.inputText;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, this.sampleTexts);
		ListView listView = (ListView) view.findViewById(ViewIds.text_list_lv);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TextPresetClickListener(this));
	}

	private void initShadowControls(View view){
		// Default shadow of radius 5, offset 8 px on both axes and red. onResume turns these
		// offsets into seek bar positions.
		shadowRadius = 5;
		shadowDx = 8;
		shadowDy = 8;
		shadowColor = Color.RED;

		View textColorView = view.findViewById(ViewIds.text_shadow_color_iv);
		View textColorPalette = view.findViewById(ViewIds.text_shadow_color_palette_iv);

		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textColorView.getLayoutParams();
		// Reads colorPalette, so initColorControls must have run first.
		final int paletteWidth = colorPalette.getWidth();
		textColorPalette.setOnTouchListener(new ShadowColorTouchListener(this, params, textColorView, paletteWidth));

		params.leftMargin = -100;
		textColorView.setLayoutParams(params);

		shadowListener = new ShadowSeekBarListener(this);
		shadowXSeekBar = (SeekBar)view.findViewById(ViewIds.shadow_x_sb);
		// The seek bars are only found here. Their listener is attached in onResume.
		shadowYSeekBar = (SeekBar)view.findViewById(ViewIds.shadow_y_sb);
	}

	private void initFontControls(View view){
		// List all the fonts
		try {
			if(fontNames == null){
				fontNames = getActivity().getAssets().list("fonts");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The fourth asset font, in the order AssetManager.list returns, is the starting face.
		curFontName = fontNames[3];
		Logger.debug(TAG, "curFontName:" + curFontName);

		applyCurrentFont();

		GridView gridView = (GridView)view.findViewById(ViewIds.text_font_gv);
		FontListAdapter fontAdapter = new FontListAdapter(this);
		gridView.setAdapter(fontAdapter);
		gridView.setOnItemClickListener(new FontItemClickListener(this, fontAdapter));
	}

}
