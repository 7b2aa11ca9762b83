/*
 * Application class whose getDataClass names DebugData as the data class for its DataApplication
 * base.
 */
package com.symevex.tools.applausemeter;

import app.activity.base.DataApplication;
import app.menu.DebugData;

public class ApplicationMain extends DataApplication {

	@Override
	public Class<?> getDataClass() {
		return DebugData.class;
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
