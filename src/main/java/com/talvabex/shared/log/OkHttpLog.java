/*
 * Collects OkHttp request and response logs in memory and shows them in a full-screen dialog.
 * log(true) must be called before clients are built. addInterceptorIfEnabled then attaches one
 * shared body-level interceptor, whose logger writes each message to logcat and appends it to a
 * deque. LogDialogFragment reads that deque through messages() when its view is created, then
 * scrolls to the newest entry.
 */
package com.talvabex.shared.log;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpLog {

    private static CustomAndroidLogger logger = new CustomAndroidLogger("OkHttp");
    private static HttpLoggingInterceptor interceptor;
    /**
     * Read only when a builder is passed in, so switching it off later does not detach the
     * interceptor from clients already built.
     */
    private static boolean enabled = false;

    public static void log(boolean enable) {
        enabled = enable;
    }

    public static void addInterceptorIfEnabled(OkHttpClient.Builder builder) {
        if (enabled) {

            // Created on first use and then shared by every builder that receives it. BODY level
            // logs headers and full bodies.
            if (interceptor == null) {
                interceptor = new HttpLoggingInterceptor(logger);

                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }

            builder.addInterceptor(interceptor);
        }
    }

    @Nullable
    public static Iterator<String> messages() {

        if (logger == null) {

            return null;
        }

        return logger.container.iterator();
    }

    private static class CustomAndroidLogger extends AndroidLogger {

        /**
         * Written on network threads and read by the dialog on the UI thread. Nothing removes
         * entries, so every logged message stays for the life of the process.
         */
        ConcurrentLinkedDeque<String> container = new ConcurrentLinkedDeque<String>();

        public CustomAndroidLogger(String tag) {
            super(tag);
        }

        @Override
        public void log(String message) {
            // Logcat receives the message in chunks, but the deque keeps it whole, so the dialog
            // shows one entry per message.
            super.log(message);

            container.addLast(message);
        }
    }

    public static class LogDialogFragment extends DialogFragment {

        private ScrollView scrollView;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(true);

            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Builds one white TextView per stored message, oldest first. The list is a snapshot
            // taken here and is not refreshed while the dialog stays open.
            scrollView = new ScrollView(getContext());
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            Iterator<String> it = OkHttpLog.messages();

            if (it != null) {

                while (it.hasNext()) {

                    String message = it.next();

                    TextView tv = new TextView(getContext());
                    tv.setText(message);
                    tv.setTextColor(Color.WHITE);

                    ll.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }


            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            scrollView.addView(ll, params);

            return scrollView;
        }

        @Override
        public void onStart() {
            super.onStart();

            try {
                // Sets the window to fill the screen once the dialog has started. Any exception is
                // printed and the dialog is still shown.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getDialog().getWindow().setAttributes(params);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted so the scroll runs after the layout pass, when the content height is known;
            // scrolling earlier would have nothing to scroll through.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
