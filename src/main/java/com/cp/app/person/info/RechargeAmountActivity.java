/*
 * First step of a top-up: the user types an amount, and a non-zero amount is passed as a double to
 * RechargeModeSelectActivity, started for a result. When that screen reports RESULT_OK, this one
 * reports RESULT_OK too and closes, so success reaches the screen that opened it. Each edit of the
 * field runs through AppUtil.limitDecimalInput.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.util.AppUtil;

/**
 * 充值界面的第一部分
 */
public class RechargeAmountActivity extends Activity implements TextWatcher, View.OnClickListener {

    private EditText amountInput;
    private Button nextButton;
    private TextView titleText;
    private LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechange_amount);
        initViews();
        initListeners();
    }

    /**
     * 查找界面控件
     */
    private void initViews() {
        amountInput = (EditText) findViewById(R.id.ed_val);
        nextButton = (Button) findViewById(R.id.bt_next);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (LinearLayout) findViewById(R.id.back_btn);
    }

    /**
     * Sets the title and registers the listeners.
     */
    private void initListeners() {
        nextButton.setOnClickListener(this);
        titleText.setText(R.string.title_text);
        backButton.setOnClickListener(this);
        amountInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Only empty text and the exact strings "0", "0.", "0.0" and "0.00" are rejected,
                // with no message. Anything else is parsed, so "12.50" becomes 12.5.
                String recharge = amountInput.getText().toString().trim();
                //If the amount entered is not empty and not zero, execute the next step
                if (!recharge.isEmpty() && !recharge.equals("0") && !recharge.equals("0.") && !recharge.equals("0.0") && !recharge.equals("0.00")) {
                    double RechargeAmout = Double.parseDouble(recharge);
                    Intent intent = new Intent();
                    // The key "RechargeAmout" is spelled exactly as RechargeModeSelectActivity
                    // reads it with getDoubleExtra, which falls back to 0 when the key is absent.
                    intent.putExtra("RechargeAmout", RechargeAmout);
                    intent.setClass(this, RechargeModeSelectActivity.class);
                    // Request code 0 is never checked in onActivityResult; only the result code
                    // matters.
                    startActivityForResult(intent,0);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Any result other than RESULT_OK, such as coming back from the payment screen with back,
     * leaves this screen open so the amount can be changed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each change, so the field is limited while the user types.
        AppUtil.limitDecimalInput(s, amountInput);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
