/*
 * Builds a debug panel, mounts it as an end-side drawer over an activity's content, and stores
 * debug switches as booleans in a private preference file. Callers queue buttons,
 * preference-backed toggles, group headers and separators in a Builder. build() then turns that
 * queue, in order, into a vertical list of views, which can be handed to integrateDebugDrawer.
 * Toggles take their starting state from the preferences and write each later change back through
 * setDebugOption; getDebugOption reads those values with false as the default.
 */
package com.talvabex.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.talvabex.shared.GuiUtils;

import java.util.ArrayList;

public class DebugUtils {

    /**
     * Preference keys for debug switches; each value equals its field name, so the stored key is
     * the constant's own name.
     */
    public static final String USE_IO_SCHEDULER = "USE_IO_SCHEDULER";
    public static final String DEBUG_ACTIVATION = "DEBUG_ACTIVATION";
    public static final String DEBUG_USE_POI_INFO_BOTTOM_SHEET = "DEBUG_USE_POI_INFO_BOTTOM_SHEET";
    public static final String DEBUG_DONT_USE_SMART_ACTION_SELECTOR = "DEBUG_DONT_USE_SMART_ACTION_SELECTOR";
    public static final String DEBUG_MOCK_MODE = "DEBUG_MOCK_MODE";
    public static final String DEUBG_HARDCODED_POSITION = "DEUBG_HARDCODED_POSITION";
    public static final String DEBUG_ALWAYS_SHOW_RATING_US = "DEBUG_ALWAYS_SHOW_RATING_US";
    public static final String DEBUG_EXTENDED_PROFILE_AS_403 = "DEBUG_EXTENDED_PROFILE_AS_403";
    public static final String DEBUG_AS_NOT_REGISTERED = "DEBUG_AS_NOT_REGISTERED";
    public static final String DEBUG_REGISTER_REMINDER_DEBUG_TIME = "DEBUG_REGISTER_REMINDER_DEBUG_TIME";

    /**
     * Replaces the activity's content with a DrawerLayout holding the inflated content first and
     * the inflated drawer second. Inflating with drawerLayout as parent but attachToRoot false
     * lets the XML layout attributes be resolved against DrawerLayout while the views are added by
     * hand. DrawerLayout treats its first child as the main content, so the order of the two
     * addView calls matters. The drawer's own XML params are replaced by the full-size END params.
     */
    public static void integrateDebugDrawer(Activity activity, @LayoutRes int layout, @LayoutRes int debugDrawer) {
        DrawerLayout drawerLayout = new DrawerLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);

        View contentView = inflater.inflate(layout, drawerLayout, false);
        View debugDrawerView = inflater.inflate(debugDrawer, drawerLayout, false);
        // Gravity END makes DrawerLayout treat this child as a drawer sliding in from the end edge,
        // not as content.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;

        drawerLayout.addView(contentView);
        drawerLayout.addView(debugDrawerView, layoutParams);

        activity.setContentView(drawerLayout);
    }

    /**
     * Same arrangement, but the drawer is a ready view, such as the one returned by
     * Builder.build(). It must not already have a parent, or addView throws.
     */
    public static void integrateDebugDrawer(Activity activity, @LayoutRes int layout, View debugDrawerView) {
        DrawerLayout drawerLayout = new DrawerLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);

        View contentView = inflater.inflate(layout, drawerLayout, false);
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;

        drawerLayout.addView(contentView);
        drawerLayout.addView(debugDrawerView, layoutParams);

        activity.setContentView(drawerLayout);
    }

    /**
     * Writes one boolean to the private "debug_options" file. commit() writes synchronously on the
     * calling thread, and its success result is ignored.
     */
    public static void setDebugOption(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("debug_options", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Absent keys read as false, so a switch that was never set counts as off.
     */
    public static boolean getDebugOption(Context context, String key) {
        return context.getSharedPreferences("debug_options", Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * Entry for a plain button. build() shows title as its text and registers this object as the
     * click listener, so subclasses override onClick to act; the default does nothing. A non-null
     * group becomes the view's tag, so a GroupButton with the same group can show or hide the
     * button.
     */
    public static abstract class DebugButton implements View.OnClickListener {
        public final String title;
        public String group;

        public DebugButton(String title) {
            this.title = title;
        }

        public DebugButton(String title, String group) {
            this.title = title;
            this.group = group;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Entry for a Switch. With a preferenceKey, each change is stored under that key through the
     * application context; without one, as with the name/checked/group constructor, the switch
     * changes only on screen. initialyChecked can only force the switch on at build time; false
     * leaves the stored value in effect.
     */
    public static class ToggleOption implements CompoundButton.OnCheckedChangeListener {

        public String preferenceKey;
        public String name;
        public boolean initialyChecked;
        public String group;

        public ToggleOption(String preferenceKey, String name) {
            this.preferenceKey = preferenceKey;
            this.name = name;
        }

        public ToggleOption(String preferenceKey, String name, boolean initialyChecked) {
            this(preferenceKey, name);
            this.initialyChecked = initialyChecked;
        }

        public ToggleOption(String preferenceKey, String name, boolean initialyChecked, String group) {
            this(preferenceKey, name);
            this.initialyChecked = initialyChecked;
            this.group = group;
        }

        public ToggleOption(String name, boolean initialyChecked, String group) {
            this.name = name;
            this.initialyChecked = initialyChecked;
            this.group = group;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (preferenceKey != null) {
                DebugUtils.setDebugOption(buttonView.getContext().getApplicationContext(), preferenceKey, isChecked);
            }
        }
    }

    /**
     * Switch acting as a collapsible header. It starts checked and has no preference key. Turning
     * it off sets each sibling whose tag equals its group to GONE, and turning it on makes them
     * VISIBLE. Its own switch carries the same tag, which is why it skips itself.
     */
    public static class GroupButton extends ToggleOption {

        public GroupButton(String name, String group) {
            super(name, true, group);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The parent is the LinearLayout from build(), so only entries of the same panel
            // change; group is expected to be non-null here because equals is called on it.
            ViewGroup parent = (ViewGroup) buttonView.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != buttonView && group.equals(child.getTag())) {
                    child.setVisibility(buttonView.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Collects panel entries in one ordered list of mixed types: DebugButton, ToggleOption
     * (including GroupButton) and the marker string "separator". Every adding method returns this
     * for chaining. The positional variants insert at an index and throw IndexOutOfBoundsException
     * when it is negative or larger than the current count.
     */
    public static class Builder {
        private Context context;
        private ArrayList<Object> params = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        private Builder(Context context, ArrayList<Object> params) {
            this.context = context;
            this.params = params;
        }

        /**
         * Returns a Builder over a copy of the list, so later additions to either builder don't
         * reach the other. The entry objects themselves are shared, so one ToggleOption can listen
         * to switches in two built panels.
         */
        public Builder createBuilder() {
            return new Builder(context, new ArrayList<>(params));
        }

        public Builder button(DebugButton button) {
            params.add(button);
            return this;
        }

        public Builder button(DebugButton button, int position) {
            params.add(position, button);
            return this;
        }

        public Builder option(String key, String name) {
            params.add(new ToggleOption(key, name));
            return this;
        }

        public Builder option(String key, String name, int position) {
            params.add(position, new ToggleOption(key, name));
            return this;
        }

        public Builder option(int position, ToggleOption option) {
            params.add(position, option);
            return this;
        }

        public Builder option(ToggleOption option) {
            params.add(option);
            return this;
        }

        public Builder separator() {
            params.add("separator");
            return this;
        }

        /**
         * Creates a new view tree on each call and adds views in list order. Entries of other
         * types, and strings other than "separator", produce no view.
         */
        public View build() {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The empty listener makes the panel clickable, so taps on its blank areas are
            // consumed here instead of reaching views behind it.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            for (Object param : params) {
                if (param instanceof DebugButton) {
                    DebugButton debugButton = (DebugButton) param;
                    Button button = new AppCompatButton(context);
                    button.setText(debugButton.title);
                    button.setOnClickListener(debugButton);
                    if (debugButton.group != null) button.setTag(debugButton.group);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The side margin is also halved for the top gap. If dpToPx(16) returned 42
                    // px, the top margin would be 21 px; an odd value rounds down in the integer
                    // division.
                    int margin = GuiUtils.dpToPx(16);
                    layoutParams.setMargins(margin, margin / 2, margin, 0);
                    linearLayout.addView(button, layoutParams);
                } else if (param instanceof ToggleOption) {
                    ToggleOption toggleOption = (ToggleOption) param;
                    Switch toggle = new Switch(context);
                    toggle.setText(toggleOption.name);
                    toggle.setTextColor(Color.BLACK);
                    // The stored preference is applied first, and initialyChecked can only
                    // override it to true. Stored false with initialyChecked true shows checked,
                    // and the preference stays false until the user toggles. Both steps run before
                    // the listener is attached, so building writes no preferences and a
                    // GroupButton hides nothing yet.
                    if (toggleOption.preferenceKey != null) {
                        toggle.setChecked(getDebugOption(context, toggleOption.preferenceKey));
                    }
                    if (toggleOption.initialyChecked) {
                        toggle.setChecked(toggleOption.initialyChecked);
                    }
                    toggle.setOnCheckedChangeListener(toggleOption);
                    if (toggleOption.group != null) toggle.setTag(toggleOption.group);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = GuiUtils.dpToPx(16);
                    layoutParams.setMargins(margin, margin / 2, margin, 0);
                    linearLayout.addView(toggle, layoutParams);
                } else if (param instanceof String) {
                    if (param.equals("separator")) {
                        View separator = new View(context);
                        separator.setBackgroundColor(0xFFAAAAAA);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, GuiUtils.dpToPx(2));
                        int margin = GuiUtils.dpToPx(16);
                        layoutParams.setMargins(margin, GuiUtils.dpToPx(8), margin, 0);
                        linearLayout.addView(separator, layoutParams);
                    }
                }
            }

            return linearLayout;
        }
    }

    /**
     * Returns the Builder unbuilt, so callers can add entries or copy it with createBuilder before
     * calling build(). It holds four preference-backed switches in the order listed.
     */
    public static Builder generateActivationDebugView(Context context) {
        return new Builder(context)
                .option(DEBUG_ACTIVATION, "Activation Debug")
                .option(DEBUG_AS_NOT_REGISTERED, "Debug profile AS not registered")
                .option(DEBUG_REGISTER_REMINDER_DEBUG_TIME, "Debug register reminder repeat time to 1min (remind me later), 5min (not interested)")
                .option(DEBUG_ALWAYS_SHOW_RATING_US, "Always show rating dialog")
                ;
    }
}
