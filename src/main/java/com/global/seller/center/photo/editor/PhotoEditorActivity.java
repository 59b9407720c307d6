/*
 * Edits one image passed in by URI and writes the result to a path the caller supplies. Crop and
 * rotation happen in a UCropView, while brightness, contrast, saturation and a named filter are
 * drawn through a GPUImageView. onCreate reads the intent extras, builds the title bar and views,
 * then loads the same image into both views. Each confirmed operation or filter pick pushes a
 * snapshot of the slider values, filter and crop matrix/state into EditHistory. Undo and redo step
 * through that history, and restoreState rebuilds the fields and the shown image from the new
 * current entry. In forced-crop mode the bottom bar stays hidden and the screen opens directly
 * into crop.
 */
package com.global.seller.center.photo.editor;

import appcontext.AppContextHolder;
import lib.app.shared.core.middleware.common.utils.BitmapUtils;
import app.util3.DisplayUtils;
import lib.app.shared.core.middleware.log.LogUtils;
import lib.app.shared.core.middleware.task.TaskExecutor;
import lib.app.shared.core.middleware.track.TrackUtils;
import lib.app.shared.core.photo.editor.AdjustValueConverter;
import lib.app.shared.core.photo.editor.EditHistory;
import lib.app.shared.core.photo.editor.FilterTypes;
import lib.app.shared.core.photo.editor.R;
import lib.magic.filter.helper.factory.FilterFactory;
import lib.magic.filter.utils.FilterInitializer;
import hooks.AppHookInstaller;
import m9.AnalyticsTracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ucrop.model.ImageState;
import com.global.seller.center.middleware.ucrop.view.TransformImageView;
import com.global.seller.center.middleware.ucrop.view.UCropView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.taobao.qui.component.titlebar.Action;
import com.taobao.qui.component.titlebar.TextAction;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoEditorActivity extends AbsBaseActivity {
    public static final String TAG = "PhotoEditorActivity";

    /**
     * Operation ids. They are only compared in switches and against OperationItem tags, so their
     * values matter only in being distinct.
     */
    public static final int OP_ROTATE = 100;
    public static final int OP_BRIGHTNESS = 101;
    public static final int OP_CONTRAST = 102;
    public static final int OP_SATURATION = 103;
    public RelativeLayout rootLayout;
    public View undoRedoContainer;
    public FrameLayout bottomContainer;
    public GPUImageView gpuImageView;
    public LinearLayout adjustPanel;
    public LinearLayout operationPanel;
    public RecyclerView filterRecycler;
    public FilterAdapter filterAdapter;

    public UCropView cropView;
    public TitleBar titleBar;
    public View undoButton;
    public View redoButton;
    public Bitmap sourceBitmap;
    /**
     * Read from "force_crop_image". When true, the bottom bar starts hidden, crop opens first, and
     * the first applied crop is not pushed to history.
     */
    public boolean forceCrop = false;
    /**
     * Becomes true once a crop has been rendered into the GPU view. It is returned to the caller
     * in both the OK and the cancel result.
     */
    public boolean outputHasCrop = false;
    public String inputUri;
    public String outputPath;
    /**
     * Slider values are kept as seek-bar positions, and 500 is the resting position. Every
     * adjustment starts there, restoreState resets to it, and rotation maps it to 0 degrees.
     */
    public static final int MAX_PROGRESS = 500;
    public static final int CENTER_PROGRESS = 500;

    /**
     * The named filter chosen in the filter list. It is held apart from the colour filters and
     * appended last whenever the group is rebuilt.
     */
    public GPUImageFilter baseFilter = new GPUImageFilter();
    public MagicFilterType filterType = MagicFilterType.NONE;
    /**
     * Replaced with a fresh group on every rebuildFilterGroup, never edited in place.
     */
    public GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

    /**
     * Last confirmed slider positions. They change only in confirmOperation or restoreState, so
     * moving a slider without confirming leaves them untouched.
     */
    public float rotateValue = 500.f;
    public float brightnessValue = 500.f;
    public float contrastValue = 500.f;
    public float saturationValue = 500.f;

    /**
     * Live colour filters. applyAdjustment creates them lazily, applyColorFilters re-creates them
     * from the stored values, and null ones are left out of the filter group.
     */
    public GPUImageBrightnessFilter brightnessFilter;
    public GPUImageContrastFilter contrastFilter;
    public GPUImageSaturationFilter saturationFilter;

    public EditHistory editHistory = new EditHistory();
    public RangeSeekBar seekBar;

    public Action doneAction;
    public ArrayList<OperationItem> operationItems = new ArrayList<>(4);

    /**
     * True until the crop view's first onLoadComplete, which uses it to tell the initial load from
     * later reloads.
     */
    public boolean cropPending = true;
    /**
     * The operation whose adjust panel is open. selectOperation sets it before showOperationPanel
     * reads it, and the slider callback and confirmOperation read it too.
     */
    public int currentOperation;
    /**
     * Target aspect ratio of the crop frame, from "key_output_iamge_ratio". The default is 1.0.
     */
    public float cropRatio = 1.0f;

    /**
     * When false, confirming a crop saves and finishes straight away, and cancelling the adjust
     * panel finishes the activity.
     */
    public boolean brightnessEnabled = true;

    /**
     * List order fixes the order of the buttons built in buildOperationPanel and the title lookup
     * in showOperationPanel.
     */
    public PhotoEditorActivity() {
        operationItems.add(new PhotoEditorActivity.OperationItem(OP_ROTATE, R.string.photo_editor_operation_adjust, R.drawable.photo_editor_bottom_operations_selector_adjust));
        operationItems.add(new PhotoEditorActivity.OperationItem(OP_BRIGHTNESS, R.string.photo_editor_operation_brightness, R.drawable.photo_editor_bottom_operations_selector_brightness));
        operationItems.add(new PhotoEditorActivity.OperationItem(OP_CONTRAST, R.string.photo_editor_operation_contrast, R.drawable.photo_editor_bottom_operations_selector_contrast));
        operationItems.add(new PhotoEditorActivity.OperationItem(OP_SATURATION, R.string.photo_editor_operation_saturation, R.drawable.photo_editor_bottom_operations_selector_saturation));
    }


    /**
     * 应用 brightness(亮度) , contrast（对比度）， saturation（饱和度）
     */
    private void applyColorFilters() {
        //亮度
        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        // New instances replace any filter left by a slider preview, so unconfirmed previews are
        // dropped here. Callers must still run rebuildFilterGroup before the view uses them.
        brightnessFilter.setBrightness(AdjustValueConverter.toBrightness(brightnessValue));

        //对比度
        contrastFilter = new GPUImageContrastFilter(2.0f);
        contrastFilter.setContrast(AdjustValueConverter.toContrast(contrastValue));

        //饱和度
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        saturationFilter.setSaturation(AdjustValueConverter.toSaturation(saturationValue));
    }

    /**
     * One button of the operation bar. The instance is stored as the button's view tag so
     * findOperationView can map a view back to its operation id.
     */
    public class OperationItem {
        public int operationId;
        public int titleResId;
        public int iconResId;

        public OperationItem(int operationId, int titleResId, int iconResId) {
            this.operationId = operationId;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
        }

        /**
         * Equal only when all three ints match. hashCode combines the same three fields, so the
         * two stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OperationItem that = (OperationItem) o;

            if (operationId != that.operationId) return false;
            if (titleResId != that.titleResId) return false;
            return iconResId == that.iconResId;
        }

        @Override
        public int hashCode() {
            int result = operationId;
            result = 31 * result + titleResId;
            result = 31 * result + iconResId;
            return result;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the filter library with the application context before any view or filter is
        // built.
        FilterInitializer.init(AppContextHolder.getContext());
        Intent intent = getIntent();
        // Extras are read only when present. Otherwise every field keeps its declared default.
        if (intent != null && intent.getExtras() != null) {
            forceCrop = intent.getBooleanExtra("force_crop_image", false);
            inputUri = intent.getStringExtra("input_image_uri");
            outputPath = intent.getStringExtra("output_image_path");
            cropRatio = intent.getFloatExtra("key_output_iamge_ratio", 1.0f);
            brightnessEnabled = intent.getBooleanExtra("key_output_iamge_brightness", true);
        }
        // The order matters. initViews needs forceCrop already read so it can hide the bottom bar,
        // and initData uses gpuImageView and cropView, which initViews assigns.
        setContentView(R.layout.lyt_photo_eidtor);
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        refreshWindowStyle();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The done action saves the image. showOperationPanel hides it while an adjust panel is
        // open, and cancel or confirm shows it again.
        doneAction = new TextAction(R.string.photo_editor_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEditedImage();
            }
        });
        titleBar.addRightAction(doneAction);
        undoButton = findViewById(R.id.title_editor_undo);
        redoButton = findViewById(R.id.title_editor_redo);
        // Undo and redo start disabled. pushHistory and restoreState are the only places that turn
        // them on.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoButton.setOnClickListener(v -> undo());
        redoButton.setOnClickListener(v -> redo());
        titleBar.setBackActionListener(v -> finishWithCancel());
    }


    /**
     * Returns RESULT_CANCELED, but still reports the input URI and whether a crop was applied.
     * Both the title back action and the system back key end here.
     */
    private void finishWithCancel() {
        Intent intent = new Intent();
        intent.putExtra("input_image_uri", inputUri);
        intent.putExtra("output_image_has_crop", outputHasCrop);
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    private void undo() {
        // Keeps the entry being left before stepping back. restoreState compares it with the new
        // current entry to decide whether the crop has to be re-rendered.
        EditHistory.EditState hisImageState = editHistory.current();
        editHistory.undo();
        restoreState(hisImageState, false);
    }

    private void redo() {
        // Same as undo, but isRedo=true stops restoreState from resetting the crop view to the
        // source when the new entry has no crop.
        EditHistory.EditState hisImageState = editHistory.current();
        editHistory.redo();
        restoreState(hisImageState, true);
    }

    private void initData() {
        // The first bitmap GPUImage reports becomes sourceBitmap, the uncropped original shown
        // when history returns to empty. The null guard keeps later loads from replacing it.
        gpuImageView.getGPUImage().setOnLoadImageListener(bitmap -> {
            if (null == sourceBitmap) {
                sourceBitmap = bitmap;
            }
        });
        try {
            gpuImageView.setImage(Uri.parse(inputUri));
            // The crop view is configured before its image URI is set, so its ratio and load
            // listener are in place when loading finishes. The output file is passed as the crop
            // view's target URI.
            setupCropView();
            cropView.getCropImageView().setImageUri(Uri.parse(inputUri), Uri.fromFile(new File(outputPath)));
        } catch (Exception e) {
            // A failure here is only printed, and the screen stays open.
            e.printStackTrace();
        }

        // Forced crop opens straight into the crop operation with a progress indicator. The panel
        // stays hidden until onLoadComplete or onLoadFailure shows it.
        if (forceCrop) {
            showProgressDialog();
            // selectOperation makes currentOperation OP_ROTATE and inflates the adjust panel
            // through showOperationPanel. The next lines hide that panel again while loading runs.
            selectOperation(OP_ROTATE);
            if (adjustPanel != null) {
                adjustPanel.setVisibility(View.GONE);
            }
        }
    }

    private void buildOperationPanel() {
        // Built only on the first tap of the operation tab. Later taps reuse the same panel.
        if (operationPanel != null) {
            return;
        }
        operationPanel = new LinearLayout(this);
        operationPanel.setOrientation(LinearLayout.HORIZONTAL);
        // The panel is placed in the bottom container with a fixed height of 100dp.
        bottomContainer.addView(operationPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(100)));
        LayoutInflater inflater = LayoutInflater.from(this);
        for (PhotoEditorActivity.OperationItem item : operationItems) {
            View view = inflater.inflate(R.layout.photo_editor_operation_item_layout, operationPanel, false);
            // The tag is what findOperationView and syncOperationSelection use to find this button
            // again.
            view.setTag(item);
            operationPanel.addView(view);
            ((TextView) view.findViewById(R.id.photo_editor_operation_title)).setText(item.titleResId);
            view.findViewById(R.id.photo_editor_operation_icon).setBackgroundResource(item.iconResId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own loop item, so each button selects its own
                    // operation id.
                    selectOperation(item.operationId);
                }
            });
        }
    }

    private void selectOperation(int operationId) {
        LogUtils.print("click op: " + operationId);
        currentOperation = operationId;
        switch (operationId) {
            // Only crop shows the crop view. The colour operations show the GPU view so slider
            // previews are visible.
            case OP_ROTATE: {
                cropView.setVisibility(View.VISIBLE);
                gpuImageView.setVisibility(View.GONE);
                showOperationPanel();
                break;
            }
            case OP_BRIGHTNESS: {
                cropView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);
                showOperationPanel();
                break;
            }
            case OP_CONTRAST: {
                cropView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);
                showOperationPanel();
                break;
            }
            case OP_SATURATION: {
                cropView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);
                showOperationPanel();
                break;
            }
            // Unknown ids only change currentOperation, and no panel is shown.
            default: {
                break;
            }
        }
    }

    private EditHistory.EditState pushHistory(boolean renderCrop) {
        // The flag is stored as the entry's hasCrop. restoreState and the crop button marker later
        // read it.
        EditHistory.EditState imageState = captureState(renderCrop);
        editHistory.push(imageState);
        // The buttons are refreshed after every push, because a push can enable undo and clear
        // redo depending on EditHistory.
        undoButton.setEnabled(editHistory.canUndo());
        redoButton.setEnabled(editHistory.canRedo());

        return imageState;
    }

    private void showOperationPanel() {
        // Undo/redo and done are hidden while editing, so the panel can only be closed through its
        // cancel or confirm buttons.
        undoRedoContainer.setVisibility(View.GONE);
        titleBar.hideAction(doneAction);
        if (adjustPanel == null) {
            // Inflated once into the root layout, then only shown or hidden.
            adjustPanel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lyt_photo_eidtor_bottom_op_panel, rootLayout, false);
            rootLayout.addView(adjustPanel);
        }
        adjustPanel.setVisibility(View.VISIBLE);


        TextView title = (TextView) adjustPanel.findViewById(R.id.photo_editor_operation_title);
        // The title comes from the item matching currentOperation, with a colon appended.
        for (OperationItem item : operationItems) {
            if (item.operationId == currentOperation) {
                title.setText(getString(item.titleResId) + ":");
            }
        }

        // The listener is registered only once. Every slider move sends the rounded left-thumb
        // value to applyAdjustment as a live preview.
        if (seekBar == null) {
            seekBar = (RangeSeekBar) adjustPanel.findViewById(R.id.photo_editor_operation_seek_bar);
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    LogUtils.debug(TAG, "seekbar range: " + leftValue + ", " + rightValue);
                    applyAdjustment(Math.round(leftValue));
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    TrackUtils.click("Page_Photo_Editor", "photo_rotate_click");
                }
            });
        }

        // The slider is put back to the confirmed position of the opened operation. It falls back
        // to 500 when the operation matches no case.
        float progress = MAX_PROGRESS;
        switch (currentOperation) {
            case OP_ROTATE: {
                progress = rotateValue;
                break;
            }
            case OP_BRIGHTNESS: {
                progress = brightnessValue;
                break;
            }
            case OP_CONTRAST: {
                progress = contrastValue;
                break;
            }
            case OP_SATURATION: {
                progress = saturationValue;
                break;
            }
        }
        seekBar.setProgress(Math.round(progress));

        // The listeners are set again on every open. Each set replaces the previous listener, so
        // clicks are not doubled.
        adjustPanel.findViewById(R.id.img_editor_operation_cancel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOperation();
            }
        });

        adjustPanel.findViewById(R.id.img_editor_operation_confirm_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOperation();
            }
        });
        TrackUtils.expose("Page_Photo_Editor", "photo_crop_expose");

    }

    private void applyAdjustment(int progress) {
        TextView valueTextView = (TextView) adjustPanel.findViewById(R.id.photo_editor_operation_value);
        if (currentOperation == OP_ROTATE) {
            // 以500为中心换算角度，每500对应180度
            int rotateValue = Math.round(((progress - CENTER_PROGRESS) / (float) CENTER_PROGRESS) * 180);
            valueTextView.setText(String.valueOf(rotateValue));
            // 按与当前角度的差值旋转
            rotateCrop(rotateValue - cropView.getCropImageView().getCurrentAngle());
            // Crop previews act on the crop view, so the GPU filter group is not rebuilt.
            return;
        } else if (currentOperation == OP_BRIGHTNESS) {
            // Created lazily in case applyColorFilters has not run yet. Only the filter object
            // changes here, and brightnessValue stays as it was until confirmOperation.
            if (brightnessFilter == null) {
                brightnessFilter = new GPUImageBrightnessFilter(0.0f);
            }
            valueTextView.setText(String.valueOf(AdjustValueConverter.toBrightnessLabel(progress)));
            brightnessFilter.setBrightness(AdjustValueConverter.toBrightness(progress));
        } else if (currentOperation == OP_CONTRAST) {
            if (contrastFilter == null) {
                contrastFilter = new GPUImageContrastFilter(2.0f);
            }
            valueTextView.setText(String.valueOf(AdjustValueConverter.toContrastLabel(progress)));
            contrastFilter.setContrast(AdjustValueConverter.toContrast(progress));
        } else if (currentOperation == OP_SATURATION) {
            if (saturationFilter == null) {
                saturationFilter = new GPUImageSaturationFilter(1.0f);
            }
            valueTextView.setText(String.valueOf(AdjustValueConverter.toSaturationLabel(progress)));
            saturationFilter.setSaturation(AdjustValueConverter.toSaturation(progress));
        }
        // Pushes the changed filter objects to the GPU view so the preview shows at once.
        rebuildFilterGroup();
    }

    private void cancelOperation() {
        // With brightnessEnabled false, the whole screen is crop-only, so cancelling the panel
        // ends the activity without setting a result here.
        if (!brightnessEnabled) {
            finish();
            return;
        }
        cropView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        adjustPanel.setVisibility(View.GONE);
        undoRedoContainer.setVisibility(View.VISIBLE);
        titleBar.showAction(doneAction);
        // Under forced crop, the first cancel still renders the current crop frame into the GPU
        // view and marks outputHasCrop, so the crop can't be skipped. No history entry is pushed
        // for it.
        if (forceCrop && !outputHasCrop) {
            applyState(captureState(true));
            outputHasCrop = true;
        }
        syncOperationSelection();
        // Re-creating the filters from the stored values throws away the slider preview the user
        // just cancelled.
        applyColorFilters();
        rebuildFilterGroup();
    }

    private void confirmOperation() {
        TrackUtils.expose("Page_Photo_Editor", "photo_operation_expose");

        cropView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        adjustPanel.setVisibility(View.GONE);
        undoRedoContainer.setVisibility(View.VISIBLE);
        titleBar.showAction(doneAction);

        switch (currentOperation) {
            case OP_ROTATE: {
                // The left-thumb value becomes the confirmed position. All four cases read it the
                // same way.
                rotateValue = seekBar.getRangeSeekBarState()[0].value;
                // The first crop under forced crop is not pushed. If undo later empties the
                // history, restoreState keeps this cropped image instead of going back to the
                // source.
                if (!forceCrop || outputHasCrop) {
                    pushHistory(true);
                }
                outputHasCrop = true;
                // The crop view's current frame is rendered into the GPU view. The return below
                // stops the colour path from pushing a second history entry.
                applyState(captureState(true));
                if (brightnessEnabled) {
                    syncOperationSelection();
                } else {
                    // In crop-only mode, confirming a crop saves and finishes immediately.
                    saveEditedImage();
                }
                return;
            }
            case OP_BRIGHTNESS: {
                brightnessValue = seekBar.getRangeSeekBarState()[0].value;
                break;
            }
            case OP_CONTRAST: {
                contrastValue = seekBar.getRangeSeekBarState()[0].value;
                break;
            }
            case OP_SATURATION: {
                saturationValue = seekBar.getRangeSeekBarState()[0].value;
                break;
            }
            default:
                break;
        }
        // Colour steps keep the current entry's hasCrop, and under forced crop always count as
        // cropped, for restoreState and for the crop tab marker.
        pushHistory(forceCrop || (editHistory.current() != null && editHistory.current().hasCrop));
        // The filters are rebuilt from the values just stored, and then the group is rebuilt.
        applyColorFilters();
        rebuildFilterGroup();
        syncOperationSelection();

    }

    private void syncOperationSelection() {
        // Does nothing until the operation panel exists.
        if (operationPanel == null) return;
        View saturationView = findOperationView(OP_SATURATION);
        if (saturationView != null) {
            // A colour button is marked when its label value is non-zero, that is, when the
            // setting differs from neutral.
            saturationView.setSelected(AdjustValueConverter.toSaturationLabel(saturationValue) != 0);
        }
        View contrastView = findOperationView(OP_CONTRAST);
        if (contrastView != null) {
            contrastView.setSelected(AdjustValueConverter.toContrastLabel(contrastValue) != 0);
        }
        View brightnessView = findOperationView(OP_BRIGHTNESS);
        if (brightnessView != null) {
            brightnessView.setSelected(AdjustValueConverter.toBrightnessLabel(brightnessValue) != 0);
        }
        View cropView = findOperationView(OP_ROTATE);
        if (cropView != null) {
            // The crop button follows the current entry's hasCrop. With empty history it falls
            // back to forceCrop.
            cropView.setSelected(editHistory.current() == null ? forceCrop : editHistory.current().hasCrop);
        }
    }

    private View findOperationView(int operationId) {
        if (operationPanel == null) return null;
        // Linear scan of the panel's children by tag. Returns null when no child matches.
        for (int i = 0, count = operationPanel.getChildCount(); i < count; i++) {
            View view = operationPanel.getChildAt(i);
            if (view.getTag() instanceof OperationItem && ((OperationItem) view.getTag()).operationId == operationId) {
                return view;
            }
        }
        return null;
    }

    private void setupCropView() {
        // Called on the initial load and again after resetCropImageView in restoreState, because
        // the reset clears this configuration.
        cropView.getCropImageView().setTargetAspectRatio(cropRatio);
        cropView.getCropImageView().setImageToWrapCropBounds();
        // Rotation by gesture is off. Rotation only happens through the slider via rotateCrop.
        cropView.getCropImageView().setRotateEnabled(false);
        cropView.getCropImageView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TrackUtils.click("Page_Photo_Editor", "photo_crop_click");
            }
            // Returning false lets the touch go on to the crop view's own handling, so tracking
            // does not block cropping.
            return false;
        });
        
        cropView.getCropImageView().setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
                dismissProgressDialog();
                // First load: if the GPU listener has not supplied sourceBitmap, the crop view's
                // bitmap is used. In forced crop, this also reveals the controls hidden in
                // initData and initViews.
                if (cropPending) {
                    if (sourceBitmap == null) {
                        sourceBitmap = cropView.getCropImageView().getViewBitmap();
                    }
                    if (forceCrop) {
                        adjustPanel.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later loads, such as the one after restoreState sets the source bitmap
                    // again, only make sure the bottom bar is visible.
                    bottomContainer.setVisibility(View.VISIBLE);

                }
                cropPending = false;
                // After each load, the current history entry's image matrix is put back on the
                // crop view so it matches that entry.
                EditHistory.EditState imageState = editHistory.current();
                if (imageState != null) {
                    cropView.getCropImageView().setImageMatrix(imageState.imageMatrix);
                }
            }

            @Override
            public void onLoadFailure(@NonNull Exception e) {
                LogUtils.error("uCropView, load Image failed! ", e);
                dismissProgressDialog();
                // In forced crop, a failed load still reveals the hidden controls so the user is
                // not left without them.
                if (forceCrop) {
                    if (adjustPanel != null) {
                        adjustPanel.setVisibility(View.VISIBLE);
                    }
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRotate(float currentAngle) {
                LogUtils.debug(TAG, "onRotate: " + currentAngle
                        + ", rect: " + cropView.getCropImageView().getImageMatrix());
            }

            @Override
            public void onScale(float currentScale) {
                LogUtils.debug(TAG, "onScale: " + currentScale
                        + ", rect: " + cropView.getCropImageView().getImageMatrix());
            }
        });
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.lyt_photo_editor_root);
        undoRedoContainer = findViewById(R.id.photo_editor_undo_redo_container);
        bottomContainer = findViewById(R.id.lyt_bottom_container);
        // Hidden until the crop view's load callback shows it.
        if (forceCrop) {
            bottomContainer.setVisibility(View.GONE);
        }
        gpuImageView = findViewById(R.id.magic_image_view);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        cropView = findViewById(R.id.clip_image_view);
        cropView.getCropImageView().setRotateEnabled(false);

        filterRecycler = (RecyclerView) findViewById(R.id.editor_filter_recycler);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(this, FilterTypes.ALL, inputUri);
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.onFilterChangeListener() {
            @Override
            public void onFilterChanged(MagicFilterType magicFilterType) {
                TrackUtils.click("Page_Photo_Editor", "photo_filter_click");
                // Each pick replaces the named filter and becomes its own undo step before the
                // view is refreshed.
                baseFilter = FilterFactory.create(magicFilterType);
                filterType = magicFilterType;
                // Filter changes keep the current entry's hasCrop, or forceCrop.
                pushHistory(forceCrop || (editHistory.current() != null && editHistory.current().hasCrop));
                rebuildFilterGroup();

            }
        });
        filterRecycler.setAdapter(filterAdapter);

        View filterContainerView = findViewById(R.id.img_editor_filter);
        View opContainerView = findViewById(R.id.img_editor_operation);
        findViewById(R.id.img_editor_filter_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.img_dot1).setVisibility(View.VISIBLE);
                findViewById(R.id.img_dot2).setVisibility(View.INVISIBLE);

                opContainerView.setSelected(false);
                filterContainerView.setSelected(true);
                filterRecycler.setVisibility(View.VISIBLE);

                if (operationPanel != null) {
                    operationPanel.setVisibility(View.GONE);
                }
            }
        });
        // The click is simulated after the listener is set, so the filter tab starts selected.
        findViewById(R.id.img_editor_filter_container).performClick();
        findViewById(R.id.img_editor_operation_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.img_dot1).setVisibility(View.INVISIBLE);
                findViewById(R.id.img_dot2).setVisibility(View.VISIBLE);

                filterContainerView.setSelected(false);
                opContainerView.setSelected(true);
                filterRecycler.setVisibility(View.GONE);
                // The panel is built on demand, so it is non-null for the line below.
                buildOperationPanel();
                operationPanel.setVisibility(View.VISIBLE);
                TrackUtils.click("Page_Photo_Editor", "photo_operation_click");
            }
        });
    }

    private void saveEditedImage() {
        LogUtils.debug(TAG, "NAME:" + filterType.name());
        // The counter is recorded only for a non-empty filter name.
        if (filterType != null && !TextUtils.isEmpty(filterType.name())) {
            AnalyticsTracker.Counter.commit("Page_lightAddProduct", "photoFilter", filterType.name(), 1.0);
        }
        showProgressDialog();
        // Rendering the filtered bitmap and writing the file run through TaskExecutor. setResult
        // and finish are posted back to the UI thread, and the progress dialog covers the wait.
        TaskExecutor.getInstance().execute(() -> {
            Bitmap filteredImage = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            String path = saveBitmap(filteredImage);

            Intent intent = new Intent();
            // The path returned by saveBitmap is what the caller receives, together with the crop
            // flag.
            intent.putExtra("output_image_path", path);
            intent.putExtra("output_image_has_crop", outputHasCrop);
            runOnUiThread(() -> {
                setResult(RESULT_OK, intent);
                dismissProgressDialog();
                finish();
            });
        }, "", false);
    }

    private void finishWithResult(String path) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void updateOperationValue(int value) {
        LinearLayout panel = adjustPanel;
        if (panel == null) {
            return;
        }
        ((TextView) panel.findViewById(R.id.photo_editor_operation_value)).setText(String.valueOf(value));
        int progress = currentOperation == OP_ROTATE ? Math.round(value / 180.0f * 500.0f + 500.0f) : value;
        seekBar.setProgress(progress);
    }

    private void applyState(EditHistory.EditState imageState) {
        // Renders the entry's crop and shows it in the GPU view.
        Bitmap cropBmp = renderCroppedBitmap(imageState);
        showCroppedImage(cropBmp);
    }

    private void rotateCrop(float width) {
        // Posted to the crop view's queue. After rotating by the given amount, the image is
        // wrapped back inside the crop bounds so no empty area shows.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                cropView.getCropImageView().postRotate(width);
                cropView.getCropImageView().setImageToWrapCropBounds();
            }
        });
    }

    private EditHistory.EditState captureState(boolean hasCrop) {
        EditHistory.EditState state = new EditHistory.EditState();
        state.brightnessValue = brightnessValue;
        state.contrastValue = contrastValue;
        // The matrix is copied, so later changes to the crop view don't alter this entry.
        // baseFilter, in contrast, is stored by reference.
        state.imageMatrix = new Matrix(cropView.getCropImageView().getImageMatrix());
        state.filter = baseFilter;
        state.saturationValue = saturationValue;
        state.viewState = new ImageState(cropView.getCropImageView().getImageState());
        state.rotateValue = rotateValue;
        state.hasCrop = hasCrop;
        state.filterType = filterType;
        return state;
    }

    /**
     * The crop view's current bitmap is transformed by the entry's matrix. The crop rectangle is
     * then cut out at its offset from the image rectangle. Example: image left 40, crop left 100
     * gives dx1 = 60. With crop width 500 and bitmap width 520, 60 + 500 exceeds 520, so the width
     * is clipped to 460.
     */
    public Bitmap renderCroppedBitmap(EditHistory.EditState imageState) {
        ImageState viewImageState = imageState.viewState;
        RectF currentImageRect = new RectF(viewImageState.getCurrentImageRect());
        RectF cropRect = new RectF(viewImageState.getCropRect());
        LogUtils.debug(TAG, "cropRect: " + cropRect);
        Bitmap croppedBitmap = null;
        try {
            Bitmap viewBitmap = cropView.getCropImageView().getViewBitmap();
            viewBitmap = applyMatrix(viewBitmap, imageState.imageMatrix);
            int dx1 = Math.round(cropRect.left - currentImageRect.left);
            int dy1 = Math.round(cropRect.top - currentImageRect.top);
            int dx2 = Math.round(cropRect.width());
            int dy2 = Math.round(cropRect.height());

            croppedBitmap = Bitmap.createBitmap(viewBitmap,
                    dx1,
                    dy1,
                    dx1 + dx2 > viewBitmap.getWidth() ? viewBitmap.getWidth() - dx1 : dx2,
                    dy1 + dy2 > viewBitmap.getHeight() ? viewBitmap.getHeight() - dy1 : dy2);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return croppedBitmap;
    }

    private void showCroppedImage(Bitmap croppedBmp) {
        cropView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        // The GPU view is reinitialised before the new bitmap is set. The filter group is applied
        // 100 ms later rather than straight away.
        gpuImageView.reInit();
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImageView.setImage(croppedBmp);

        LogUtils.debug(TAG, "setfilter on crop");
        gpuImageView.postDelayed(() -> {
            rebuildFilterGroup();
            gpuImageView.postInvalidate();
        }, 100);
    }

    private void restoreState(EditHistory.EditState imageState, boolean isRedo) {
        // imageState is the entry that was current before the step, and editHistory.current() is
        // the entry now current.
        undoButton.setEnabled(editHistory.canUndo());
        redoButton.setEnabled(editHistory.canRedo());

        EditHistory.EditState lastImageState = editHistory.current();
        if (lastImageState == null) {
            // Empty history resets every value and the filter to neutral. Without forced crop, the
            // original source is shown again.
            brightnessValue = MAX_PROGRESS;
            contrastValue = MAX_PROGRESS;
            saturationValue = MAX_PROGRESS;
            rotateValue = MAX_PROGRESS;
            filterAdapter.setSelectedFilter(MagicFilterType.NONE);
            filterType = MagicFilterType.NONE;
            baseFilter = new GPUImageFilter();
            // Under forced crop, the code falls through and only refreshes the filters, so the
            // cropped image stays.
            if (!forceCrop) {
                applyColorFilters();
                syncOperationSelection();
                showCroppedImage(sourceBitmap);
                return;
            }
        } else {
            brightnessValue = lastImageState.brightnessValue;
            contrastValue = lastImageState.contrastValue;
            saturationValue = lastImageState.saturationValue;
            rotateValue = lastImageState.rotateValue;
            baseFilter = lastImageState.filter;
            filterType = lastImageState.filterType;
            filterAdapter.setSelectedFilter(lastImageState.filterType);
        }

        // 裁切区域未变化时只刷新滤镜，不重新渲染图片
        if (lastImageState == null || !lastImageState.hasCrop || imageState != null) {
            // Rendering is skipped when history is empty, or when either view state is missing or
            // both are equal. Only a real crop change, or a cropped entry reached with no previous
            // entry, goes on to re-render.
            if (lastImageState == null) {
                syncOperationSelection();
                applyColorFilters();
                rebuildFilterGroup();
                return;
            }
            ImageState lastViewState = lastImageState.viewState;
            if (lastViewState == null || imageState == null || lastViewState.equals(imageState.viewState)) {
                syncOperationSelection();
                applyColorFilters();
                rebuildFilterGroup();
                return;
            }
        }

        // A cropped entry is rendered from its own state. Undo onto an uncropped entry shows the
        // source and resets the crop view. Redo onto one leaves the image as it is.
        if (lastImageState.hasCrop) {
            applyState(lastImageState);
        } else if (!isRedo) {
            showCroppedImage(sourceBitmap);
            cropView.resetCropImageView();
            setupCropView();
            cropView.getCropImageView().setImageBitmap(sourceBitmap);
        }

        syncOperationSelection();
        applyColorFilters();
        rebuildFilterGroup();
    }

    private void rebuildFilterGroup() {
        // Order: contrast, saturation, brightness, then the named filter. Filters that are null
        // are skipped.
        filterGroup = new GPUImageFilterGroup();
        if (null != contrastFilter) {
            filterGroup.addFilter(contrastFilter);
        }
        if (null != saturationFilter) {
            filterGroup.addFilter(saturationFilter);
        }
        if (null != brightnessFilter) {
            filterGroup.addFilter(brightnessFilter);
        }
        if (null != baseFilter) {
            filterGroup.addFilter(baseFilter);
        }

        gpuImageView.setFilter(filterGroup);
    }

    public Bitmap applyMatrix(Bitmap source, Matrix matrix) {
        // The whole bitmap is redrawn through the matrix, with filtering turned on for smoother
        // scaling.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public String saveBitmap(Bitmap bitmap) {
        // Writes to outputPath through BitmapUtils.save and returns the path it reports.
        return BitmapUtils.save(bitmap, outputPath, ".jpg", -1, 80);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Page tracking is paired with pageAppear in onResume.
        TrackUtils.pageDisappear(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        TrackUtils.pageAppear(this, "Page_Photo_Editor");
        super.onResume();
        // Refreshes the filter list whenever the screen comes back.
        if (null != filterAdapter) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The system back key gives the same cancel result as the title back action.
        finishWithCancel();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Hooks are installed on both this activity and the application context right after the
        // base context is attached.
        AppHookInstaller.install(this);
        AppHookInstaller.install(AppContextHolder.getContext());
    }
}
