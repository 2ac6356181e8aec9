/*
 * Billing stand-in's payment screen: no payment service is reachable, so it answers unpaid at
 * once, RESULT_OK with pay_result "fail" and an error naming the charge's channel.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = "";
        try {
            channel = new JSONObject(getIntent().getStringExtra("charge")).optString("channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ping++'s PaymentActivity runs the chosen channel's payment before it answers; here no
        // payment runs.
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "no " + channel + " payment service here");
        setResult(RESULT_OK, result);
        finish();
    }
}
