/*
 * Shows one card per provider, each with a logo and a select button, and animates which card is
 * active. A click stores the provider in the ProvidersManager singleton, resets every tracked card
 * whose button is disabled, then activates the clicked card. A disabled button marks the active
 * card throughout. The onboarding flag, fixed at construction, makes an animated activation call
 * the activity's finishSelection when the slide ends.
 */
package com.talvabex.charge.providers;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvabex.charge.MyConsts;
import com.talvabex.charge.R;

import java.util.ArrayList;
import java.util.List;

public class EnergyProviderSelectionAdapter extends RecyclerView.Adapter<EnergyProviderSelectionAdapter.ViewHolder> {

    /**
     * Durations in milliseconds: the long one is for activation, the short one for reset.
     */
    public static int ANIMATION_SPEED_LONG = 500;
    public static int ANIMATION_SPEED_SHORT = 200;
    private boolean onboarding = true;
    private List<Provider> providers;
    /**
     * Every holder ever created is kept here, so resetViewHolders can reach rows that currently
     * show other positions.
     */
    private List<ViewHolder> holders = new ArrayList<>();
    private Context context;

    public EnergyProviderSelectionAdapter(Context context, List<Provider> providers) {
        this.context = context;
        this.providers = providers;
        // Onboarding is true only when no provider was chosen before this screen opened.
        onboarding = !ProvidersManager.getInstance().isEnergyProviderSelected();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_select_provider, parent, false);
        ViewHolder vh = new ViewHolder(v);
        holders.add(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.providerLogo.setImageResource(providers.get(position).getLogoResource());
        holder.buttonProviderActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProvidersManager.getInstance().setSelectedEnergyProvider(providers.get(position));
                // Resetting before activating leaves only the clicked card shown as selected.
                resetViewHolders();
                activateViewHolder(holder, true);
            }
        });
        // An already selected provider is shown as active without animation. A reused row that
        // showed the selected provider is reset for any other.
        if (ProvidersManager.getInstance().isSelected(providers.get(position))) {
            activateViewHolder(holder, false);
        } else if (!holder.buttonProviderActivate.isEnabled()) {
            markDeactivatedViewHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    public void activateViewHolder(ViewHolder vH, boolean animated) {
        View container = vH.parent.findViewById(R.id.button_provider_activate_container);
        markButtonActivated(vH.buttonProviderActivate, container, animated);
    }

    public void markButtonActivated(Button btnActivate, View container, boolean animated) {
        // The disabled state is the marker that resetViewHolders and onBindViewHolder check to
        // find the active card.
        btnActivate.setEnabled(false);
        moveButtonToMiddle(btnActivate, container, animated);
        btnActivate.setTextColor(context.getResources().getColor(android.R.color.white));
        btnActivate.setText(R.string.provider_selected);
        // The container background must be a TransitionDrawable; startTransition fades to its
        // second layer, and markDeactivatedViewHolder reverses it.
        TransitionDrawable transition = (TransitionDrawable) container.getBackground();
        transition.startTransition(ANIMATION_SPEED_LONG);
    }

    public void moveButtonToMiddle(Button btnActivate, View container, boolean animated) {
        // The offset centres the button using integer division: a 600 px container and a 200 px
        // button give 300 - 100 = 200 px.
        if (animated) {
            ViewPropertyAnimator vpa = btnActivate.animate()
                    .translationX(container.getWidth() / 2 - btnActivate.getWidth() / 2)
                    .setDuration(ANIMATION_SPEED_LONG);
            // Only during onboarding does the end of the slide leave the screen; later changes
            // stay on the list.
            if (onboarding) {
                vpa.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ((EnergyProviderSelectionActivity) context).finishSelection();
                    }
                });
            }
            vpa.start();
        } else {
            ((LinearLayout) container).setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public void resetViewHolders() {
        for (ViewHolder holder : holders) {
            // Enabled buttons are already inactive and are skipped, so their transition is not
            // reversed a second time.
            if (holder.buttonProviderActivate.isEnabled()) continue;
            markDeactivatedViewHolder(holder);
        }
    }

    public void markDeactivatedViewHolder(ViewHolder vH) {
        View container = vH.parent.findViewById(R.id.button_provider_activate_container);
        Button btnActivate = vH.buttonProviderActivate;
        ((LinearLayout) container).setGravity(Gravity.NO_GRAVITY);
        btnActivate.animate()
                .translationX(0)
                .setDuration(ANIMATION_SPEED_SHORT)
                .start();
        btnActivate.setEnabled(true);
        // The button colour comes from the theme's colorPrimary, which marks a button that can
        // still be selected.
        btnActivate.setTextColor(MyConsts.getThemeColor(context, R.attr.colorPrimary));
        btnActivate.setText(R.string.provider_select);
        TransitionDrawable transition = (TransitionDrawable) container.getBackground();
        transition.reverseTransition(ANIMATION_SPEED_SHORT);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item root, used to find the button's container on each activation and reset.
         */
        public View parent;
        public ImageView providerLogo;
        public Button buttonProviderActivate;

        public ViewHolder(View v) {
            super(v);
            parent = v;
            providerLogo = v.findViewById(R.id.provider_logo);
            buttonProviderActivate = v.findViewById(R.id.button_provider_activate);
        }
    }
}
