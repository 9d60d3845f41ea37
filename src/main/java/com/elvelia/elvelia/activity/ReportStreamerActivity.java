/*
 * Lets the user report a live stream, video, channel, message, comment or sub-comment by picking a
 * reason and, for the last reason, typing a description. onCreate copies the intent extras into
 * fields, wires the submit button and calls initApi, which fetches the reason list through
 * ReportMvvm and shows it in the RecyclerView. Picking a reason stores it in detailReport, and
 * every report method reads detailReport together with the text in report. The isFrom value picks
 * which report method runs, both from the submit button and from a direct pick. Each method shows
 * the server message and acts only when the error field is "false": it returns a result to the
 * caller or restarts the app at HomeActivity.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterReportStremer;
import com.elvelia.elvelia.models.ModelComments;
import com.elvelia.elvelia.models.ReportCommentModel;
import com.elvelia.elvelia.models.ReportStremerModel;
import com.elvelia.elvelia.mvvm.ReportMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportStreamerActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    List<ReportStremerModel> list = new ArrayList<>();
    private ReportMvvm reportMvvm;
    private LinearLayout llOther;
    private AppCompatButton btnSubmit;
    private EditText etReport;
    /**
     * Trimmed description typed by the user; only the submit button writes it, so a direct reason
     * pick sends whatever value it already holds, which starts as "".
     */
    String report = "";
    /**
     * Reason last picked in the list; it is null until the first pick, and its id goes into every
     * report request.
     */
    private ReportStremerModel.Detail detailReport;
    /**
     * Starts null and stays null when the caller omits "isFrom" or puts it with a null value. Null
     * routes to the live-stream report, while any unknown non-null value routes to nothing.
     */
    private String isFrom = null;
    /**
     * Target ids read from the intent extras; each stays "" when its extra is absent.
     */
    private String messageId = "";
    private String channelId = "";
    private String videoId = "";
    /**
     * Result intent shared by the message and sub-comment reports; the message report puts the
     * list position into it.
     */
    Intent intent = new Intent();
    /**
     * Decides in reportVideoMethod between the streamer and video requests, and is forwarded
     * unchanged with comment and video reports.
     */
    String content_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_streamer);

        // Each extra is read only when present, so absent keys keep the field defaults.
        if (getIntent().hasExtra("isFrom")) {
            isFrom = getIntent().getStringExtra("isFrom");
        }
        if (getIntent().hasExtra("channelId")) {
            channelId = getIntent().getStringExtra("channelId");
        }
        if (getIntent().hasExtra("videoId")) {
            videoId = getIntent().getStringExtra("videoId");
        }
        if (getIntent().hasExtra("message_id")) {
            messageId = getIntent().getStringExtra("message_id");
        }
        if (getIntent().hasExtra("content_type")) {
            content_type = getIntent().getStringExtra("content_type");
        }


        // ViewModelProviders ties the ReportMvvm instance to this activity, so the same instance
        // is returned after a configuration change.
        reportMvvm = ViewModelProviders.of(this).get(ReportMvvm.class);
        recyclerView = findViewById(R.id.recycler_report);
        llOther = findViewById(R.id.ll_other);
        etReport = findViewById(R.id.et_report);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "  " trims to "", and the return below means
                // nothing is sent.
                report = etReport.getText().toString().trim();
                if (report.isEmpty()) {
                    return;
                }
                // A switch on a String throws NullPointerException when the value is null, so the
                // null case must be handled before the switch.
                if (isFrom != null) {
                    switch (isFrom) {
                        case "comments":
                            reportCommentMethod();
                            break;
                        case "subComments":
                            reportSubCommentMethod();
                            break;
                        case "video":
                            reportVideoMethod();
                            break;
                        case "channel":
                            reportChannelMethod();
                            break;
                        case "MessageActivity":
                            reportMsgMethod();
                            break;
                    }
                } else {
                    reportLiveStreamMethod();
                }
            }
        });

        initApi();
    }

    private void initApi() {
        // The reason list is requested once per onCreate, and the observer follows this activity's
        // lifecycle, so it stops receiving updates once the activity is destroyed.
        reportMvvm.getReasonReportStreamer(ReportStreamerActivity.this, CommonUtils.userId(this)).observe(ReportStreamerActivity.this, new Observer<ReportStremerModel>() {
            @Override
            public void onChanged(ReportStremerModel reportStremerModel) {
                // Only an error value of "false" builds the adapter; any other value leaves the
                // list empty.
                if (reportStremerModel.getError().equals("false")) {
                    AdapterReportStremer adapterReportStremer = new AdapterReportStremer(ReportStreamerActivity.this, reportStremerModel.getData(), new AdapterReportStremer.Select() {
                        @Override
                        public void selectReport(int i, ReportStremerModel.Detail detail) {
                            detailReport = detail;
                            // The last reason is "other" and needs a typed description
                            if (i == reportStremerModel.getData().size() - 1) {
                                llOther.setVisibility(View.VISIBLE);
                            } else {
                                llOther.setVisibility(View.GONE);

                                // Any reason other than the last one sends the report at once,
                                // using the current report text without waiting for the submit
                                // button.
                                if (isFrom != null) {
                                    switch (isFrom) {
                                        case "comments":
                                            reportCommentMethod();
                                            break;
                                        case "MessageActivity":
                                            reportMsgMethod();
                                            break;
                                        case "subComments":
                                            reportSubCommentMethod();
                                            break;
                                        case "video":
                                            reportVideoMethod();
                                            break;
                                        case "channel":
                                            reportChannelMethod();
                                            break;
                                    }
                                } else {
                                    reportLiveStreamMethod();
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(adapterReportStremer);
                }
            }
        });
    }

    private void reportLiveStreamMethod() {
        // The streamer and live ids are read from shared preferences rather than from the intent,
        // so the values stored there decide which stream is reported.
        reportMvvm.reportStreamer(ReportStreamerActivity.this, CommonUtils.userId(this),
                App.getSharedpref().getStreamerId("streamer_id"), App.getSharedpref().getAgoraLiveId("agora_report_live_id"), detailReport.getId(), report).observe(this, new Observer<ReportStremerModel>() {
            @Override
            public void onChanged(ReportStremerModel reportStremerModel) {
                Toast.makeText(ReportStreamerActivity.this, reportStremerModel.getMessage(), Toast.LENGTH_SHORT).show();
                if (reportStremerModel.getError().equals("false")) {
                    // finishAffinity closes this activity together with those below it in the task
                    // that share its affinity. The NEW_TASK and CLEAR_TASK flags then start
                    // HomeActivity as the only activity in a fresh task.
                    finishAffinity();
                    startActivity(new Intent(ReportStreamerActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        });
    }

    private void reportVideoMethod() {
        // The content type "stream", in any letter case, goes to the streamer request with the
        // streamerId extra as the streamer and videoId as the live id. Every other type goes to
        // the video request, with content_type passed along.
        if (content_type.equalsIgnoreCase("stream")) {
            reportMvvm.reportStreamer(ReportStreamerActivity.this, CommonUtils.userId(this),
                    getIntent().getStringExtra("streamerId"), videoId, detailReport.getId(), report).observe(this, new Observer<ReportStremerModel>() {
                @Override
                public void onChanged(ReportStremerModel reportStremerModel) {
                    Toast.makeText(ReportStreamerActivity.this, reportStremerModel.getMessage(), Toast.LENGTH_SHORT).show();
                    if (reportStremerModel.getError().equals("false")) {
                        // The caller gets RESULT_OK with remove_stream set to "yes"; the video
                        // branch below returns the same result.
                        Intent i = new Intent();
                        i.putExtra("remove_stream", "yes");
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            });
        } else {
            reportMvvm.reportVideo(ReportStreamerActivity.this, CommonUtils.userId(this), videoId, detailReport.getId(), report, content_type).observe(this, new Observer<ReportStremerModel>() {
                @Override
                public void onChanged(ReportStremerModel reportStremerModel) {
                    Toast.makeText(ReportStreamerActivity.this, reportStremerModel.getMessage(), Toast.LENGTH_SHORT).show();
                    if (reportStremerModel.getError().equals("false")) {
                        Intent i = new Intent();
                        i.putExtra("remove_stream", "yes");
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            });

        }

    }


    private void reportMsgMethod() {
        // The message id is read again from the message_id extra here, the same extra that fills
        // the messageId field.
        reportMvvm.reportMsg(this, CommonUtils.userId(this), getIntent().getStringExtra("message_id"), detailReport.getId(), report).observe(this, new Observer<ReportStremerModel>() {
            @Override
            public void onChanged(ReportStremerModel reportStremerModel) {
                Toast.makeText(ReportStreamerActivity.this, reportStremerModel.getMessage(), Toast.LENGTH_SHORT).show();
                if (reportStremerModel.getError().equals("false")) {
                    // Sends back the position extra the caller supplied, or 0 when it is absent.
                    intent.putExtra("position", getIntent().getIntExtra("position", 0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void reportChannelMethod() {
        reportMvvm.reportChannel(ReportStreamerActivity.this, CommonUtils.userId(this), channelId, detailReport.getId(), report).observe(this, new Observer<ReportStremerModel>() {
            @Override
            public void onChanged(ReportStremerModel reportStremerModel) {
                Toast.makeText(ReportStreamerActivity.this, reportStremerModel.getMessage(), Toast.LENGTH_SHORT).show();
                if (reportStremerModel.getError().equals("false")) {
                    finishAffinity();
                    startActivity(new Intent(ReportStreamerActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                }
            }
        });
    }

    private void reportCommentMethod() {
        // The comment arrives as a Serializable extra named commentModel. Its user, comment and
        // video ids identify the reported item, and "comment" tells the server what kind of item
        // it is.
        ModelComments.Detail commentModel = (ModelComments.Detail) getIntent().getSerializableExtra("commentModel");
        reportMvvm.reportComments(ReportStreamerActivity.this, CommonUtils.userId(this),
                commentModel.getUserId(), commentModel.getId(), commentModel.getVideoId(),
                detailReport.getId(), "comment", report, content_type).observe(this, new Observer<ReportCommentModel>() {
            @Override
            public void onChanged(ReportCommentModel reportCommentModel) {
                Toast.makeText(ReportStreamerActivity.this, reportCommentModel.getMessage(), Toast.LENGTH_SHORT).show();
                if (reportCommentModel.getError().equals("false")) {
                    // The result carries no data here, while the sub-comment report returns the
                    // shared intent.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void reportSubCommentMethod() {

        // Sends the same request as reportCommentMethod, except that the item comes from the
        // subCommentModel extra and the kind sent is "subcomment".
        ModelComments.Detail.SubComment subCommentModel = (ModelComments.Detail.SubComment) getIntent().getSerializableExtra("subCommentModel");
        reportMvvm.reportComments(ReportStreamerActivity.this, CommonUtils.userId(this),
                subCommentModel.getUserId(), subCommentModel.getId(), subCommentModel.getVideoId(),
                detailReport.getId(), "subcomment", report, content_type).observe(this, new Observer<ReportCommentModel>() {
            @Override
            public void onChanged(ReportCommentModel reportCommentModel) {
                Toast.makeText(ReportStreamerActivity.this, reportCommentModel.getMessage(), Toast.LENGTH_SHORT).show();
                if (reportCommentModel.getError().equals("false")) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Public, with a single View parameter: this is the signature Android requires for a handler
     * named in a layout's onClick attribute.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }
}
