package com.mibetec.kodachadrichitsmembermodule;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives the app's screens under Robolectric against the service stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The Login pref as the stand-in's MemberLogin answers for members of stubs/data.json. */
	static final String RAVI = login(101, "Ravi Kumar", "9000000001", "ravi@mail.example");
	static final String LAKSHMI = login(102, "Lakshmi Rao", "9000000002", "lakshmi@mail.example");
	static final String SURESH = login(103, "Suresh Shetty", "9000000003", "suresh@mail.example");

	static String login(int id, String name, String phone, String mail) {
		return "{\"Result\":\"Success\",\"AgentId\":" + id + ",\"Agenttype\":3,\"AgntName\":\"" + name
				+ "\",\"PhoneNo\":\"" + phone + "\",\"Email\":\"" + mail + "\",\"GateWayCharges\":\"2\"}";
	}

	/** The stand-in runs outside the Android sandbox, as a server would, once for the whole run. */
	@BeforeClass
	public static void startStandIn() throws Exception {
		ClassLoader.getSystemClassLoader().loadClass("standin.ServiceStandIn").getMethod("startOnce").invoke(null);
	}

	static void loggedIn(String login) {
		Utilities.savePref(RuntimeEnvironment.getApplication(), "Login", login);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The intent that started a screen of that class since the last look, or null. */
	static Intent started(Activity from, Class<?> screen) {
		for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
			if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** Opens the screen of that class that from started, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = started(from, screen);
		assertNotNull(screen.getSimpleName() + " was not started", intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper while the screen's worker threads talk to the stand-in. */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks and waits for the toast that follows. */
	static String toastAfter(View view) throws Exception {
		final int before = ShadowToast.shownToastCount();
		view.performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the item at that position of a spinner once its items are loaded. */
	static void choose(final Spinner spinner, int position) throws Exception {
		waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
		spinner.setSelection(position);
	}

	/** The address the app last posted that operation to, as WebServices logs it. */
	static String postedTo(String operation) {
		String url = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebServices")) {
			if (item.msg.startsWith("===> postRequest(") && item.msg.endsWith("/" + operation + ")")) {
				url = item.msg.substring("===> postRequest(".length(), item.msg.length() - 1);
			}
		}
		return url;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static CharSequence error(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getError();
	}

	/** Rows of a table below its title row, once they are there. */
	static int rows(Activity screen, int id) throws Exception {
		final TableLayout table = (TableLayout) screen.findViewById(id);
		waitUntil(() -> table.getChildCount() > 1);
		return table.getChildCount() - 1;
	}

	static String row(Activity screen, int table, int row, int cell) {
		View view = ((TableLayout) screen.findViewById(table)).getChildAt(row + 1);
		return ((TextView) view.findViewById(cell)).getText().toString().trim();
	}
}
