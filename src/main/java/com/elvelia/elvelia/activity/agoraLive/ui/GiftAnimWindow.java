/*
 * Shows one gift picture in a dialog whose content is built anew on each show. setAnimResource
 * must come first, since show reads the resource string and uses it to choose between a
 * still-image and a GIF Glide request. The load callbacks drive the rest: they report readiness to
 * the listener and schedule a dismiss, 5000 ms after a still image or one full GIF loop later.
 * Failures go through loadFailed, which uses failedGift to tell a first failure from a repeat.
 * Every dismiss reports onCompleted, so the listener hears about each close.
 */
package com.elvelia.elvelia.activity.agoraLive.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSendGift;

import java.nio.ByteBuffer;

/**
 * Dialog that shows one gift image or GIF and dismisses itself when it has been shown, reporting
 * the gift to the listener on every dismiss. Placed like a popup with showAtLocation. A gift
 * whose picture fails to load is reported once through onLoadFailed (the live screens show it
 * again); when it fails again the dialog closes as after a shown gift.
 */
public class GiftAnimWindow extends Dialog {

    private static final String TAG = "GiftAnimWindow";
    /**
     * Glide load target, a URL or path; show calls contains on it, so it must be set before show.
     */
    private String mResource;
    /**
     * Dismiss delay in milliseconds for the GIF path, starting at 0; package-visible.
     */
    int delay = 0;
    /**
     * Optional; every call site checks it for null, so without a listener the dialog still shows
     * and closes.
     */
    private OnGiftShownCompletedListener listener;
    private ModelSendGift gift;
    private Activity activity;
    /**
     * The gift last reported through onLoadFailed, compared by reference: a new ModelSendGift
     * object counts as a first failure even if its content matches.
     */
    private ModelSendGift failedGift;

    /**
     * The theme goes to Dialog; no content exists until show builds it.
     */
    public GiftAnimWindow(Context context, int theme) {
        super(context, theme);


    }

    public void setListener(OnGiftShownCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores its arguments, and nothing loads until show. When activity is set, show checks
     * it for finishing and uses it as the owner of the Glide request.
     */
    public void setAnimResource(String RESOURCE_SOURCE, ModelSendGift gift, Activity activity) {
        mResource = RESOURCE_SOURCE;
        this.gift = gift;
        this.activity = activity;
    }

    /**
     * Shows the gift like a popup over parent: at gravity, offset by x and y (the dialog belongs
     * to the activity it was made with, the one holding parent).
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Window window = getWindow();
        if (window != null) {
            // WindowManager treats x and y as offsets from the edge chosen by gravity; for
            // example, TOP with y 100 places the dialog 100 px below the top.
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
        // show is the overridden method, so the finishing check and the Glide loading also run
        // from here.
        show();
    }

    /** Reports the first failure of a gift to the listener; closes the dialog after a second one. */
    private void loadFailed() {
        // Trace: the first failure of a gift sets failedGift and calls onLoadFailed; a second
        // failure of the same object finds it equal and dismisses, which fires onCompleted.
        // Without a listener, the first failure already dismisses.
        if (listener != null && failedGift != gift) {
            failedGift = gift;
            listener.onLoadFailed(gift);
        } else if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Glide can't load for a closed activity, and a closed activity can't show a dialog.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        // A new FrameLayout and image view replace the content on each show, so nothing from a
        // previous gift stays in the dialog.
        FrameLayout frameLayout = new FrameLayout(getContext());
        AppCompatImageView imageView = new AppCompatImageView(getContext());
        frameLayout.addView(imageView);
        setContentView(frameLayout);
        // Any resource whose string contains ".gif" anywhere is treated as an animated GIF;
        // everything else is loaded as a still image.
        boolean isImage = !mResource.contains(".gif");

        if (getContext() != null) {
            if (isImage) {
                delay = 3;
                if (getContext() != null) {
                    // Passing the activity ties the request to its lifecycle, so Glide pauses or
                    // clears the request when that activity stops or is destroyed.
                    Glide.with(activity != null ? activity : getContext())
                            .load(mResource)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Log.i("Agora Gift Image : ", String.valueOf(e));

                                    // This Handler binds to the looper of the thread running the
                                    // callback, and the delayed dismiss runs there rather than on
                                    // the worker thread started below, which only posts it.
                                    Handler threadHandler = new Handler();
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            threadHandler.postDelayed(new Runnable() {
                                                public void run() {
                                                    Log.i("Agora Gift Image Load Failed", String.valueOf(e));
                                                    loadFailed();
                                                }
                                            }, 1000);
                                        }
                                    };
                                    thread.start();


                                    // Returning false leaves Glide's default failure handling of
                                    // the target in place.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The still image stays up for 5000 ms after it is ready; the
                                    // value assigned to delay is not used on this path.
                                    Handler threadHandler2 = new Handler();
                                    Thread thread2 = new Thread() {
                                        @Override
                                        public void run() {
                                            threadHandler2.postDelayed(new Runnable() {
                                                public void run() {
                                                    if (isShowing()) {
                                                        dismiss();
                                                    }
                                                }
                                            }, 5000);
                                        }
                                    };
                                    thread2.start();
                                    if (listener != null) {
                                        // The listener hears about readiness at once, well before
                                        // the timed dismiss.
                                        listener.onResourceReady(gift);
                                    }
                                    Log.i("Agora Gift Image : ", "ready to load");
                                    return false;
                                }


                            })

                            .into(imageView);
                }
            } else {
                // The GIF request is typed to GifDrawable so that onResourceReady can read its
                // buffer and frame transformation.
                Glide.with(activity != null ? activity : getContext())
                        .asGif()
                        .load(mResource)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // A GIF failure goes to loadFailed at once, without the 1000 ms
                                // wait used for still images.
                                loadFailed();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                                // A fresh decoder is built over the GIF buffer because the frame
                                // count and per-frame delays are read from it rather than from the
                                // drawable Glide displays.
                                GiftGifDrawable giftGifDrawable = getSelfStoppedGifDrawable(resource);
                                // Sums the per-frame delays of one pass through the GIF, in
                                // milliseconds, so the dialog closes after a single loop. For
                                // example, 20 frames of 50 ms give 1000 ms. The sum is added to
                                // the current delay, so a second show on the same instance starts
                                // from the previous total.
                                for (int i = 0; i < giftGifDrawable.gifDecoder.getFrameCount(); i++) {
                                    delay += giftGifDrawable.gifDecoder.getDelay(i);
                                }

                                // Posting through the main looper makes dismiss run on the UI
                                // thread, whichever thread delivers this callback.
                                Handler threadHandler = new Handler(getContext().getMainLooper());
                                // This posts dismiss without the isShowing check that the
                                // still-image timer makes.
                                threadHandler.postDelayed(GiftAnimWindow.this::dismiss, delay);
                                if (listener != null) {
                                    listener.onResourceReady(gift);
                                }

                                return false;
                            }
                        }).into(imageView);
            }
            // The dialog is shown right away while Glide loads in the background; the dismiss
            // timers start only from the load callbacks.
            super.show();
        }
    }

    /**
     * The listener fires on every call, so a dismiss without the guards, or after the dialog is
     * closed, reports the same gift again.
     */
    @Override
    public void dismiss() {
        // The listener runs before super.dismiss, so the dialog is still showing while onCompleted
        // executes.
        if (listener != null) {
            listener.onCompleted(gift);
        }
        super.dismiss();
    }


    /**
     * Wraps the GIF's data in a drawable that exposes its decoder. CenterCrop is used when the
     * source has no frame transformation. The first frame is decoded by hand when the drawable has
     * none cached.
     */
    private GiftGifDrawable getSelfStoppedGifDrawable(GifDrawable toChange) {
        // Glide's bitmap pool backs the decoder's frame bitmaps, so decoding reuses pooled memory.
        final GifBitmapProvider bitmapProvider =
                new GifBitmapProvider(Glide.get(getContext()).getBitmapPool());
        Transformation<Bitmap> frameTransformation = toChange.getFrameTransformation();
        if (frameTransformation == null) {
            frameTransformation = new CenterCrop();
        }

        ByteBuffer buffer = toChange.getBuffer();
        StandardGifDecoder gifDecoder = new StandardGifDecoder(bitmapProvider);
        // The header is parsed from the same buffer the decoder reads, which gives the decoder the
        // frame count and delays that the caller sums.
        gifDecoder.setData(new GifHeaderParser().setData(buffer).parseHeader(), buffer);

        Bitmap vBitmap = toChange.getFirstFrame();
        if (vBitmap == null) {
            // The decoder starts before the first frame, so advance must come before getNextFrame
            // to decode frame 0.
            gifDecoder.advance();
            vBitmap = gifDecoder.getNextFrame();
        }
        // Target width and height of 0 are passed as given.
        return new GiftGifDrawable(getContext(), gifDecoder, frameTransformation, 0, 0, vBitmap);
    }

    /**
     * A GifDrawable that keeps a reference to the decoder it was built with, for the frame loop in
     * onResourceReady.
     */
    private static class GiftGifDrawable extends GifDrawable {

        GifDecoder gifDecoder;

        GiftGifDrawable(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation, int targetWidth, int targetHeight, Bitmap vBitmap) {
            super(context, gifDecoder, frameTransformation, targetWidth, targetHeight, vBitmap);
            this.gifDecoder = gifDecoder;
        }
    }

    /**
     * onResourceReady fires on a successful load and onCompleted on each dismiss; onLoadFailed
     * fires only for a gift object other than the one last reported.
     */
    public interface OnGiftShownCompletedListener {
        void onCompleted(ModelSendGift gift);

        void onLoadFailed(ModelSendGift gift);

        void onResourceReady(ModelSendGift gift);
    }
}
