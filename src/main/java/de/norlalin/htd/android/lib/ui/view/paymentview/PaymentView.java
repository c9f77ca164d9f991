/*
 * A bottom panel listing payment methods, with an add button and a close button, that slides in
 * and out. Inflation calls onViewCreated to find the views. setPaymentMethodsAdapters must then
 * create the adapter before addPaymentMethods uses it, and initPaymentView supplies the listener
 * that receives add and close taps. Choosing a method in the list goes to the
 * OnPaymentSelectedListener handed to the adapter, not to this view's listener.
 */
package de.norlalin.htd.android.lib.ui.view.paymentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;
import de.norlalin.htd.android.payment.UserPaymentMethod;

import java.util.List;

public class PaymentView extends InflatedFrameLayout implements View.OnClickListener {
    public PaymentMethodsAdapter adapter;
    public RecyclerView recyclerView;
    public ViewSwitcher viewSwitcher;
    public View addPaymentButton;
    /**
     * Set by initPaymentView; receives ADD_PAYMENT_VIEW and CLOSE_PAYMENT_VIEW events.
     */
    public PaymentViewClickListner clickListener;

    public PaymentView(Context context) {
        super(context);
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_payment;
    }

    @Override
    public void onViewCreated(View rootView, AttributeSet attrs) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.payment_methods_list);
        // Vertical, not reversed, so methods appear top to bottom in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);
        addPaymentButton = rootView.findViewById(R.id.add_payment_method);
        addPaymentButton.setOnClickListener(this);
        View closeButton = rootView.findViewById(R.id.payment_list_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the slide-out starts; the view only becomes
                // GONE when that animation ends.
                clickListener.onPaymentViewClick(PaymentViewClickType.CLOSE_PAYMENT_VIEW);
                slideDown();
            }
        });

    }

    /**
     * Creates a new, empty adapter each time, so methods shown before are dropped from the list;
     * must run before addPaymentMethods.
     */
    public void setPaymentMethodsAdapters(OnPaymentSelectedListener paymentSelectedListener) {
        adapter = new PaymentMethodsAdapter(paymentSelectedListener);
        recyclerView.setAdapter(adapter);
    }

    public void addPaymentMethods(List<UserPaymentMethod> paymentMethods) {
        // The adapter is only called for a non-empty list, but the switcher still moves to its
        // second child (index 1) even when the list is empty.
        if (paymentMethods.size() > 0) adapter.addPaymentMethods(paymentMethods);
        viewSwitcher.setDisplayedChild(1);

    }

    public void initPaymentView(boolean showAddPayment, PaymentViewClickListner clickListener) {
        this.clickListener = clickListener;
        // GONE rather than INVISIBLE, so a hidden add button takes no layout space.
        addPaymentButton.setVisibility(showAddPayment ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) return;
        // Only the add button registers this view as its listener in onViewCreated, so this id
        // check selects the add event.
        if (R.id.add_payment_method == view.getId()) {
            clickListener.onPaymentViewClick(PaymentViewClickType.ADD_PAYMENT_VIEW);
        }
    }

    public void slideDown() {
        Animation bottomDown = AnimationUtils.loadAnimation(getContext(),
                R.anim.bt_slide_out_down);
        // setFillAfter keeps the slid-out frame on screen until onAnimationEnd sets GONE.
        // clearAnimation then drops the finished animation so it does not apply when the panel is
        // shown again.
        bottomDown.setFillAfter(true);
        bottomDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                clearAnimation();
            }
        });
        startAnimation(bottomDown);
    }

    public void slideUp() {
        // Runs only while the view is GONE, so it does nothing when the panel is already shown or
        // still sliding down. Visibility becomes VISIBLE at animation start so the panel is drawn
        // while it slides in.
        if (getVisibility() == View.GONE) {
            Animation bottomUp = AnimationUtils.loadAnimation(getContext(),
                    R.anim.bt_slide_in_up);

            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                }
            });
            startAnimation(bottomUp);
        }

    }


}
