/*
 * Shares one start and end date pair through a lazily created single instance and notifies one
 * registered listener when the pair changes.
 */
package com.elvelia.elvelia.models;

public class CustomModel {

    private static CustomModel mInstance;
    private OnCustomStateListener mListener;
    private String startDate;
    private String endDate;

    // Singleton class
    private CustomModel(){

    }

    public static CustomModel getInstance(){
        if(mInstance == null){
            mInstance = new CustomModel();
        }
        return mInstance;
    }

    /**
     * Only one listener is kept; passing null makes later changeState calls do nothing.
     */
    public void setListener(OnCustomStateListener listener){
        mListener = listener;
    }

    /**
     * The dates are stored only when a listener is set; otherwise the call is ignored and the
     * getters keep returning the old values.
     */
    public void changeState(String startDate,String endDate){
        if(mListener != null){
            this.startDate = startDate;
            this.endDate = endDate;
            notifyStateChange();
        }
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    private void notifyStateChange(){
        mListener.stateChanged();
    }

    public interface OnCustomStateListener {
        void stateChanged();
    }
}
