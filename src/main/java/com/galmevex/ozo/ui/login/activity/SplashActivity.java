/*
 * Shows a splash screen with a countdown label and then opens the next screen based on stored
 * preferences. initView schedules the runnable, which ticks once a second, updates the label and
 * either ends the countdown itself or lets a tap end it. Either way, the message-100 handler
 * cancels the pending tick before redirectto picks a destination and finishes.
 */
package com.galmevex.ozo.ui.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;

public class SplashActivity extends BaseActivity {
	Handler handler = new Handler();
	int isStop = -1;
	/**
	 * Starts at 3 and the countdown ends when it reaches 1, so the redirect fires about two
	 * seconds after initView: 3 to 2 at one second, 2 to 1 at two seconds.
	 */
	int time = 3;
	TextView cancel;
	
	/**
	 * Removes the already reposted tick, which the runnable schedules before it checks whether the
	 * countdown is over.
	 */
	Handler stopRunnableHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100)
				handler.removeCallbacks(runnable);
		}
	};
	
	// Counts down once per second, letting the user skip; redirects when the countdown ends
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isStop == -1) {
				time--;
				handler.postDelayed(this, 1000);
				cancel.setText(time + "s跳过");
				if (time == 1) {
					stopRunnableHandler.sendEmptyMessage(100);
					redirectto();
				} else {
					// Re-registered on each tick, so a tap skips the remaining wait.
					cancel.setOnClickListener(v -> {
						stopRunnableHandler.sendEmptyMessage(100);
						redirectto();
					});
				}
			}
		}
	};
	
	@Override
	public void initView() {
		cancel = (TextView) findViewById(R.id.cancel);
		handler.postDelayed(runnable, 1000);
	}
	
	final void redirectto() {
		LogUtils.logd(SPUtils.get(this, "is_first_runload", 0) + "");
		// A value other than 1, including the default 0, sends the user to LeadActivity before any
		// login check.
		if ((Integer) SPUtils.get(this, "is_first_runload", 0) != 1) {
			startActivity(new Intent(this, LeadActivity.class));
		} else {
			if (StringUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
				LogUtils.logd("22222");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// A user ID alone is not enough: if any of these four profile values is empty, the
				// user is sent to finish their details instead of the main screen.
				if (StringUtils.isEmpty((String) SPUtils.get(this, "user_nickname", ""))
						|| StringUtils.isEmpty((String) SPUtils.get(this, "user_tall", ""))
						|| StringUtils.isEmpty((String) SPUtils.get(this, "user_gender", ""))
						|| StringUtils.isEmpty((String) SPUtils.get(this, "user_birthday", ""))) {
					startActivity(new Intent(this, LoginSetMsgActivity.class));
				} else
					MainActivity.startAction(this);
			}
		}
		// Runs after every branch, so the splash never stays on the back stack.
		finish();
	}
	
	@Override
	public void initEvent() {
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A user who leaves during the countdown is not sent on afterwards.
		handler.removeCallbacks(runnable);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_splash;
	}
	
	@Override
	public void initPresenter() {
	
	}
}
