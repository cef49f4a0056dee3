/*
 * Runs an animated onboarding screen in three phases, shown by toggling three parent views. In the
 * talking phase, three rows of images scroll forever while a counter counts up and then jitters.
 * Tapping continue starts the search phase: a searching animation plays, three images fade in and
 * a second counter counts up. The match phase follows, and a tap or a 2–3 s timer switches
 * HomeActivity to tab 2. State shared across these steps: the two handlers, hadDown,
 * isAnimationCancel and the valueAnimator field, all cleared or checked so that leaving, hiding or
 * destroying the view stops pending work.
 */
package com.talnovex.milo.milo.guide;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ScreenUtils;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseFragment;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.home.HomeActivity;

import java.util.Random;

public class MiloGuideTalkingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both the duration of one scroll pass and the delay before a row's runnable reposts itself,
     * so each pass starts as the previous one ends.
     */
    public static final int ROW_SCROLL_MILLIS = 20000;
    /**
     * Drives only the jittering counter ticker; handler drives the row loops and the match-phase
     * timers, and both are cleared on leaving.
     */
    private Handler mRepeatHandler;
    private ImageView mImageViewOne0;
    private ImageView mImageViewOne1;
    private ImageView mImageViewTwo0;
    private ImageView mImageViewTwo1;
    private ImageView mImageViewThree0;
    private ImageView mImageViewThree1;
    private TextView mTvNumber;
    private TextView mTvContinue;
    View mParentTalking;
    View mParentSearch;
    View mParentMatch;
    private TextView mTvMatchNum;
    /**
     * Set once the user has left the match phase. It stops the ticker and keeps onHiddenChanged
     * from resetting the phases.
     */
    private boolean hadDown;
    public Handler handler = new Handler();
    public Runnable rowOneRunnable = new Runnable() {
        @Override
        public void run() {
            // Offsets are in multiples of each view's own width: this view slides two widths
            // right, from -0.5 to 1.5, over one pass.
            TranslateAnimation animation0_0 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -0.5f,
                    Animation.RELATIVE_TO_SELF, 1.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation0_0.setInterpolator(new LinearInterpolator());
            animation0_0.setDuration(ROW_SCROLL_MILLIS);
            // Runs two widths behind the first view and ends at -0.5, where the first view
            // restarts, so the row loops without a visible jump.
            TranslateAnimation animation0_1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -2.5f,
                    Animation.RELATIVE_TO_SELF, -0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation0_1.setInterpolator(new LinearInterpolator());
            animation0_1.setDuration(ROW_SCROLL_MILLIS);
            mImageViewOne0.startAnimation(animation0_0);
            mImageViewOne1.startAnimation(animation0_1);
            // Reposts itself until handler's callbacks are removed on leaving the match phase or
            // when the view goes.
            handler.postDelayed(rowOneRunnable, ROW_SCROLL_MILLIS);
        }
    };
    public Runnable rowTwoRunnable = new Runnable() {
        @Override
        public void run() {
            // Mirror of row one: both views slide two widths left, and the second view ends at
            // 0.5, where the first view restarts.
            TranslateAnimation animation1_0 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, -1.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation1_0.setInterpolator(new LinearInterpolator());
            animation1_0.setDuration(ROW_SCROLL_MILLIS);

            TranslateAnimation animation1_1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 2.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation1_1.setInterpolator(new LinearInterpolator());
            animation1_1.setDuration(ROW_SCROLL_MILLIS);

            mImageViewTwo0.startAnimation(animation1_0);
            mImageViewTwo1.startAnimation(animation1_1);

            handler.postDelayed(rowTwoRunnable, ROW_SCROLL_MILLIS);
        }
    };

    /**
     * Same offsets and direction as row one, applied to the third row.
     */
    public Runnable rowThreeRunnable = new Runnable() {
        @Override
        public void run() {
            TranslateAnimation animation0_0 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -0.5f,
                    Animation.RELATIVE_TO_SELF, 1.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation0_0.setInterpolator(new LinearInterpolator());
            animation0_0.setDuration(ROW_SCROLL_MILLIS);
            TranslateAnimation animation0_1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -2.5f,
                    Animation.RELATIVE_TO_SELF, -0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation0_1.setInterpolator(new LinearInterpolator());
            animation0_1.setDuration(ROW_SCROLL_MILLIS);
            mImageViewThree0.startAnimation(animation0_0);
            mImageViewThree1.startAnimation(animation0_1);
            handler.postDelayed(rowThreeRunnable, ROW_SCROLL_MILLIS);
        }
    };
    /**
     * Kept as a field only for the search counter, so onHiddenChanged can cancel it; setNum uses a
     * local variable of the same name.
     */
    public ValueAnimator valueAnimator;
    private View rootView;
    /**
     * Set by onAnimationCancel so the end callback that Android also fires after a cancel does not
     * advance to the match phase.
     */
    private boolean isAnimationCancel = false;

    public MiloGuideTalkingFragment() {
        mRepeatHandler = new Handler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_talking;
    }

    @Override
    protected void afterInject(View root) {
        // Kept so showSearch can look up the search-phase views later.
        rootView = root;
        mImageViewOne0 = root.findViewById(R.id.iv_one0);
        mImageViewOne1 = root.findViewById(R.id.iv_one1);
        mImageViewTwo0 = root.findViewById(R.id.iv_two0);
        mImageViewTwo1 = root.findViewById(R.id.iv_two1);
        mImageViewThree0 = root.findViewById(R.id.iv_three0);
        mImageViewThree1 = root.findViewById(R.id.iv_three1);
        mTvNumber = root.findViewById(R.id.tv_number);
        mTvContinue = root.findViewById(R.id.tv_continue);
        mTvMatchNum = root.findViewById(R.id.tv_match_num);
        mParentTalking = root.findViewById(R.id.parent_talking);
        mParentSearch = root.findViewById(R.id.parent_search);
        mParentMatch = root.findViewById(R.id.parent_perfect_match);
        // Each row starts at once and then reposts itself every ROW_SCROLL_MILLIS.
        handler.post(rowOneRunnable);
        handler.post(rowTwoRunnable);
        handler.post(rowThreeRunnable);
        // Count-up first; its end callback starts the endless ticker.
        setNum();
        mTvContinue.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment before the user has left puts the screen back in the talking phase,
        // so it starts fresh when shown again.
        if (hidden && !hadDown) {
            mParentTalking.setVisibility(View.VISIBLE);
            mParentSearch.setVisibility(View.GONE);
            mParentMatch.setVisibility(View.GONE);
            if (valueAnimator != null) {
                // Triggers onAnimationCancel, so the search counter's end callback returns without
                // scheduling the match phase.
                valueAnimator.cancel();
            }
        }
    }

    /**
     * 设置生动化数字效果
     */
    private void setNum() {
        Random random = new Random();
        // nextInt gives 0..4952, the modulo maps that to 0..2607, and the sum lands in 2346..4953.
        // For example, 3000 gives 392 and then 2738.
        int randomNum = random.nextInt(4953) % 2608 + 2346;
        // Counts from 0 to the target over 5 s, writing each frame's value as text.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, randomNum);
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTvNumber != null) {
                    mTvNumber.setText(animation.getAnimatedValue().toString());
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the ticker only when the count-up finishes.
                startAnimationRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private void startAnimationRepeat() {
        // Loop: wait 1500 ms, animate for 1000 ms, then reschedule from onAnimationEnd. It ends
        // once the user has moved on or the fragment has left its activity.
        if (hadDown || !isAdded()) {
            return;
        }
        // Uses mRepeatHandler so match-phase clicks and onDestroyView can drop the pending tick.
        mRepeatHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nextInt(20) gives 0..19, and the % 21 leaves it unchanged. Even values are
                // negated, so a 4 becomes -4 and a 7 stays +7; the step is always odd and
                // positive, or even and zero or negative.
                int randomPlus = new Random().nextInt(20) % 21;
                if (randomPlus % 2 == 0) {
                    randomPlus = -randomPlus;
                }
                // Reads the current count back from the text, which only the two counter animators
                // write, as plain integers.
                int numPre = Integer.parseInt(mTvNumber.getText().toString());
                ValueAnimator onlineNumAnimator = ValueAnimator.ofInt(numPre, numPre + randomPlus);
                onlineNumAnimator.setDuration(1000);
                onlineNumAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mTvNumber != null) {
                            mTvNumber.setText(animation.getAnimatedValue().toString());
                        }
                    }
                });

                onlineNumAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startAnimationRepeat();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                onlineNumAnimator.start();
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mTvContinue)) {
            //点击continue: 第一个动画消失，第二个出现，第三个出现并匹配动画
            mParentTalking.setVisibility(View.GONE);
            mParentSearch.setVisibility(View.VISIBLE);
            showSearch();
            clickBehavior();
        }
    }

    private void clickBehavior() {
        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_home_starttalking_click", null);
    }

    /**
     * 显示search和匹配动画
     */
    private void showSearch() {
        // Reset so a search run after an earlier cancel can reach the match phase again.
        isAnimationCancel = false;
        final TextView numberText = (TextView) rootView.findViewById(R.id.tv_search_number);
        CamdyImageView searchBg = (CamdyImageView) rootView.findViewById(R.id.iv_webp_bg);
        final ImageView webp1 = (ImageView) rootView.findViewById(R.id.iv_webp_1);
        final ImageView webp2 = (ImageView) rootView.findViewById(R.id.iv_webp_2);
        final ImageView webp3 = (ImageView) rootView.findViewById(R.id.iv_webp_3);
        ViewGroup.LayoutParams lp = searchBg.getLayoutParams();
        // The searching background is made square, with both sides equal to the screen width.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        lp.height = ScreenUtils.getScreenWidth(mContext);
        searchBg.setLayoutParams(lp);
        ImageLoader.loadAnimation(R.drawable.animation_searching, searchBg, 3);
        // The three images appear at 800, 2400 and 4000 ms, all within the 5000 ms count-up below.
        webp3.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示第一个
                showWebP(webp3);
            }
        }, 800);

        webp2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示第二个
                showWebP(webp2);
            }
        }, 2400);

        webp1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示第三个
                showWebP(webp1);
            }
        }, 4000);

        Random random = new Random();
        // nextInt gives 0..898, the modulo maps that to 0..497, and the sum lands in 402..899. For
        // example, 600 gives 102 and then 504. The same value is shown later as the match number.
        final int matchNumber = random.nextInt(899) % 498 + 402;
        valueAnimator = ValueAnimator.ofInt(0, matchNumber);
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (numberText != null) {
                    numberText.setText(animation.getAnimatedValue().toString());
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画被cancele后，会回调onAnimationEnd，直接返回
                if (isAnimationCancel) {
                    return;
                }
                // Waits 1 s after the count-up before switching to the match phase.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding went back to the talking phase meanwhile.
                        if (mParentSearch.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        mTvMatchNum.setText(String.valueOf(matchNumber));
                        mParentSearch.setVisibility(View.GONE);
                        mParentMatch.setVisibility(View.VISIBLE);
                        // 200..299, multiplied by 10 below, so the match screen auto-advances
                        // after 2000–2990 ms unless tapped first.
                        int randomClock = new Random().nextInt(100) + 200;
                        mParentMatch.setClickable(true);
                        mParentMatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mParentMatch.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                                // Marks the guide done so the ticker stops and hiding no longer
                                // resets the phases.
                                hadDown = true;
                                mParentMatch.setClickable(false);
                                // The cast assumes the host activity is a HomeActivity.
                                HomeActivity.isFirstTabShown = true;
                                if (getActivity() != null) {
                                    ((HomeActivity) getActivity()).showTab(2);
                                }
                                // Clears the ticker, the row loops and the pending auto-advance,
                                // so the tab switch is not repeated by the timer.
                                mRepeatHandler.removeCallbacksAndMessages(null);
                                handler.removeCallbacksAndMessages(null);
                            }
                        });
                        // Auto-advance path, doing the same as a tap; the visibility check skips
                        // it if hiding has already reset the phases.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mParentMatch.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                                // Making the view unclickable keeps a later tap from running the
                                // tap path again.
                                mParentMatch.setClickable(false);
                                hadDown = true;
                                HomeActivity.isFirstTabShown = true;
                                if (getActivity() != null) {
                                    ((HomeActivity) getActivity()).showTab(2);
                                }
                                mRepeatHandler.removeCallbacksAndMessages(null);
                                handler.removeCallbacksAndMessages(null);
                            }
                        }, randomClock * 10);
                    }
                }, 1000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls onAnimationEnd after this, so the flag must be set here first.
                isAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // The rows and the ticker go with the view.
        mRepeatHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void showWebP(View webP) {
        // Makes the view visible, then fades it in over 200 ms.
        webP.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        webP.startAnimation(alphaAnimation);
    }
}
