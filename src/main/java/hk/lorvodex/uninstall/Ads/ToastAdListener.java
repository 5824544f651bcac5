package hk.lorvodex.uninstall.Ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for receiving notifications during the lifecycle of an Ad.
 */
public class ToastAdListener extends AdListener {

    private Context mContext;


    /**
     * Constructor.
     *
     * @param context A context.
     */
    public ToastAdListener(Context context) {
        // The context is stored as given, with no null check.
        mContext = context;
    }


    @Override
    public void onAdLoaded() {
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code, known or unknown, reaches the default branch and returns without any
        // action.
        switch (errorCode) {
            default:
                return;
        }
    }


    @Override
    public void onAdOpened() {
    }


    @Override
    public void onAdLeftApplication() {
    }


    @Override
    public void onAdClosed() {
    }

}
