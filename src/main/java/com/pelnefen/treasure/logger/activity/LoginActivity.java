package com.pelnefen.treasure.logger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.pelnefen.treasure.logger.TreasureApplication;
import com.pelnefen.treasure.logger.util.Util;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button login = new Button(this);
		login.setText("Log in with Facebook");
		login.setOnClickListener(v -> Session.openActiveSession(this, true, (session, state, exception) -> {
			if (state == SessionState.OPENED) {
				Request.executeMeRequestAsync(session, (user, response) -> {
					if (user != null) {
						TreasureApplication.getInstance().setGraphUser(user);
						Util.cacheCredentials(user.getId(), session.getAccessToken());
						IntentFactory.switchToMap(this);
						finish();
					}
				});
			}
		}));
		setContentView(login);
	}
}
