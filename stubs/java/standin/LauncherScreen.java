/*
 * Part of the start command's host (see AppStart): under Robolectric, opens the activity that the
 * app's manifest names as launcher and prints its title and visible views, and with -Dlogin the
 * screen that logging in opens.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherScreen {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(launcher);
		String login = System.getProperty("login", "").trim();
		if (login.isEmpty()) {
			return;
		}
		String[] fields = login.split("\\s+");
		EditText[] inputs = new EditText[2];
		collect(screen.getWindow().getDecorView(), inputs, new int[1]);
		inputs[0].setText(fields[0]);
		inputs[1].setText(fields.length > 1 ? fields[1] : "");
		clickButton(screen.getWindow().getDecorView());
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null) {
				open(next);
			}
		}
	}

	private Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getSimpleName() + ": " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
		print(screen.findViewById(android.R.id.content), screen);
		return screen;
	}

	private void print(View view, Activity screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() == View.NO_ID ? "" : " #" + screen.getResources().getResourceEntryName(view.getId());
		if (view instanceof EditText) {
			System.out.println("[" + view.getClass().getSimpleName() + id + "] " + ((EditText) view).getText()
					+ " (" + ((EditText) view).getHint() + ")");
		} else if (view instanceof TextView) {
			System.out.println("[" + view.getClass().getSimpleName() + id + "] " + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			System.out.println("[ImageView" + id + "] " + view.getContentDescription());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}

	private void collect(View view, EditText[] inputs, int[] found) {
		if (view instanceof EditText && found[0] < inputs.length) {
			inputs[found[0]++] = (EditText) view;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), inputs, found);
			}
		}
	}

	private boolean clickButton(View view) {
		if (view instanceof android.widget.Button && !(view instanceof android.widget.CompoundButton)) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickButton(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
