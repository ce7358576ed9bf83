/*
 * Runs the side drawer menu: it shows the selected energy provider's logo in the header and opens
 * a screen for each menu item. The click handlers are connected by ButterKnife.bind in
 * onFinishInflate. Each handler casts the context to Activity, so the view must be inflated with
 * an Activity context or a click throws ClassCastException.
 */
package com.talvabex.charge.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvabex.charge.R;
import com.talvabex.charge.faq.FaqActivity;
import com.talvabex.charge.feedback.FeedbackActivity;
import com.talvabex.charge.providers.EnergyProviderSelectionActivity;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.charge.transactions.TransactionsActivity;
import com.talvabex.shared.activation.ActivationActivity;
import com.talvabex.shared.utils.MyAndroidHelper;

public class MySlidingMenuView extends RelativeLayout {

  @BindView(R.id.sliding_menu_header_logo)
  ImageView logoImage;

  public MySlidingMenuView(Context context) {
    super(context);
  }

  public MySlidingMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (isInEditMode()) return;

    ButterKnife.bind(this);

    // The logo is read once when inflation finishes; later changes to the selected provider do not
    // update this image.
    logoImage.setImageResource(ProvidersManager.getInstance().getSelectedEnergyProviderLogo());
  }

  @OnClick(R.id.drawer_item_transactions)
  void onTransactions() {
    // The Activity context starts the new screen as an ordinary activity launch on its task.
    Activity activity = (Activity) getContext();
    activity.startActivity(new Intent(activity, TransactionsActivity.class));
  }

  @OnClick(R.id.drawer_item_choose_provider)
  void onChooseProvider() {
    Activity activity = (Activity) getContext();
    activity.startActivity(new Intent(activity, EnergyProviderSelectionActivity.class));
  }

  @OnClick(R.id.drawer_item_activation)
  void onActivation() {
    Activity activity = (Activity) getContext();
    Intent intent = new Intent(activity, ActivationActivity.class);
    // The key and value are passed unchanged; the receiving activity must read the same key to see
    // the flag.
    intent.putExtra("EXTRA_FROM_THE_APP", true);
    activity.startActivity(intent);
  }

  @OnClick(R.id.drawer_item_feedback)
  void onFeedback() {
    Activity activity = (Activity) getContext();
    activity.startActivity(new Intent(activity, FeedbackActivity.class));
  }

  @OnClick(R.id.drawer_item_portal)
  void onUserPortal() {
    Activity activity = (Activity) getContext();
    // ACTION_VIEW with an https address lets the system choose an app that can open it; if no app
    // can handle it, startActivity throws ActivityNotFoundException.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://account.chargeportal.example/registration/"));
    activity.startActivity(intent);
  }

  @OnClick(R.id.drawer_item_rate)
  void onRate() {
    Activity activity = (Activity) getContext();
    MyAndroidHelper.openGooglePlayStore(activity);
  }

  @OnClick(R.id.drawer_item_help)
  void onHelp() {
    Activity activity = (Activity) getContext();
    activity.startActivity(new Intent(activity, FaqActivity.class));
  }
}
