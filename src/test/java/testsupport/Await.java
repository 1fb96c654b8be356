/*
 * Test helpers. until checks a condition again and again, running Robolectric's main looper
 * between checks so work posted back to the main thread gets done. It fails after 20 seconds. font
 * copies a font from the class path's fonts/ folder into a folder.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that other threads post back. */
public final class Await {

	public static void until(BooleanSupplier condition) {
		// Deadline of 20000 ms. A condition that never holds fails the test with "timed out"
		// rather than hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs every task queued on the main looper. Without this, callbacks posted there
			// would never run and the condition would never change.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives other threads time between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A font that Robolectric's runtime ships, copied to dir. */
	public static File font(String name, File dir) throws IOException {
		File file = new File(dir, name);
		try (InputStream in = Await.class.getClassLoader().getResourceAsStream("fonts/" + name)) {
			// A name missing from the class path leaves in null, which Files.copy rejects with
			// NullPointerException. REPLACE_EXISTING lets the same font be copied twice.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
