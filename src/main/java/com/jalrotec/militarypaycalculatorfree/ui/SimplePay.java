package com.jalrotec.militarypaycalculatorfree.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotec.militarypaycalculatorfree.R;

import allowance.ActionClickListener;
import allowance.AllowancePayFragment;

import androidx.core.content.ContextCompat;

/**
 * A very basic 'composite' control that displays status for a single entitlement.
 */
public class SimplePay extends RelativeLayout {

    public static final int defaultValue = 0;

    // Interface to communicate to any class that wants to listen for changes in the field(s)
    public interface PayCheckBoxListener {
    }

    public String label;

    public String infoTitle;
    public String infoPage;

    public CheckBox payCheckBox;

    public final Context context;

    // Receives the check box changes
    public PayCheckBoxListener includeListener;

    /**
    * 
    * Note that even though we are constructing this in the context
    * of the class parent object we always inflate the contents directly
    * in this instance so we can use this as the root.
    */ 

    public SimplePay(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this control as the root attaches the layout's children directly to it,
        // so the findViewById calls below can find them.
        inflater.inflate(R.layout.simple_pay, this);

        //
        // The check box gives a registered listener the chance to react
        //     to the pay being included or not.
        //
        payCheckBox = findViewById(R.id.checkBoxAllowPay);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimplePay);
        // label text
        this.label = attributes.getString(R.styleable.SimplePay_payLabel);

        payCheckBox.setText(this.label);

        // info dialog title
        this.infoTitle = attributes.getString(R.styleable.SimplePay_payInfoTitle);
        // info dialog page (raw)
        this.infoPage = attributes.getString(R.styleable.SimplePay_payInfoPage);

        // annual display
        boolean yearly = attributes.getBoolean(R.styleable.SimplePay_payYearly, false);

        // The annual flag defaults to false. When it is set, the amount text takes the yearlyPay
        // colour; otherwise it keeps the colour from the layout.
        if (yearly) {

            TextView target = findViewById(R.id.textViewPayAmount);
            target.setTextColor(ContextCompat.getColor(this.context, R.color.yearlyPay));
        }

        Log.d("SimplePay", "processAttributeInformation, " + "CheckBox=" + this.payCheckBox.toString()
            + ", Title= " + this.label);

        // Recycled after the last read; the TypedArray must not be read after this.
        attributes.recycle();

        //
        // Everything we use for this control goes through our local on-click handler
        //

        findViewById(R.id.checkBoxAllowPay).setOnClickListener(new CheckBoxClickListener());
        findViewById(R.id.buttonPayInfo).setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Specify the listener that will receive the callback event for this custom control.
     * 
     * @param listener An instance of a class that implements PayCheckBoxListener.
     */
    public void setIncludePayCheckBoxListener(PayCheckBoxListener listener) {
        // A null listener is allowed; clicks are then only logged.
        this.includeListener = listener;
    }

    public void setLabelText(String myLabel) {

        this.label = myLabel;

        payCheckBox = findViewById(R.id.checkBoxAllowPay);

        payCheckBox.setText(this.label);
    }

    public void setPayAmount(String newAmount) {

        TextView target = findViewById(R.id.textViewPayAmount);
        target.setText(newAmount);
    }

    /**
     * setChecked does not fire the click listener, so a change made here is not passed to the
     * fragment.
     */
    public void setIsPayChecked(boolean newCheckBoxCheckedState) {
        CheckBox target = findViewById(R.id.checkBoxAllowPay);
        target.setChecked(newCheckBoxCheckedState);
    }

    public class CheckBoxClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            // What we do depends on what external listener has been registered

            if (includeListener != null) {
                // The cast holds because this listener is only registered on the check box. The
                // registered listener must be an AllowancePayFragment.PayCheckBoxListener, or the
                // cast below throws ClassCastException.
                boolean checked = ((CheckBox) v).isChecked();
                // The listener is the pay fragment's own; update the fragment directly
                AllowancePayFragment fragment = ((AllowancePayFragment.PayCheckBoxListener) includeListener).fragment;
                // The flag is stored before recalculating, and the display is refreshed after it,
                // so the new totals are what get shown.
                fragment.basicAllowanceChecked = checked;
                fragment.updateSubsistence();
                fragment.updateSummary();
            }
            else {
                // Without a listener the check box still toggles, but nothing is recalculated.
                Log.w("SimplePay", "CheckBoxListener.onClick: No external listener attached");
            }
        }
    }
}
