/*
 * Base for the app's screens: helpers that start another activity for a result with or without a
 * Parcelable, a finish that reports RESULT_OK, and MobclickAgent calls at create, resume and
 * pause.
 */
package com.belberix.days;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.mobclick.android.MobclickAgent;

/**
 * 封装一些常用的Activity方法
 * 
 */
public class BaseActivity extends Activity {

	/**
	 * 响应成功
	 */
	protected final void finishOk() {
		// RESULT_OK is what DaysList.onActivityResult checks before it reloads.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 带请求码跳转Activity
	 */
	protected final void startActivityWithCode(Class<?> cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 带对象参数跳转Activity
	 */
	protected final void startActivityWithData(Class<?> cls, Parcelable data) {
		Intent intent = new Intent(this, cls);
		// AddOrEditEvent.onStart reads the event back under this same key.
		intent.putExtra("two_component_pass_data_parcelable", data);
		// Request code 1 is fixed and is the same code DaysList uses for adding, so DaysList
		// handles the result of an edit and an add alike.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.c(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
