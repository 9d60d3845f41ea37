/*
 * Puts the reported user's name in the title and refuses to send until a reason is written. The
 * reason goes with the current user's id and the reported user's id through SettingsMvvm. The
 * server's message is always toasted, and only a success closes the sheet.
 */
package com.elvelia.elvelia.fragments.homefrags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sheet of another user's profile: a written report about that user (reportUser); closes on success.
 */
public class ReportUserBottomSheet extends BottomSheetDialogFragment {

    public ReportUserBottomSheet() {
    }

    /**
     * The ids go into the arguments Bundle so they survive re-creation; if the no-argument
     * constructor is used directly, requireArguments throws because no arguments were set.
     */
    public ReportUserBottomSheet(String reportUserId, String userName) {
        Bundle args = new Bundle();
        args.putString("reportUserId", reportUserId);
        args.putString("userName", userName);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_report_user, container, false);
        SettingsMvvm settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        EditText et_report = view.findViewById(R.id.et_report);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.report_user_title, requireArguments().getString("userName")));
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String report = et_report.getText().toString().trim();
            // The text is trimmed first, so spaces alone are refused with a toast and nothing is
            // sent.
            if (report.isEmpty()) {
                CommonUtils.toast(requireActivity(), getString(R.string.please_write_the_reason));
                return;
            }
            CommonUtils.showProgress(requireActivity(), getString(R.string.please_wait));
            // Each tap starts a new request and a new observer tied to the view's lifecycle.
            settingsMvvm.reportUser(requireActivity(), CommonUtils.userId(requireActivity()),
                    requireArguments().getString("reportUserId"), report).observe(getViewLifecycleOwner(), result -> {
                CommonUtils.toast(requireActivity(), result.getMessage());
                // Only a success of "1" closes the sheet; any other value, null included, leaves
                // it open with the text kept, so the user can retry.
                if ("1".equals(result.getSuccess())) {
                    dismiss();
                }
            });
        });
        return view;
    }
}
