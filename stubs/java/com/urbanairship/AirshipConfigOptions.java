// Stand-in for Urban Airship's AirshipConfigOptions (push service, not rebuilt). The local push stand-in
// has no app keys to read, so it needs no airshipconfig.properties.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
