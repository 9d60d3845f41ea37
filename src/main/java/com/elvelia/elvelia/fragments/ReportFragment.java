/*
 * Loads the report reasons from the server and lists them. A report is sent as soon as a reason is
 * picked or, for the last reason, once the written text is submitted. The list click and the
 * submit button share detailReport, the last reason picked, whose id goes into the request.
 * report() chooses the comment or the streamer request from the "type" argument, and both read the
 * live id from the shared prefs.
 */
package com.elvelia.elvelia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterReportStremer;
import com.elvelia.elvelia.models.ReportStremerModel;
import com.elvelia.elvelia.mvvm.ReportMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Report sheet of the live screens: "live_stream" reports the live being watched (streamer and live ids saved in
 * the prefs when the live was opened); "live_comment" reports one comment of it, and on success broadcasts
 * "live_comment_report" (position, comment) so the live screen removes that comment. The reasons come from the
 * server; the last one ("other") needs a written reason.
 */
public class ReportFragment extends BottomSheetDialogFragment {
    private ReportMvvm reportMvvm;
    private ReportStremerModel.Detail detailReport;
    private LinearLayout ll_other;
    private EditText et_report;

    public ReportFragment() {
    }

    /**
     * Used for a whole-live report; the empty comment fields and position -1 are read only when
     * type is "live_comment", so they never reach a request.
     */
    public ReportFragment(String type) {
        this(type, "", "", -1);
    }

    /**
     * The values go into the arguments Bundle so they survive the fragment being re-created, which
     * plain fields would not.
     */
    public ReportFragment(String type, String comment, String commentUserId, int position) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("comment", comment);
        args.putString("commentUserId", commentUserId);
        args.putInt("position", position);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        reportMvvm = ViewModelProviders.of(this).get(ReportMvvm.class);
        RecyclerView recycler_report = view.findViewById(R.id.recycler_report);
        ll_other = view.findViewById(R.id.ll_other);
        et_report = view.findViewById(R.id.et_report);
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Text is trimmed first, so spaces alone count as empty and nothing is sent.
            if (et_report.getText().toString().trim().isEmpty()) {
                CommonUtils.toast(requireActivity(), getString(R.string.please_write_the_reason));
            } else {
                report(et_report.getText().toString().trim());
            }
        });
        // Reasons are fetched each time the view is created and delivered only while the view
        // lives; an answer whose error is not "false" leaves the list empty.
        reportMvvm.getReasonReportStreamer(requireActivity(), CommonUtils.userId(requireActivity())).observe(getViewLifecycleOwner(), reasons -> {
            if (reasons.getError().equals("false")) {
                recycler_report.setAdapter(new AdapterReportStremer(requireActivity(), reasons.getData(), (i, detail) -> {
                    // Remembered so that a later submit of written text sends the id of the reason
                    // picked here.
                    detailReport = detail;
                    // Only the last reason counts as "other": with five reasons, index 4 shows the
                    // text box and waits for submit, while indexes 0 to 3 hide it and report at
                    // once with an empty written reason.
                    if (i == reasons.getData().size() - 1) {
                        ll_other.setVisibility(View.VISIBLE);
                    } else {
                        ll_other.setVisibility(View.GONE);
                        report("");
                    }
                }));
            }
        });
        return view;
    }

    private void report(String otherReason) {
        Bundle args = requireArguments();
        String me = CommonUtils.userId(requireActivity());
        String liveId = App.getSharedpref().getAgoraLiveId("agora_report_live_id");
        if ("live_comment".equals(args.getString("type"))) {
            String comment = args.getString("comment");
            // Each report call starts a new request and adds a new observer, owned by the fragment
            // rather than its view.
            reportMvvm.reportLiveComment(requireActivity(), me, args.getString("commentUserId"), liveId, comment,
                    "live_comment", detailReport.getId(), otherReason).observe(this, result -> {
                CommonUtils.toast(requireActivity(), result.getMessage());
                // An error of "false" means success; any other value keeps the sheet open after
                // the toast, so the user can pick again.
                if ("false".equals(result.getError())) {
                    // The broadcast is limited to this app's package and carries the position and
                    // comment given at construction, so the receiver can find the comment to
                    // remove.
                    requireActivity().sendBroadcast(new Intent("live_comment_report").setPackage(requireActivity().getPackageName())
                            .putExtra("position", args.getInt("position")).putExtra("comment", comment));
                    dismiss();
                }
            });
        } else {
            reportMvvm.reportStreamer(requireActivity(), me, App.getSharedpref().getStreamerId("streamer_id"), liveId,
                    detailReport.getId(), otherReason).observe(this, result -> {
                CommonUtils.toast(requireActivity(), result.getMessage());
                if ("false".equals(result.getError())) {
                    dismiss();
                }
            });
        }
    }
}
