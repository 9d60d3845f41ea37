/*
 * Bottom sheet for editing video beauty settings. It is built with the current BeautyOptions, an
 * apply flag and a callback. onCreateView copies the option levels into fields and onto four
 * seekbars, and seekbar changes write back into those fields. The Set button builds a new
 * BeautyOptions from the fields, hands it and the flag to the callback, and dismisses the sheet.
 * The toggle flips the flag, swaps its icon and enables or disables the seekbars. When shown, the
 * sheet opens expanded at 70% of the screen height.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvelia.elvelia.R;

import io.agora.rtc2.video.BeautyOptions;

public class AgoraBeautifyFragment extends BottomSheetDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Switch switch_enbale_filters;
    private Button btn_set_beauty;
    private View view;
    private BeautyOptions myBeautyOptions;
    private SeekBar seekbar_lightening_brightness, seekbar_contrast, seekbar_smoothness, seekbar_redness;
    /**
     * Despite the DEFAULT names, these four fields hold the values being edited: onCreateView
     * overwrites them from the passed options and each seekbar change updates one of them.
     */
    private int BEAUTY_EFFECT_DEFAULT_CONTRAST = 0;
    private float BEAUTY_EFFECT_DEFAULT_LIGHTNESS = 0.7f;
    private float BEAUTY_EFFECT_DEFAULT_SMOOTHNESS = 0.5f;
    private float BEAUTY_EFFECT_DEFAULT_REDNESS = 0.1f;
    private boolean isEnabled = true;
    private ImageView ivToogleEnableDisableFilter;
    /**
     * Starts from the constructor argument, is flipped by the toggle and is passed to the callback
     * on Set.
     */
    boolean isApplyFilter = true;
    onBeautySet onBeautySet;

    /**
     * The framework uses the empty constructor when it recreates the fragment. That leaves
     * myBeautyOptions and onBeautySet null, so onCreateView closes such a sheet.
     */
    public AgoraBeautifyFragment() {
    }


    public AgoraBeautifyFragment(BeautyOptions beautyOptions, boolean isApplyFilter, onBeautySet onBeautySet) {
        this.onBeautySet = onBeautySet;
        this.isApplyFilter = isApplyFilter;
        myBeautyOptions = beautyOptions;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning null leaves the sheet without content while the dismissal completes.
        if (myBeautyOptions == null) {
            dismissAllowingStateLoss();
            return null;
        }
        view = inflater.inflate(R.layout.fragment_agora_beautify, container, false);
        findIds(view);


        BEAUTY_EFFECT_DEFAULT_CONTRAST = myBeautyOptions.lighteningContrastLevel;

        BEAUTY_EFFECT_DEFAULT_LIGHTNESS = myBeautyOptions.lighteningLevel;

        BEAUTY_EFFECT_DEFAULT_SMOOTHNESS = myBeautyOptions.smoothnessLevel;

        BEAUTY_EFFECT_DEFAULT_REDNESS = myBeautyOptions.rednessLevel;


        Log.i("Agora Contrast", String.valueOf(BEAUTY_EFFECT_DEFAULT_CONTRAST));
        Log.i("Agora Lightness", String.valueOf(BEAUTY_EFFECT_DEFAULT_LIGHTNESS));
        Log.i("Agora Smoothness", String.valueOf(BEAUTY_EFFECT_DEFAULT_SMOOTHNESS));
        Log.i("Agora Redness", String.valueOf(BEAUTY_EFFECT_DEFAULT_REDNESS));
        seekbar_contrast.setProgress(BEAUTY_EFFECT_DEFAULT_CONTRAST);
        // Fractional levels map to 0–10 progress by multiplying by ten and truncating: 0.7 gives
        // 7, and 0.75 gives 7.5, cast to 7. Contrast is used as progress directly.
        float lightnessProgress = BEAUTY_EFFECT_DEFAULT_LIGHTNESS * 10;
        seekbar_lightening_brightness.setProgress((int) lightnessProgress);
        float smoothnessProgress = BEAUTY_EFFECT_DEFAULT_SMOOTHNESS * 10;
        seekbar_smoothness.setProgress((int) smoothnessProgress);
        float rednessProgress = BEAUTY_EFFECT_DEFAULT_REDNESS * 10;
        seekbar_redness.setProgress((int) rednessProgress);


        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing runs on show, once the sheet's design_bottom_sheet frame can be found in the
        // dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setupRatio((BottomSheetDialog) dialog);
            }
        });
        return dialog;
    }

    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // height is 70% of the screen
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Integer math on the display height in pixels: 2000 becomes 2000 * 70 / 100 = 1400.
        layoutParams.height = (displaySize(getActivity())[1] *70 / 100);
        bottomSheet.setLayoutParams(layoutParams);
        // Forcing the expanded state makes the sheet open at that full height rather than partly
        // collapsed.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns {width, height} in pixels from the default display's metrics.
     */
    private static int[] displaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int[] widthHeight = new int[2];
        widthHeight[0] = 0;
        widthHeight[1] = 0;

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        widthHeight[0] = dm.widthPixels;
        widthHeight[1] = dm.heightPixels;
        Log.i("height",String.valueOf(widthHeight[1]));
        Log.i("width",String.valueOf(widthHeight[0]));

        return widthHeight;
    }

    /**
     * Callback receiving the edited options and whether the filter should be applied.
     */
    public interface onBeautySet {
        void onBeautySetListener(BeautyOptions beautyOptions, boolean isEnabled);
    }

    private void findIds(View view) {
        switch_enbale_filters = view.findViewById(R.id.switch_enbale_filters);
        btn_set_beauty = view.findViewById(R.id.btn_set_beauty);

        seekbar_lightening_brightness = view.findViewById(R.id.seekbar_lightening_brightness);
        seekbar_contrast = view.findViewById(R.id.seekbar_contrast);
        seekbar_smoothness = view.findViewById(R.id.seekbar_smoothness);
        seekbar_redness = view.findViewById(R.id.seekbar_redness);
        ivToogleEnableDisableFilter = view.findViewById(R.id.ivToogleEnableDisableFilter);

        //Seekbar listener setting
        seekbar_lightening_brightness.setOnSeekBarChangeListener(this);
        seekbar_contrast.setOnSeekBarChangeListener(this);
        seekbar_smoothness.setOnSeekBarChangeListener(this);
        seekbar_redness.setOnSeekBarChangeListener(this);

        btn_set_beauty.setOnClickListener(this);
        ivToogleEnableDisableFilter.setOnClickListener(this);

        // Only the icon reflects the initial flag here; seekbar enabled state is changed only by
        // setSeekBarListener, which runs from the toggle.
        if (isApplyFilter) {
            ivToogleEnableDisableFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_toogle_on));
        } else
            ivToogleEnableDisableFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_toogle_off));

    }

    /**
     * Sets all four seekbars enabled or disabled to match isApplyFilter; it registers no
     * listeners.
     */
    private void setSeekBarListener() {

        if (isApplyFilter) {
            seekbar_lightening_brightness.setEnabled(true);
            seekbar_contrast.setEnabled(true);
            seekbar_smoothness.setEnabled(true);
            seekbar_redness.setEnabled(true);
        } else {
            seekbar_lightening_brightness.setEnabled(false);
            seekbar_contrast.setEnabled(false);
            seekbar_smoothness.setEnabled(false);
            seekbar_redness.setEnabled(false);

        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_set_beauty) {

            // Built from the current field values, so sliders the user never touched keep the
            // levels loaded in onCreateView.
            BeautyOptions beautyOptions = new BeautyOptions(BEAUTY_EFFECT_DEFAULT_CONTRAST,
                    BEAUTY_EFFECT_DEFAULT_LIGHTNESS,
                    BEAUTY_EFFECT_DEFAULT_SMOOTHNESS,
                    BEAUTY_EFFECT_DEFAULT_REDNESS,
                    0.0f);
            // The values are sent even when the flag is false; the receiver gets both and decides.
            onBeautySet.onBeautySetListener(beautyOptions, isApplyFilter);
            dismiss();

        } else if (v.getId() == R.id.ivToogleEnableDisableFilter) {

            // Each tap inverts the flag, swaps the icon and re-syncs the seekbars' enabled state.
            if (isApplyFilter) {
                isApplyFilter = false;
                ivToogleEnableDisableFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_toogle_off));
                setSeekBarListener();
            } else {
                isApplyFilter = true;
                ivToogleEnableDisableFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_toogle_on));
                setSeekBarListener();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_lightening_brightness) {

            // Progress 0–10 becomes a level in tenths: 7 gives 0.7.
            BEAUTY_EFFECT_DEFAULT_LIGHTNESS = progress / 10.0f;

            Log.i("Agora Beautify LIGHTNESS", String.valueOf(BEAUTY_EFFECT_DEFAULT_LIGHTNESS));
        } else if (seekBar.getId() == R.id.seekbar_contrast) {

            // Contrast is stored as the raw integer progress, with no scaling.
            BEAUTY_EFFECT_DEFAULT_CONTRAST = progress;
            Log.i("Agora Beautify CONTRAST", String.valueOf(progress));
        } else if (seekBar.getId() == R.id.seekbar_smoothness) {

            BEAUTY_EFFECT_DEFAULT_SMOOTHNESS = progress / 10.0f;
            Log.i("Agora Beautify SMOOTHNESS", String.valueOf(BEAUTY_EFFECT_DEFAULT_SMOOTHNESS));
        } else if (seekBar.getId() == R.id.seekbar_redness) {

            BEAUTY_EFFECT_DEFAULT_REDNESS = progress / 10.0f;
            Log.i("Agora Beautify REDNESS", String.valueOf(BEAUTY_EFFECT_DEFAULT_REDNESS));
        }
    }

    /**
     * Touch start and stop need no handling; the value is tracked in onProgressChanged alone.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
