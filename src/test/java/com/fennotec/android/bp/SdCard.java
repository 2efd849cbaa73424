/*
 * Gives a test the host path /sdcard/com.fennotec.android/bp/bp.csv to write and read back as
 * UTF-8. It records at construction which directories it created, so that close removes only
 * those.
 */
package com.fennotec.android.bp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The host's /sdcard for a test: made when it is missing; what the test wrote is removed on close. */
final class SdCard implements AutoCloseable {
	private final File sdcard = new File("/sdcard");
	private final File saa = new File(sdcard, "com.fennotec.android");
	private final File app = new File(saa, "bp");
	private final File file = new File(app, "bp.csv");
	private final boolean made;
	private final boolean hadSaa;

	SdCard() {
		made = sdcard.mkdir();
		hadSaa = saa.exists();
		// Refusing a file that already exists keeps close from deleting data the test did not
		// write.
		if (file.exists()) throw new IllegalStateException(file + " holds a backup already");
	}

	String backup() throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	void write(String csv) throws Exception {
		app.mkdirs();
		Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void close() {
		file.delete();
		if (!hadSaa) {
			app.delete();
			saa.delete();
		}
		if (made) sdcard.delete();
	}
}
