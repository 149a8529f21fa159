/*
 * Collects property animations for one target object into a list, each with its own start delay,
 * duration and optional interpolator, and plays them all at once through an AnimatorSet made by
 * build() or start(). The fade methods also track which alpha change begins earliest. build() uses
 * that to first force the target transparent when the earliest change is a fade-in that starts
 * after time zero. Each extra target given to the constructor gets a retargeted clone of the same
 * set, and all sets play together. Add animators before build(), which also inserts into the
 * shared list.
 */
package com.dradania.casiostopwatchgraph;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * あるViewに対して同時にObjectAnimatorに対するAnimtion設定を行うクラスです.
 */
public class ObjectAnimatorBuilder {

    /**
     * Multiplier applied to every start delay and duration in addAnimator; at 1 the times are used
     * unchanged.
     */
    private static final int SPEED = 1;

    private final Object mTarget;
    /**
     * Additional targets; build() clones the finished set once for each. This is null only when a
     * caller passes a null array explicitly, and build() treats that the same as having none.
     */
    private final Object[] mOthers;
    private final List mAnimatorList;
    /**
     * Start time of the earliest fade added so far. Long.MAX_VALUE means no fade yet;
     * mIsShownAtFirst then stays true, so build() adds nothing.
     */
    private long mSetAlphaFirstTime = Long.MAX_VALUE;
    /**
     * Whether the earliest fade is a fade-out (true) or a fade-in (false); build() reads it to
     * decide whether the target begins hidden.
     */
    private boolean mIsShownAtFirst = true;

    public ObjectAnimatorBuilder(Object target, Object... others) {
        mTarget = target;
        mOthers = others;
        mAnimatorList = new ArrayList();
    }

    /**
     * 作成したAnimatorをリストに追加します.
     * @param animator グループに追加するObjectAnimatorインスタンス
     * @param start アニメーションの開始時間
     * @param duration アニメーションの継続時間
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void addAnimator(Animator animator, long start, long duration, Easing easing) {
        // Only for the first animator: a start above 0 first adds a no-op int animator on a
        // DummyObject lasting from 0 to start, so the set's first child covers that lead-in.
        // Example: a first call with start 300 and duration 200 adds the dummy (delay 0, duration
        // 300), then the real one with delay 300. The inner call passes start 0, so it does not
        // recurse again.
        if (mAnimatorList.size() == 0) {
            if (0 < start) {
                addAnimator(ObjectAnimator.ofInt(new DummyObject(), "empty", 0, 0), 0, start, easing);
            }
        }
        animator.setStartDelay(start * SPEED);
        animator.setDuration(duration * SPEED);
        // A null easing leaves the animator's default interpolator in place.
        if (easing != null) {
            animator.setInterpolator(easing.getInterpolator());
        }
        mAnimatorList.add(animator);
    }

    /**
     * Goes through addFadeInAnimation with zero duration, so it also counts toward the
     * earliest-alpha tracking used by build().
     */
    public void addCutInAnimation(long base) {
        addFadeInAnimation(base, 0, null);
    }

    public void addCutOutAnimation(long base) {
        addFadeOutAnimation(base, 0, null);
    }
    /**
     * フェードインアニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addFadeInAnimation(long start, long duration, Easing easing) {
        // Strict comparison: when two fades share the same start, the one added first decides the
        // initial visibility.
        if (start < mSetAlphaFirstTime) {
            mSetAlphaFirstTime = start;
            mIsShownAtFirst = false;
        }
        addAnimator(ObjectAnimator.ofFloat(mTarget, "alpha", 0, 1), start, duration, easing);
    }

    /**
     * フェードアウトアニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addFadeOutAnimation(long start, long duration, Easing easing) {
        if (start < mSetAlphaFirstTime) {
            mSetAlphaFirstTime = start;
            mIsShownAtFirst = true;
        }
        addAnimator(ObjectAnimator.ofFloat(mTarget, "alpha", 1, 0), start, duration, easing);
    }

    /**
     * ObjectAnimator resolves name against mTarget, so the target needs a matching setter; for
     * example, "progress" needs setProgress(float).
     */
    public void addFloatAnimation(long start, long duration, Easing easing,
                                  String name, float begin, float end) {
        PropertyValuesHolder progressBarValuesHolder = PropertyValuesHolder.ofFloat(name, begin, end);
        addAnimator(ObjectAnimator.ofPropertyValuesHolder(mTarget, progressBarValuesHolder),
                start, duration, easing);
    }

    public void addIntAnimation(long start, long duration, Easing easing,
                                String name, int begin, int end) {
        PropertyValuesHolder progressBarValuesHolder = PropertyValuesHolder.ofInt(name, begin, end);
        addAnimator(ObjectAnimator.ofPropertyValuesHolder(mTarget, progressBarValuesHolder),
                start, duration, easing);
    }

    /**
     * 拡縮アニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     * @param begin    開始スケール倍率
     * @param end 終了スケール倍率
     * @see android.view.animation.ScaleAnimation
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addScaleAnimation(long start, long duration, Easing easing, float begin, float end) {
        PropertyValuesHolder scaleValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", begin, end);
        PropertyValuesHolder scaleValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", begin, end);
        addAnimator(ObjectAnimator.ofPropertyValuesHolder(mTarget, scaleValuesHolderX, scaleValuesHolderY),
                start, duration, easing);
    }

    /**
     * X方向の移動アニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     * @param end 終了位置
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addTranslateXAnimation(long start, long duration, Easing easing, float end) {
        // Always animates from translationX 0, not from the current offset; use the overload with
        // begin to start elsewhere.
        addAnimator(ObjectAnimator.ofFloat(mTarget, "translationX", 0f, end), start, duration, easing);
    }

    /**
     * X方向の移動アニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     * @param begin    開始位置
     * @param end 終了位置
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addTranslateXAnimation(long start, long duration, Easing easing, float begin, float end) {
        addAnimator(ObjectAnimator.ofFloat(mTarget, "translationX", begin, end), start, duration, easing);
    }
    /**
     * Y方向の移動アニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     * @param end 終了位置
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addTranslateYAnimation(long start, long duration, Easing easing, float end) {
        addAnimator(ObjectAnimator.ofFloat(mTarget, "translationY", 0f, end), start, duration, easing);
    }

    /**
     * Y方向の移動アニメーションを指定された条件で設定します.
     * @param start    開始時間 (ms)
     * @param duration アニメーションの継続時間 (ms)
     * @param easing   イージング
     * @param begin    開始位置
     * @param end 終了位置
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void addTranslateYAnimation(long start, long duration, Easing easing, float begin, float end) {
        addAnimator(ObjectAnimator.ofFloat(mTarget, "translationY", begin, end), start, duration, easing);
    }

    @SuppressLint("ObjectAnimatorBinding")
    public Animator build() {
        // If the earliest fade is a fade-in starting after 0, an instant alpha-to-0 animator goes
        // at index 0, keeping the target invisible until that fade-in begins. Example: a fade-in
        // at 500 gives mSetAlphaFirstTime 500 and mIsShownAtFirst false, so it is added. A fade-in
        // at 0 sets alpha 0 itself, and with no fades at all mIsShownAtFirst stays true.
        if (0 < mSetAlphaFirstTime && ! mIsShownAtFirst) {
            // With a single value, ObjectAnimator takes the property's current value as the start
            // and animates to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTarget, "alpha", 0);
            animator.setStartDelay(0);
            animator.setDuration(0);
            mAnimatorList.add(0, animator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAnimatorList);
        if (mOthers == null || mOthers.length == 0) {
            return animatorSet;
        }

        // Capacity is mOthers.length + 1 because the original set stays first in the list.
        List<Animator> others = new ArrayList<>(mOthers.length + 1);
        others.add(animatorSet);
        for (Object object : mOthers) {
            // Each clone copies the whole child list, including any lead-in and initial-alpha
            // animators, and setTarget then points its children at the other object.
            AnimatorSet sets = animatorSet.clone();
            sets.setTarget(object);
            others.add(sets);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(others);
        return animatorSet;
    }

    /**
     * Builds a fresh set on every call and starts it immediately.
     */
    public void start() {
        build().start();
    }

    /**
     * Maps each easing to an Android interpolator. getInterpolator returns a new instance on each
     * call, so animators never share one.
     */
    public enum Easing {
        LINEAR{
            @Override Interpolator getInterpolator() {
                return new LinearInterpolator();
            }
        },
        EASE_IN{
            @Override Interpolator getInterpolator() {
                return new AccelerateInterpolator();
            }
        },
        EASE_OUT{
            @Override Interpolator getInterpolator() {
                return new DecelerateInterpolator();
            }
        },
        EASE_IN_OUT{
            @Override Interpolator getInterpolator() {
                return new AccelerateDecelerateInterpolator();
            }
        };

        abstract Interpolator getInterpolator();
    }

    /**
     * Target of the lead-in animator in addAnimator. ObjectAnimator finds setEmpty by reflection
     * for the property "empty", and the setter ignores the value.
     */
    private static class DummyObject {
        public void setEmpty(int value) {
        }
    }
}
