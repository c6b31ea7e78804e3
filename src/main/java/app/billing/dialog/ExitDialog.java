/*
 * A non-cancelable billing dialog with two modes: an exit tip that can show a formatted title, and
 * a recommendation tip that replaces the subtitle text. The constructor does all the work. It
 * wires three buttons to click listeners, starts a countdown of whole hours left until midnight,
 * loops a fade-and-slide animation on an icon, and pulses six discount items one after another.
 * The click listeners read the shared `listener` field only when a button is tapped, so callers
 * may set it after construction. Each listener closes the dialog through stopCountdownAndDismiss.
 */
package app.billing.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.dialog.ItemDiscountDialogView;

import app.base2.AppConfig;
import app.base2.dialog.ConfirmDialog;
import app.util2.AppUtils;

import java.util.Calendar;

public class ExitDialog extends ConfirmDialog {

    // 这个弹窗有多种类型
    // 退出时提示
    public static final String TYPE_EXIT_TIPS = "type_exit_tips";

    // 推荐提示
    public static final String TYPE_RECOM_TIPS = "type_recom_tips";

    public View closeView;
    public TextView titleView;
    public CountdownView countdownView;
    public TextView subtitleView;

    public ItemDiscountDialogView discountItemOne;
    public ItemDiscountDialogView discountItemTwo;
    public ItemDiscountDialogView discountItemThree;
    public ItemDiscountDialogView discountItemFour;
    public ItemDiscountDialogView discountItemFive;
    public ItemDiscountDialogView discountItemSix;

    public AnimatorSet itemAnimatorSet;

    public ExitDialogListener listener;

    public View animatedView;
    public String title;
    /**
     * Defaults to the exit type; only the constructor switches it to the recommendation type.
     */
    public String type = TYPE_EXIT_TIPS;

    public ExitDialog(Activity activity, String title) {
        super(activity, R.style.BillingStyle_ExitDialog);
        this.title = title;
        // MainActivity passes the recommendation type in the title's place: it is the type
        if (TextUtils.equals(title, TYPE_RECOM_TIPS)) {
            type = title;
            // Clearing the title makes the title-formatting step below skip this type, so the
            // layout's own title text stays.
            this.title = null;
        }

        // Back presses cannot close the dialog, so in this code the three buttons are the only way
        // out.
        setCancelable(false);
        setContentView(R.layout.billing_exit_dialog_layout);

        titleView = findViewById(R.id.textTitle);
        countdownView = findViewById(R.id.countdown_view);
        subtitleView = findViewById(R.id.textContent);

        if (TextUtils.equals(type, TYPE_RECOM_TIPS)) {
            subtitleView.setText(R.string.billing_app_developer);
        }

        closeView = findViewById(R.id.buttonClose);
        // The close button confirms: it dismisses and then calls onConfirm.
        closeView.setOnClickListener(new ExitConfirmClickListener(this));

        View laterButton = findViewById(R.id.buttonLater);
        // The later button calls onCancel and then dismisses.
        laterButton.setOnClickListener(new ExitCancelClickListener(this));

        // The OK button calls onLater, not onConfirm, and then dismisses.
        findViewById(R.id.buttonOK).setOnClickListener(new ExitLaterClickListener(this));

        // Formatting the resource with the title argument can throw if the string's format does
        // not match. The exception is only logged, and the layout's title text is left in place.
        try {
            if (!TextUtils.isEmpty(this.title) && titleView != null) {
                String exitTitle = getContext().getString(R.string.billing_exit_title, this.title);
                titleView.setText(exitTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A config value of exactly 1 hides the later button; any other value shows it.
        laterButton.setVisibility(AppConfig.getInt("l1lll1ll") == 1 ? View.GONE : View.VISIBLE);

        try {
            // This counts whole hours until midnight: at 15:40 restHours is 9, giving 9 *
            // 3,600,000 = 32,400,000 ms. Minutes already passed are ignored. At hour 0 it is
            // 86,400,000 ms, which still fits in an int.
            int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int restHours = 24 - nowHour;
            long remainingMillis = 60 * 60 * 1000 * restHours;
            countdownView.start(remainingMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        animatedView = findViewById(R.id.free_icon);
        animatedView.setVisibility(View.VISIBLE);

        // Fades the icon from invisible to visible and back over each second, repeating forever
        // after a 500 ms delay.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animatedView,
                View.ALPHA, 0.0f, 1.0f, 0.0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setDuration(1000);
        alphaAnimator.setStartDelay(500);

        // Slides the icon 8 dp to the right and back with the same duration, delay and repeat as
        // the fade. Because the two are played together, they stay in step.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(animatedView,
                View.TRANSLATION_X, 0, AppUtils.dpToPx(8.0f), 0);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setDuration(1000);
        translationAnimator.setStartDelay(500);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(alphaAnimator).with(translationAnimator);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.start();

        discountItemOne = findViewById(R.id.discount_item_one);
        discountItemTwo = findViewById(R.id.discount_item_two);
        discountItemThree = findViewById(R.id.discount_item_three);
        discountItemFour = findViewById(R.id.discount_item_four);
        discountItemFive = findViewById(R.id.discount_item_five);
        discountItemSix = findViewById(R.id.discount_item_six);

        // Each item gets its own pulse set, so the six can be chained in order below.
        AnimatorSet itemAnimatorSetOne = createItemAnimator(discountItemOne);
        AnimatorSet itemAnimatorSetTwo = createItemAnimator(discountItemTwo);
        AnimatorSet itemAnimatorSetThree = createItemAnimator(discountItemThree);
        AnimatorSet itemAnimatorSetFour = createItemAnimator(discountItemFour);
        AnimatorSet itemAnimatorSetFive = createItemAnimator(discountItemFive);
        AnimatorSet itemAnimatorSetSix = createItemAnimator(discountItemSix);

        // Each before() link starts the next pulse only after the previous one ends. Each pulse
        // waits 500 ms and then runs for 500 ms, so item one ends near 1 s and item six near 6 s.
        // The chain then stops and does not repeat.
        itemAnimatorSet = new AnimatorSet();
        itemAnimatorSet.play(itemAnimatorSetOne).before(itemAnimatorSetTwo);
        itemAnimatorSet.play(itemAnimatorSetTwo).before(itemAnimatorSetThree);
        itemAnimatorSet.play(itemAnimatorSetThree).before(itemAnimatorSetFour);
        itemAnimatorSet.play(itemAnimatorSetFour).before(itemAnimatorSetFive);
        itemAnimatorSet.play(itemAnimatorSetFive).before(itemAnimatorSetSix);
        itemAnimatorSet.play(itemAnimatorSetSix);
        itemAnimatorSet.setInterpolator(new LinearInterpolator());
        itemAnimatorSet.start();

        setCloseVisible(false);
    }

    /**
     * Builds one pulse for an item. After a 500 ms delay, it shrinks the item to 80% in both axes,
     * dims it to half alpha and restores both over 500 ms. When the pulse starts, the item's
     * title, icon and content are marked selected. Nothing here clears that state, so each item
     * stays selected after its pulse.
     */
    public final AnimatorSet createItemAnimator(final ItemDiscountDialogView item) {
        ObjectAnimator itemAnimatorX = ObjectAnimator.ofFloat(item,
                View.SCALE_X, 1.0f, 0.8f, 1.0f);
        itemAnimatorX.setDuration(500);
        itemAnimatorX.setStartDelay(500);

        ObjectAnimator itemAnimatorY = ObjectAnimator.ofFloat(item,
                View.SCALE_Y, 1.0f, 0.8f, 1.0f);
        itemAnimatorY.setDuration(500);
        itemAnimatorY.setStartDelay(500);

        ObjectAnimator itemAnimatorAlpha = ObjectAnimator.ofFloat(item,
                View.ALPHA, 1.0f, 0.5f, 1.0f);
        itemAnimatorAlpha.setDuration(500);
        itemAnimatorAlpha.setStartDelay(500);

        AnimatorSet pulseSet = new AnimatorSet();
        pulseSet.play(itemAnimatorX).with(itemAnimatorY).with(itemAnimatorAlpha);
        pulseSet.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                item.titleView.setSelected(true);
                item.iconView.setSelected(true);
                item.contentView.setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return pulseSet;
    }

    /**
     * Stops the countdown and then dismisses the dialog; all three click listeners close the
     * dialog through this method.
     */
    public final void stopCountdownAndDismiss() {
        countdownView.stop();
        dismiss();
    }

    /**
     * onConfirm comes from the close button, onCancel from the later button and onLater from the
     * OK button.
     */
    public interface ExitDialogListener {
        void onConfirm();

        void onCancel();

        void onLater();
    }
}
