// Stand-in for the ad SDK: a plain stand-in, an ad service is not rebuilt. Ads "play" on screen, timed on the main looper.
package com.mob.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public final class AdSdk {
    public interface InitListener {
        void onSuccess();
        void onFailure();
    }

    public interface SplashAdListener {
        void onAdLoad(String id);
        void onAdShow(String id);
        void onAdDismiss(String id);
        void onAdClick(String id);
        void onError(String id, int code, String message);
    }

    public interface RewardVideoAdListener {
        void onAdLoad(String id);
        void onVideoCached(String id);
        void onAdShow(String id);
        void onReward(String id);
        void onAdClick(String id);
        void onVideoComplete(String id);
        void onAdClose(String id);
        void onError(String id, int code, String message);
    }

    public interface InterstitialAdListener {
        void onAdLoad(String id);
        void onAdShow(String id);
        void onAdClose(String id);
        void onAdClick(String id);
        void onError(String id, int code, String message);
    }

    public interface DrawVideoAdListener {
        void onAdLoad(List<DrawVideoAd> ads);
        void onAdShow(String id);
        void onAdClick(String id);
        void onVideoStart(String id);
        void onVideoPause(String id);
        void onVideoResume(String id);
        void onVideoComplete(String id);
        void onError(String id, int code, String message);
    }

    public interface DrawVideoListener {
        void onError(String id, int code, String message);
        void onVideoShow(String id, int videoType);
        void onVideoStart(String id, int videoType);
        void onVideoPause(String id, int videoType);
        void onVideoResume(String id, int videoType);
        void onVideoComplete(String id, int videoType);
        void onVideoError(String id, int videoType, int code);
    }

    static final long PLAY_MS = 3000;
    static final int NOT_INIT = 1001;
    static final String NOT_INIT_MSG = "广告SDK未初始化";
    private static final AdSdk INSTANCE = new AdSdk();
    private Context app; // set by a successful init

    private AdSdk() {}

    public static AdSdk getInstance() { return INSTANCE; }

    public void init(Context context, AdConfig config, InitListener listener) {
        boolean ok = context != null && config != null && !TextUtils.isEmpty(config.getAppId());
        app = ok ? context.getApplicationContext() : null;
        if (ok) listener.onSuccess();
        else listener.onFailure();
    }

    boolean ready(Context context) {
        return app != null && context != null && context.getApplicationContext() == app;
    }

    // Before a successful init every load fails, on the main thread.
    private boolean refused(Activity activity, Runnable onError) {
        if (ready(activity)) return false;
        post(onError);
        return true;
    }

    public void loadSplashAd(Activity activity, String slotId, ViewGroup container, int hideTime, SplashAdListener l) {
        if (refused(activity, () -> l.onError(slotId, NOT_INIT, NOT_INIT_MSG))) return;
        post(() -> {
            long start = SystemClock.uptimeMillis(); // timings count from here
            TextView ad = adView(activity, "广告");
            ad.setOnClickListener(v -> l.onAdClick(slotId));
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            l.onAdLoad(slotId);
            l.onAdShow(slotId);
            at(() -> {
                container.removeView(ad);
                l.onAdDismiss(slotId);
            }, start + hideTime);
        });
    }

    public void loadRewardVideoAd(Activity activity, String slotId, boolean muted, RewardVideoAdListener l) {
        if (refused(activity, () -> l.onError(slotId, NOT_INIT, NOT_INIT_MSG))) return;
        post(() -> {
            long start = SystemClock.uptimeMillis();
            Dialog dialog = showDialog(activity, "激励视频广告", 0, () -> l.onAdClick(slotId), () -> l.onAdClose(slotId));
            l.onAdLoad(slotId);
            l.onVideoCached(slotId);
            l.onAdShow(slotId);
            at(() -> {
                if (!dialog.isShowing()) return; // closed early: no reward
                l.onVideoComplete(slotId);
                l.onReward(slotId);
            }, start + PLAY_MS);
        });
    }

    public void loadInterstitialAd(Activity activity, String slotId, float widthDp, InterstitialAdListener l) {
        loadInterstitial(activity, slotId, widthDp > 0 ? widthDp : 300, l);
    }

    public void loadFullScreenInterstitialAd(Activity activity, String slotId, InterstitialAdListener l) {
        loadInterstitial(activity, slotId, 0, l);
    }

    private void loadInterstitial(Activity activity, String slotId, float widthDp, InterstitialAdListener l) {
        if (refused(activity, () -> l.onError(slotId, NOT_INIT, NOT_INIT_MSG))) return;
        post(() -> {
            showDialog(activity, widthDp > 0 ? "插屏广告" : "全屏插屏广告", widthDp, () -> l.onAdClick(slotId), () -> l.onAdClose(slotId));
            l.onAdLoad(slotId);
            l.onAdShow(slotId);
        });
    }

    public void loadDrawVideoAd(Activity activity, String slotId, int count, DrawVideoAdListener l) {
        if (refused(activity, () -> l.onError(slotId, NOT_INIT, NOT_INIT_MSG))) return;
        List<String> ids = new ArrayList<>();
        List<DrawVideoAd> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ids.add(slotId + "-" + (i + 1));
        for (int i = 0; i < count; i++) ads.add(new DrawVideoAd(activity, ids, i, l));
        post(() -> l.onAdLoad(ads));
    }

    public Fragment getDrawVideoFragment(Activity activity, String id, DrawVideoListener listener) {
        DrawVideoFragment fragment = new DrawVideoFragment();
        fragment.id = id;
        fragment.listener = listener;
        return fragment;
    }

    /** render plays the loaded stream from this video on. */
    public static final class DrawVideoAd {
        private final Activity activity;
        private final List<String> ids;
        private final int index;
        private final DrawVideoAdListener l;

        DrawVideoAd(Activity activity, List<String> ids, int index, DrawVideoAdListener l) {
            this.activity = activity;
            this.ids = ids;
            this.index = index;
            this.l = l;
        }

        public String getId() { return ids.get(index); }

        public void render(ViewGroup container) {
            long start = SystemClock.uptimeMillis();
            TextView view = adView(container.getContext(), "");
            view.setOnClickListener(v -> l.onAdClick((String) v.getTag()));
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            play(view, ids, index, start, new Feed() {
                public boolean alive() { return !activity.isFinishing() && !activity.isDestroyed(); }
                public void show(String id) { l.onAdShow(id); l.onVideoStart(id); }
                public void done(String id) { l.onVideoComplete(id); }
            });
        }
    }

    /** Plays 10 videos "<id>-n" (videoType 1) while its view exists. */
    public static final class DrawVideoFragment extends Fragment {
        String id;
        DrawVideoListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) { return adView(inflater.getContext(), ""); }

        @Override
        public void onViewCreated(View view, Bundle state) {
            if (listener == null) return; // recreated by the system
            if (!INSTANCE.ready(getActivity())) {
                listener.onError(id, NOT_INIT, NOT_INIT_MSG);
                return;
            }
            List<String> ids = new ArrayList<>();
            for (int n = 1; n <= 10; n++) ids.add(id + "-" + n);
            play((TextView) view, ids, 0, SystemClock.uptimeMillis(), new Feed() {
                public boolean alive() { return isAdded() && getView() == view; }
                public void show(String vid) { listener.onVideoShow(vid, 1); listener.onVideoStart(vid, 1); }
                public void done(String vid) { listener.onVideoComplete(vid, 1); }
            });
        }
    }

    private interface Feed { boolean alive(); void show(String id); void done(String id); }

    // Video i completes PLAY_MS after start if its screen is still there; then the next plays.
    static void play(TextView view, List<String> ids, int i, long start, Feed feed) {
        if (i >= ids.size()) return;
        String id = ids.get(i);
        view.setTag(id);
        view.setText("视频广告 " + (i + 1) + "/" + ids.size());
        feed.show(id);
        at(() -> {
            if (!feed.alive()) return;
            feed.done(id);
            play(view, ids, i + 1, start + PLAY_MS, feed);
        }, start + PLAY_MS);
    }

    // widthDp 0 = full screen. Only the "关闭" button closes the ad.
    static Dialog showDialog(Activity activity, String label, float widthDp, Runnable onClick, Runnable onClose) {
        Dialog dialog = widthDp > 0 ? new Dialog(activity) : new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        TextView ad = adView(activity, label);
        ad.setOnClickListener(v -> onClick.run());
        int side = widthDp > 0 ? (int) (widthDp * activity.getResources().getDisplayMetrics().density) : -1;
        root.addView(ad, new FrameLayout.LayoutParams(side, side));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> { dialog.dismiss(); onClose.run(); });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static void at(Runnable r, long uptimeMs) { new Handler(Looper.getMainLooper()).postAtTime(r, uptimeMs); }
}
