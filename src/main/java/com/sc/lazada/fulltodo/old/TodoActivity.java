package com.sc.lazada.fulltodo.old;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sdk.shared.core.base.foundation.common.UserPrefs;
import sdk.shared.core.base.foundation.common.runtime.AppRuntimeUtils;
import sdk.module.app.widget.anim.FlipAnimation;
import sdk.module.app.res.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.NewTodoModule;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fulltodo/todoactivity")
public class TodoActivity extends AbsBaseActivity implements INewTodoView {
    private static final String TAG = TodoActivity.class.getSimpleName();

    private View rootView;

    private View coverFront;

    private View coverBack;

    private View btnNext;

    private View containerEnvelop;

    private View envelopContent;

    private TextView tvSellerName;

    private TextView tvIndex;
    private View closeView;
    private View nextView;
    private View prevView;
    private ViewPager viewPager;

    private CardPagerAdapter adapter;

    private int currentIndex = 0;

    private NewTodoPresenter presenter;

    private String userId;
    private boolean verified;
    private boolean allTaskFinished;
    private TextView letterContentTv;

    /**
     * Returning true for the back key swallows it, so the screen is left through the close button
     * or the automatic finish in onResponseSuccess rather than by pressing back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any call to finish() passes through here, so the caller receives RESULT_OK with the latest
     * allTaskFinished value; the zero transitions suppress the default exit animation.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("allTaskFinished", allTaskFinished);
        setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Only binds views and reads session data here; the list itself is requested in onResume, so
     * it is fetched again each time the screen returns to the front.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();

        setContentView(R.layout.activity_todo);

        rootView = findViewById(R.id.root);
        coverFront = findViewById(R.id.cover_front);
        coverBack = findViewById(R.id.cover_back);
        btnNext = findViewById(R.id.btn_next);
        containerEnvelop = findViewById(R.id.container_envelop);
        envelopContent = findViewById(R.id.envelop_content);
        tvIndex = findViewById(R.id.tv_index);
        nextView = findViewById(R.id.next);
        prevView = findViewById(R.id.prev);
        closeView = findViewById(R.id.close);
        viewPager = findViewById(R.id.vp);
        tvSellerName = findViewById(R.id.tv_seller_name);
        letterContentTv = findViewById(R.id.letter_content_tv);
        Typeface handTypeFace = Typeface.createFromAsset(getAssets(), "BradleyHandBold.ttf");
        letterContentTv.setTypeface(handTypeFace);

        presenter = new NewTodoPresenter(this);

        tvSellerName.setText(LoginModule.getInstance().getShopName());

        // userId keys the UserPrefs writes in onResponseSuccess, so it must be set before the
        // first response is handled.
        userId = LoginModule.getInstance().getUserId();

        btnNext.setOnClickListener(this::onNextClicked);

        closeView.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Runs on each list response and may close the screen, show the cards directly, restore the
     * current page or start the envelope sequence, in that order of checks.
     */
    @Override
    public void onResponseSuccess(NewTodoModule item) {
        // A null module or an empty list is ignored entirely, so the previous cards, flags and
        // visibility stay as they were.
        if (item != null && item.data != null && item.data.size() != 0) {
            List<TodoCard> cards = new ArrayList<>();
            for (int i = 0; i < item.data.size(); i++) {
                // Each card gets the total and its own position so it can draw its indicator dots;
                // for example, item 2 of 5 highlights the third dot.
                TodoCard todoCard = new TodoCard(TodoActivity.this);
                todoCard.setData(item.data.get(i), item.data.size(), i);
                cards.add(todoCard);
            }
            setupCardPager(cards);

            // Must follow setupCardPager, because isAllFinished reads the adapter that was just
            // created for these cards.
            allTaskFinished = adapter.isAllFinished();
            UserPrefs.forUser(userId).putBoolean("allTaskFinished", allTaskFinished);

            verified = item.context.verified;
            UserPrefs.forUser(userId).putBoolean("newTodoVerified", verified);

            // A verified seller with every card finished has nothing to see, so the screen closes
            // before any UI is shown and the result carries allTaskFinished as true.
            if (verified && allTaskFinished) {
                finish();
                return;
            }

            rootView.setBackgroundColor(0x4d000000);

            // On a later resume the pager or the envelope is already on screen, so the rebuilt
            // pager returns to the page the user was on and the envelope is hidden without
            // replaying any animation.
            if (viewPager.getVisibility() == View.VISIBLE || containerEnvelop.getVisibility() == View.VISIBLE) {
                viewPager.setCurrentItem(currentIndex);
                viewPager.setVisibility(View.VISIBLE);
                containerEnvelop.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                return;
            }

            // First display: verified sellers skip the envelope, and the counter shows the cards
            // after the first (4 cards show 3), which matches what onPageSelected would show for
            // page 0.
            if (item.context.verified) {
                containerEnvelop.setVisibility(View.INVISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                prevView.setVisibility(View.GONE);
                tvIndex.setText(String.valueOf(item.data.size() - 1));
                tvIndex.setVisibility(View.VISIBLE);
                nextView.setVisibility(View.VISIBLE);
            } else {
                playEnvelopAnimation();
            }
        }
    }

    /**
     * Refetching on every resume lets the cards reflect changes made while another screen was in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.requestTodoList();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onFinishNetJob() {
    }

    /**
     * The front cover flips after 1 s and the back cover replaces it at 1.7 s, while the content
     * slides out and the container slides down at once. When the content animation ends, the
     * counter shows the full card count because no card has been seen yet. Making containerEnvelop
     * visible there is what sends the first press of the next button into its envelope branch.
     */
    private void playEnvelopAnimation() {
        AppRuntimeUtils.postDelayed(this::animateFrontCover, 1000L);
        AppRuntimeUtils.postDelayed(this::showBackCover, 1700L);

        final TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_envelop_content_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                btnNext.setVisibility(View.VISIBLE);
                tvIndex.setVisibility(View.VISIBLE);
                nextView.setVisibility(View.VISIBLE);
                prevView.setVisibility(View.GONE);
                closeView.setVisibility(View.GONE);
                tvIndex.setText(String.valueOf(adapter.getCount()));
                containerEnvelop.setVisibility(View.VISIBLE);
            }
        });
        envelopContent.startAnimation(animation);

        TranslateAnimation animation2 = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_envelop_down);
        containerEnvelop.startAnimation(animation2);
    }

    /**
     * Runs on every response, so listeners tied to the previous adapter are cleared first;
     * otherwise each resume would add another listener. onPageSelected fires only on page changes,
     * which is why callers set the counter for the first page themselves.
     */
    private void setupCardPager(List<TodoCard> cards) {
        adapter = new CardPagerAdapter(this, cards);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageSelected(), index = " + i);
                currentIndex = i;
                // On the last card the counter and the next arrow give way to close for verified
                // sellers, or to previous for unverified ones.
                if (i == (adapter.getCount() - 1)) {
                    // last page
                    tvIndex.setVisibility(View.GONE);
                    nextView.setVisibility(View.GONE);

                    if (verified) {
                        closeView.setVisibility(View.VISIBLE);
                        prevView.setVisibility(View.GONE);
                    } else {
                        prevView.setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.GONE);
                    }
                } else {
                    prevView.setVisibility(View.GONE);
                    tvIndex.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.GONE);

                    // Counter shows the cards still ahead; for example, with 5 cards on page 1 it
                    // shows 5 - 1 - 1 = 3.
                    tvIndex.setText(String.valueOf(adapter.getCount() - currentIndex - 1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 翻开信封的正面
     */
    private void animateFrontCover() {
        Animation animation = new FlipAnimation(true);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        coverFront.startAnimation(animation);
    }

    /**
     * 翻开信封的反面
     */
    private void showBackCover() {
        coverFront.setVisibility(View.GONE);
        coverBack.setVisibility(View.VISIBLE);

        Animation animation = new FlipAnimation(false);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        coverBack.startAnimation(animation);
    }

    /**
     * Chooses among three roles by visibility: dismiss the envelope while it shows, advance while
     * the next arrow shows, and otherwise step back one page, which happens on the last page where
     * next is hidden.
     */
    private void onNextClicked(View view) {
        if (containerEnvelop.getVisibility() == View.VISIBLE) {
            // Stops any animation left over from playEnvelopAnimation before the exit animation
            // starts.
            containerEnvelop.clearAnimation();

            viewPager.setVisibility(View.VISIBLE);

            TranslateAnimation envelopAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_envelop_out);
            TranslateAnimation todoAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_todo_card_int);

            containerEnvelop.startAnimation(envelopAnimation);
            viewPager.startAnimation(todoAnimation);
            envelopAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    containerEnvelop.clearAnimation();
                    containerEnvelop.setVisibility(View.GONE);

                    // After the envelope leaves, the user is on page 0, so the counter shows count
                    // - 1 and currentIndex is reset to match.
                    tvIndex.setText(String.valueOf(adapter.getCount() - 1));
                    currentIndex = 0;
                }
            });

        } else if (nextView.getVisibility() == View.VISIBLE) {
            // The pre-increment updates currentIndex to the requested page before onPageSelected
            // sets it again.
            viewPager.setCurrentItem(++currentIndex);
        } else {
            viewPager.setCurrentItem(--currentIndex);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Adapter
     */
    public class CardPagerAdapter extends PagerAdapter {

        private Context context;
        private List<TodoCard> cards;

        public CardPagerAdapter(Context context, List<TodoCard> cards) {
            this.context = context;
            this.cards = cards;
        }

        /**
         * Returns true for an empty list, but onResponseSuccess only builds adapters for non-empty
         * data.
         */
        public boolean isAllFinished() {
            for (TodoCard c : cards) {
                if (!c.isFinished()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public TodoCard instantiateItem(@NonNull ViewGroup container, int position) {
            TodoCard card = cards.get(position);
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int positon, Object view) {
            // Removes the same instance added in instantiateItem, so the card can be added again
            // when its page comes back into range.
            container.removeView(cards.get(positon));
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        /**
         * Marks the cards of the given type complete, then asks the pager to refresh.
         */
        public void updateAllCompleteState(int type) {
            for (TodoCard card : cards) {
                card.updateCompleteState(type);
            }
            notifyDataSetChanged();
        }

    }

}
