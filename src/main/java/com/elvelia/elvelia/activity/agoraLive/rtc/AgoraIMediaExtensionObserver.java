/*
 * Receives extension events from the Agora RTC engine and turns each "result" payload into topics,
 * insights, transcripts and tracker matches, which it collects in a shared Results object. onEvent
 * first parses the outer VelsarixResponse with Gson. On the "Velsarix_onMessage" event it parses
 * the nested result string and passes it to addResults, which chooses what to build by result
 * type. Recognition results replace the shared transcript field. At the end of every onEvent call,
 * whatever its key, the latest transcript is formatted and pushed to each registered handler, so
 * the same caption is sent again on events that carry no new text.
 */
package com.elvelia.elvelia.activity.agoraLive.rtc;

import ai.velsarix.android.extension.model.response.VelsarixResponse;
import ai.velsarix.android.extension.model.response.actionitem.Insight;
import ai.velsarix.android.extension.model.response.topic.Topic;

import android.util.Log;

import com.google.gson.Gson;
import com.elvelia.elvelia.models.symblai.results.AgoraIMediaExtensionInterface;
import com.elvelia.elvelia.models.symblai.results.Match;
import com.elvelia.elvelia.models.symblai.results.MessageReference;
import com.elvelia.elvelia.models.symblai.results.Results;
import com.elvelia.elvelia.models.symblai.results.VelsarixResult;
import com.elvelia.elvelia.models.symblai.results.VelsarixResultType;
import com.elvelia.elvelia.models.symblai.results.Tracker;
import com.elvelia.elvelia.models.symblai.results.TrackerDetails;
import com.elvelia.elvelia.models.symblai.results.Transcript;
import com.elvelia.elvelia.models.symblai.results.User;
import com.elvelia.elvelia.models.symblai.results.UserType;

import io.agora.rtc2.IMediaExtensionObserver;

import java.util.ArrayList;

public class AgoraIMediaExtensionObserver  implements IMediaExtensionObserver{
    String TAG = "AgoraIMediaExtensionObserver";
    /**
     * Collects every parsed item. Only final recognition results are added here; partial ones only
     * update transcript.
     */
    Results results = new Results();
    /**
     * Being an ArrayList, this accepts the same handler more than once, and removeHandler drops
     * only the first equal entry.
     */
    private ArrayList<AgoraIMediaExtensionInterface> mHandler = new ArrayList<>();
    /**
     * Holds the latest recognition, partial or final. It stays null until the first
     * RECOGNITION_RESULT, so no caption is sent before then.
     */
    private Transcript transcript;

    public AgoraIMediaExtensionObserver(){
    }

    public void addHandler(AgoraIMediaExtensionInterface mAgoraMIHandler){
        mHandler.add(mAgoraMIHandler);
    }

    public  void removeHandler(AgoraIMediaExtensionInterface mAgoraMIHandler){
        mHandler.remove(mAgoraMIHandler);
    }

    @Override
    public void onEvent(String provider, String extension, String key, String value) {
        Log.i(TAG,"Velsarix conversation Event \n \n  "+ provider + "  extension: " + extension + "  key: " + key + "  value: " +value);


        // Only the "result" key is parsed; any other key goes straight to caption dispatch.
        if("result".equals(key)){
            try {
                Gson gson = new Gson();
                VelsarixResponse res = gson.fromJson(value, VelsarixResponse.class);
                // A missing or empty event name goes to the else branch. A null res throws here
                // and is caught by the outer catch, after which caption dispatch still runs.
                if(res.getEvent()!= null && res.getEvent().length() > 0) {
                      switch (res.getEvent()){
                          case "Velsarix_websockets_send_data":
                              if(res != null ) {
                                  Log.i(TAG,"VELSARIX_CONNECTION_ERROR error code %s , error message "+res.getErrorCode());
                              }
                              break;
                          case "Velsarix_websockets_closed":
                              if(res != null ) {
                                  Log.i(TAG,"VELSARIX_CONNECTION_ERROR "+res.getErrorCode());
                              }
                              break;
                          case "Velsarix_start_plugin_request":

                              break;
                          case "Velsarix_stop_request":

                              break;
                          case "Velsarix_onMessage":
                              try {


                                  // A non-empty error message means no result is parsed for this
                                  // event.
                                  if (res.getErrorMessage() != null && res.getErrorMessage().length() > 0) {
                                      final String errorMessage = res.getErrorMessage();

                                  }else{
                                      // The result field is itself a JSON string, so it takes a
                                      // second Gson parse into VelsarixResult.
                                      VelsarixResult velsarixMsg = gson.fromJson(res.getResult(), VelsarixResult.class);
                                      addResults(velsarixMsg);
                                  }
                              }catch (Exception e){
                                  Log.e(TAG , "ERROR on Velsarix message on message transform error "+ e.getMessage());
                              }
                              break;
                          case "Velsarix_token_expired":

                              break;
                          case "Velsarix_on_close":

                              break;
                          case "Velsarix_send_request":

                              break;
                          case "Velsarix_onError":

                              break;
                      }
                }else{
                    if( res != null ) {
                         String m1 ="\n Velsarix event :"+res.getEvent();
                         String m2 = "\n Error Message :"+res.getErrorMessage();
                         String m3 = "\n Error code :"+res.getErrorCode();
                    }
                }
            }catch (Exception e){
                System.out.println("result parse error ");
            }
        }

        if(transcript != null){

            // For example, username "Ann" and data "hello" give "Ann: hello".
            String word=String.format("%s: %s", transcript.getUsername(), transcript.getData());
            if (mHandler != null) {
                // Each handler gets the same string, in the order the handlers were registered.
                for (AgoraIMediaExtensionInterface aimei: mHandler
                ) {
                    Log.e("StringBuilder", "onEvent: ");
                    aimei.observerValue(word);
                }

            }
            Log.e("Captions--->", "onEvent: "+word);
        }
    }

    @Override
    public void onStarted(String provider, String extension) {
    }

    @Override
    public void onStopped(String provider, String extension) {
        Log.e("AgoraIMediaExtensionObserver","onStopped:--?");
    }

    @Override
    public void onError(String provider, String extension, int error, String message) {
        Log.e("AgoraIMediaExtensionObserver","onError:--?");
    }
    /**
     * Every user is classified as SENDER; the argument is not examined.
     */
    private UserType getUserType(User user) {
            return UserType.SENDER;
    }

    /**
     * The message's own type wins over the top-level type. For example, a result whose message
     * type is set is classified by that value, even if the outer type differs.
     */
    private VelsarixResultType getResultType(VelsarixResult velsarixResult) {
        final String resultType;
        if(velsarixResult.getMessage() != null && velsarixResult.getMessage().getType() != null) {
            resultType = velsarixResult.getMessage().getType();
        } else {
            resultType = velsarixResult.getType();
        }
        return VelsarixResultType.fromValue(resultType);
    }

    private void addResults(VelsarixResult velsarixResult){
        VelsarixResultType resultType = getResultType(velsarixResult);
        // Result types not listed here leave results and transcript unchanged.
        switch (resultType) {
            case TOPIC_RESPONSE:
                for(Topic topic : velsarixResult.getTopics()) {
                    results.add(new com.elvelia.elvelia.models.symblai.results.Topic(topic.getId(), topic.getPhrases()));
                }
                break;
            case INSIGHT_RESPONSE:
                // Each insight is copied into the app's own Insight model, carrying its id,
                // payload content, type and assignee name.
                for(Insight insight : velsarixResult.getInsights()) {
                    results.add(new com.elvelia.elvelia.models.symblai.results.Insight(insight.getId(), insight.getPayload().getContent(),insight.getType(), insight.getAssignee().getName()));
                }
                break;
            case RECOGNITION_RESULT:
                UserType userType = getUserType(velsarixResult.getMessage().getUser());
                // Replaced on every recognition, partial or final, so captions show interim text.
                // Only results marked final are stored below.
                transcript = new Transcript(velsarixResult.getMessage().getUser().getName(), userType,velsarixResult.getMessage().getPunctuated().getTranscript());
                if(velsarixResult.getMessage().isFinal()) {
                    results.add(transcript);
                }
                break;
            case TRACKER_RESPONSE:
                // Trackers are flattened to one Tracker per message reference, per match, per
                // tracker detail. For example, one detail with 2 matches of 3 references each
                // yields 6 entries.
                for(TrackerDetails trackerDetails : velsarixResult.getTrackers()) {
                    for(Match match : trackerDetails.getMatches()) {
                        for(MessageReference messageRef : match.getMessageRefs()) {
                            Tracker tracker = new Tracker(messageRef.getId(), trackerDetails.getName(), messageRef.getText(), messageRef.getOffset());
                            results.add(tracker);
                        }
                    }
                }
                break;
        }
    }
}
