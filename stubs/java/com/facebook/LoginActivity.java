// Stand-in for the Facebook SDK 3.x sign-in screen (sign-in service, not rebuilt): it asks nothing and
// at once returns RESULT_OK, so the calling Session opens with a local token. Declared in the manifest
// like the SDK's own screen.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
