/*
 * A map toolbar with two modes: NORMAL shows the title, the menu button and the options button,
 * and SEARCH shows a places autocomplete field with a back arrow and the soft keyboard. The
 * constructor injects the two presenters from the context's MapComponent, onFinishInflate binds
 * the child views, and attaching hands the view to MapToolbarPresenter before the current mode is
 * applied. Pressing Done, picking a suggestion, or pressing the search button in SEARCH mode all
 * send the text to onAutocompletePredictionSelected. In landscape the width is a fixed dimension
 * in NORMAL mode and the full parent width in SEARCH mode. show() slides the toolbar in or out
 * from above.
 */
package com.talvabex.charge.map.toolbar;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvabex.charge.R;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.map.ui.PlacesAutocomplete;
import com.talvabex.charge.providers.GoogleProvider;
import com.talvabex.charge.widgets.LinearLayoutShadow;

import dagger.utils.DaggerService;

import javax.inject.Inject;

public class MapToolbarView extends LinearLayoutShadow
        implements AdapterView.OnItemClickListener {

    public enum State{
        NORMAL,
        SEARCH;
    }

    /**
     * Package-private so the presenter can restore it; onAttachedToWindow turns it into the
     * visible mode.
     */
    State mState = State.NORMAL;

    @Inject
    MapToolbarPresenter presenter;

    @Inject
    MapScreenPresenter mapScreenPresenter;

    @BindView(R.id.toolbar_title_container)
    ViewGroup mToolbarContentContainer;

    @BindView(R.id.toolbar_title)
    ViewGroup mToolbarTitle;

    @BindView(R.id.edit_toolbar_search_input)
    PlacesAutocomplete mAutocompleteView;

    @BindView(R.id.btn_toolbar_options)
    ImageButton mBtnOptions;

    @BindView(R.id.btn_toolbar_nav)
    ImageButton mBtnNavigationBack;

    public MapToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor injection is skipped, so presenter and mapScreenPresenter stay null
        // there; the other lifecycle methods return early for the same reason.
        if (isInEditMode()) {
            return;
        }

        MapComponent component = DaggerService.from(context);
        component.inject(this);
    }

    public State getState() {
        return mState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        // The child views exist only after inflation, so binding can't happen in the constructor.
        ButterKnife.bind(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        // takeView runs before mState is read below, so the mode the presenter restores can take
        // effect here.
        presenter.takeView(this);
        ((ViewGroup)getParent()).setClipChildren(false);

        mAutocompleteView.setOnItemClickListener(this);
        mAutocompleteView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mAutocompleteView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done on the keyboard submits the current text as the address; returning true consumes
        // the action and any other action falls through.
        mAutocompleteView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onAutocompletePredictionSelected(mAutocompleteView.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Applies the mode without animation, since this is a restore rather than a user action.
        if (mState == State.NORMAL) {
            setNormalMode(false);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = (int) getResources().getDimension(R.dimen.toolbar_map_portrait_width);
                setLayoutParams(params);
            }
        } else {
            setSearchMode();
        }
    }

    @OnClick(R.id.btn_toolbar_nav)
    void onBtnNavigateClick() {
        // The nav button shows a back arrow in SEARCH mode and leaves search; in NORMAL mode it
        // shows the menu icon and opens the menu.
        if (mState == State.SEARCH) {
            setNormalMode(true);
        } else {
            mapScreenPresenter.showMenu();
        }
    }

    @OnClick(R.id.btn_toolbar_options)
    void onBtnOptions() {
        mapScreenPresenter.showFilterView();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isInEditMode()) {
            return;
        }

        presenter.dropView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter is cast to PlacesAutoCompleteAdapter, and the picked result's toString() is
        // what gets searched.
        GoogleProvider.PlacesResult item = ((PlacesAutocomplete.PlacesAutoCompleteAdapter) adapterView.getAdapter()).getItem(position);
        presenter.onAutocompletePredictionSelected(item.toString());
    }

    @OnClick(R.id.btn_toolbar_search)
    void onBtnSearchClick(){
        // The first press opens the search field, and a press while it is open submits the typed
        // text.
        if (mState == State.NORMAL) {
            setSearchMode();
        } else {
            presenter.onAutocompletePredictionSelected(mAutocompleteView.getText().toString());
        }
    }

    public void setSearchMode() {
        // The text is cleared only when leaving NORMAL mode. A repeated call, such as onLoad
        // restoring SEARCH and the attach calling this again, keeps what was typed.
        if (mState == State.NORMAL) {
            mAutocompleteView.setText("");
        }

        mState = State.SEARCH;
        mBtnNavigationBack.setImageResource(R.drawable.ic_navigation_arrow_back_white_24dp);
        mAutocompleteView.setVisibility(View.VISIBLE);
        mToolbarTitle.setVisibility(View.GONE);
        mBtnOptions.setVisibility(View.GONE);

        // The keyboard is only requested if the field actually took focus.
        if (mAutocompleteView.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mAutocompleteView, 0);
        }

        // In landscape the search field gets the full parent width, instead of the narrow width
        // used in NORMAL mode.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public void setNormalMode(boolean animate) {
        mState = State.NORMAL;
        mBtnNavigationBack.setImageResource(R.drawable.ic_menu_white_24dp);
        mAutocompleteView.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.VISIBLE);
        mBtnOptions.setVisibility(View.VISIBLE);

        // The animation scales the title horizontally from 0 to full size; without it the scale is
        // set straight to 1, so the title is fully shown either way.
        if (animate) {
            ObjectAnimator.ofFloat(mToolbarTitle, "scaleX", 0f, 1f).start();
        } else {
            mToolbarTitle.setScaleX(1f);
        }

        // The keyboard is hidden in every case, using the search field's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), 0);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.toolbar_map_portrait_width);
            setLayoutParams(params);
        }
    }

    public void show(final boolean show, boolean animated) {
        // Showing or hiding always leaves the toolbar in NORMAL mode first, so any open search and
        // its keyboard are closed.
        if (mState != State.NORMAL) {
            setNormalMode(false);
        }

        if (animated) {
            // Offsets are fractions of the toolbar's own size: showing moves Y from -1 (one full
            // height above) to 0, hiding from 0 to -1, and X stays at 0.
            TranslateAnimation slide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, show ? -1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : -1f
            );
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding changes visibility only after the 300 ms slide ends, so the toolbar
                    // stays drawn while it slides out.
                    MapToolbarView.this.setVisibility(show ? VISIBLE : GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slide.setInterpolator(new AccelerateInterpolator());
            slide.setDuration(MapConsts.VIEW_ANIM_DURATION);
            // A GONE view is not drawn and so never runs the slide, so showing makes it visible
            // first.
            if (show) {
                setVisibility(VISIBLE);
            }
            startAnimation(slide);
        } else {
            // Without animation the visibility changes at once, with no listener involved.
            setVisibility(show ? VISIBLE : GONE);
        }
    }
}
