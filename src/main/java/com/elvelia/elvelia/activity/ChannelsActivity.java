/*
 * Lists the user's channels in a two-column grid, loaded from ChannelMvvm.getChannel each time the
 * screen resumes. On a reply whose success is "1", a new ChannelListAdapter is built over the
 * reply's data and attached. Tapping a channel opens ChannelDetailActivity with that channel as
 * the "model" extra.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.ChannelListAdapter;
import com.elvelia.elvelia.models.ChannelsModel;
import com.elvelia.elvelia.models.GetChannelModel;
import com.elvelia.elvelia.mvvm.ChannelMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelsActivity extends AppCompatActivity {

    private ChannelMvvm channelMvvm;
    private RecyclerView rv_channel;
    private List<ChannelsModel> channelArrayList =   new ArrayList<>();
    private ChannelListAdapter channelListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        channelMvvm = ViewModelProviders.of(this).get(ChannelMvvm.class);
        rv_channel = (RecyclerView) findViewById(R.id.rv_videos_search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list on every return to this screen;
        // each run registers an observer on the LiveData that getChannel returns.
        setChannelListAdapter();
    }

    private void setChannelListAdapter() {


        channelMvvm.getChannel(this, CommonUtils.userId(this)).observe(this, new Observer<GetChannelModel>() {
            @Override
            public void onChanged(GetChannelModel getChannelModel) {

                // Any other success value leaves the grid as it was, so a list shown earlier stays
                // visible.
                if (getChannelModel.getSuccess().equalsIgnoreCase("1")){

                    // The layout manager and adapter are replaced on every successful reply rather
                    // than updated in place.
                    rv_channel.setLayoutManager(new GridLayoutManager(ChannelsActivity.this, 2));
                    channelListAdapter =   new ChannelListAdapter(ChannelsActivity.this, getChannelModel.getData(),
                            new ChannelListAdapter.channelAdapterInterface() {
                                @Override
                                public void getChannelDetail(final int pos, ChannelsModel channelsModel) {

                                    // The adapter hands back the tapped ChannelsModel, which is
                                    // passed whole as the "model" extra.
                                    startActivity(new Intent(ChannelsActivity.this,
                                            ChannelDetailActivity.class).putExtra("model",channelsModel));
                                }
                            });
                    rv_channel.setAdapter(channelListAdapter);
                }
            }
        });
    }

    public void backPress(View view) {
        onBackPressed();
    }
}
