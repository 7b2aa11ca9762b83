/*
 * Keeps a write counter, creation and last sign-in timestamps, device properties and a debug
 * populate counter, and saves them in a versioned binary layout. populate refreshes device data
 * and sign-in time; writeExternal writes the format version first, which readExternal uses to read
 * back the right fields.
 */
package java42.lang;

import android.content.Context;

import androidx.annotation.Keep;

import app.util.DeviceUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@Keep
public class J42PhotoEncodedInfo implements Externalizable {

	private static final long serialVersionUID = 42424242L;

	/**
	 * Written ahead of the fields so readExternal can tell which fields an older stream holds.
	 */
	private static int version = 2;

	private final Context context = null;

	public int counter = 0;

	public long createdMS = System.currentTimeMillis();

	public long lastSignInTimeMS = System.currentTimeMillis();

	public HashMap<String, String> propertiesDevice = null;

	public int counterDebugPopulate = 0;

	public void populate (Context context, String appName, boolean isDebug) {
		this.propertiesDevice = DeviceUtils.getDeviceInfo(context, false);
		this.propertiesDevice.put("AppName", appName);

		// Grows only when isDebug is true; otherwise the count stays unchanged.
		int c = this.counterDebugPopulate;
		if (isDebug) {
			this.counterDebugPopulate = ++c;
		}
		this.counterDebugPopulate = c;

		this.lastSignInTimeMS = System.currentTimeMillis();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// fields are read only if the stored format version contains them
		int version = in.readInt();
		if (version >= 1) {
			this.counter = in.readInt();
			this.createdMS = in.readLong();
			this.lastSignInTimeMS = in.readLong();
			this.propertiesDevice = (HashMap<String, String>) in.readObject();
		}
		// A version 1 stream ends before this field, so counterDebugPopulate keeps its initial 0.
		if (version >= 2) {
			this.counterDebugPopulate = in.readInt();
		}
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// every write increments the stored counter
		out.writeInt(J42PhotoEncodedInfo.version);
		// Pre-increment also changes the field in memory: a new object's first write stores 1, its
		// second stores 2.
		out.writeInt(++this.counter);
		out.writeLong(this.createdMS);
		out.writeLong(this.lastSignInTimeMS);
		out.writeObject(this.propertiesDevice);
		out.writeInt(this.counterDebugPopulate);
	}

}
