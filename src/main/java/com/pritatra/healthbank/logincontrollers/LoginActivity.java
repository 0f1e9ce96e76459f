/*
 * Checks only that both fields hold text. When they do, it marks the shared User as logged in,
 * with the current time as its creation time, and saves it. Then it opens GSViewActivity and
 * finishes itself, so back doesn't return here.
 */
package com.pritatra.healthbank.logincontrollers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pritatra.healthbank.GSAppDelegate;
import com.pritatra.healthbank.GSViewActivity;
import com.pritatra.healthbank.R;
import com.pritatra.healthbank.common.GSNull;
import com.pritatra.healthbank.coredata.User;

import java.util.Date;

/**
 * The login screen. There is no sign-in server: accepting any filled account and password here
 * stands in for one.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText accountEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountEditText = (EditText) findViewById(R.id.editText_account);
		passwordEditText = (EditText) findViewById(R.id.editText_password);
		findViewById(R.id.button_login).setOnClickListener(this);
	}

	public void onClick(View view) {
		// Whitespace alone counts as filled, since GSNull checks only for null and length zero.
		if (GSNull.isEmpty(accountEditText.getText().toString())
				|| GSNull.isEmpty(passwordEditText.getText().toString())) {
			Toast.makeText(this, R.string.Login_Empty, Toast.LENGTH_SHORT).show();
			return;
		}
		User user = GSAppDelegate.sharedApplication().mUser;
		user.setCreateTime(new Date());
		user.setIsLogin(true);
		// Written to the database before the next screen starts.
		user.update();
		startActivity(new Intent(this, GSViewActivity.class));
		finish();
	}
}
