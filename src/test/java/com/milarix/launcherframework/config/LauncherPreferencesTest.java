/*
 * Tests LauncherPreferences against Robolectric's application context, with ResourceConfig
 * initialized first. A reflection test pairs every simple setter with its getter and checks that a
 * changed value reads back. The other tests cover the red-point name list, joining of
 * install-shortcut intents, and pack-cache expiry.
 */
package com.milarix.launcherframework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.milarix.launcherframework.resources.ResourceConfig;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherPreferencesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ResourceConfig.init(app);
	}

	/** Every setX(Context, value) has its getX / isX read back what it wrote. */
	@Test
	public void everyGetterReadsWhatItsSetterWrote() throws Exception {
		int pairs = 0;
		for (Method set : LauncherPreferences.class.getMethods()) {
			Class<?>[] types = set.getParameterTypes();
			// Only public setX(Context, int|boolean|String) methods are taken. Every other
			// overload is skipped.
			if (!set.getName().startsWith("set") || types.length != 2 || types[0] != Context.class
					|| !(types[1] == int.class || types[1] == boolean.class || types[1] == String.class)) {
				continue;
			}
			String name = set.getName().substring(3);
			// getX is preferred over isX. A setter with neither is not counted.
			Method get = find("get" + name);
			if (get == null) {
				get = find("is" + name);
			}
			if (get == null) {
				continue;
			}
			// A getter with two parameters gets -1 as its second argument.
			Object[] getArgs = get.getParameterTypes().length == 2 ? new Object[] { app, -1 } : new Object[] { app };
			Object before = get.invoke(null, getArgs);
			// The value written always differs from the one read. A boolean is negated, an int
			// gains 7 (0 becomes 7), and a String gets "x" appended ("" becomes "x").
			Object value = types[1] == boolean.class ? !(Boolean) before
					: types[1] == int.class ? (Integer) before + 7 : before + "x";
			set.invoke(null, app, value);
			assertEquals(set.getName(), value, get.invoke(null, getArgs));
			pairs++;
		}
		// At least 21 pairs must match. This way a filter that silently skipped everything would
		// fail.
		assertTrue(pairs > 20);
	}

	/**
	 * Returns the first public method with this name whose first parameter is Context and which
	 * takes at most two parameters, or null if none does.
	 */
	private static Method find(String name) {
		for (Method m : LauncherPreferences.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes()[0] == Context.class
					&& m.getParameterTypes().length <= 2) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void redPointListAddsOnceAndRemovesExactNames() {
		assertTrue(LauncherPreferences.addGameFolderAppRedPoint(app, "a"));
		assertTrue(LauncherPreferences.addGameFolderAppRedPoint(app, "ab"));
		// Adding a name that is already listed returns false.
		assertFalse(LauncherPreferences.addGameFolderAppRedPoint(app, "a"));
		// Removing "a" must leave "ab". Removing "b", which only appears inside "ab", returns
		// false, so matching is by whole name.
		assertTrue(LauncherPreferences.removeGameFolderAppRedPoint(app, "a"));
		assertFalse(LauncherPreferences.isGameFolderAppRedPoint(app, "a"));
		assertTrue(LauncherPreferences.isGameFolderAppRedPoint(app, "ab"));
		assertFalse(LauncherPreferences.removeGameFolderAppRedPoint(app, "b"));
	}

	@Test
	public void shortcutIntentsJoinWithAnAt() {
		Intent a = new Intent("A");
		Intent b = new Intent("B");
		LauncherPreferences.setInstallShortcutIntent(app, a);
		LauncherPreferences.setInstallShortcutIntent(app, b);
		// A second set appends its URI after an "@" instead of replacing the first one.
		assertEquals(a.toUri(0) + "@" + b.toUri(0), LauncherPreferences.getInstallShortcutIntent(app));
		LauncherPreferences.clearInstallShortcutIntent(app);
		assertEquals("", LauncherPreferences.getInstallShortcutIntent(app));
	}

	@Test
	public void packCacheExpiresAfterTheManifestHours() {
		// A fresh state counts as expired. After setClearPackCache(false) it does not.
		assertTrue(LauncherPreferences.refreshPackCacheIfExpired(app));
		LauncherPreferences.setClearPackCache(app, false);
		assertFalse(LauncherPreferences.refreshPackCacheIfExpired(app));
		// A time 25 hours back counts as expired. Refreshing stores a new time, so the next call
		// is false.
		LauncherPreferences.setPackCacheTime(app, System.currentTimeMillis() - 25 * 3600 * 1000L);
		assertTrue(LauncherPreferences.refreshPackCacheIfExpired(app));
		assertFalse(LauncherPreferences.refreshPackCacheIfExpired(app));
		// A cache time one hour in the future is also treated as expired.
		LauncherPreferences.setPackCacheTime(app, System.currentTimeMillis() + 3600 * 1000L);
		assertTrue(LauncherPreferences.refreshPackCacheIfExpired(app));
	}
}
