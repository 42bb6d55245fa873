/*
 * Tests the login screen and the things around it: staying logged in, remember me, forgot
 * password, logout and having no network. launch() starts the login screen with the app's launcher
 * intent, as the home screen would. logIn types the credentials, clicks the button and returns the
 * text of the toast that follows. Because the saved Login preference decides whether a launch goes
 * straight on to the main menu, tests that want the login form again clear that preference first.
 */
package com.mibetec.kodachadrichitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3, 17 and 18: log in, remember me, forgot password, log out, no network. */
public class LoginJobsTest extends AppTestBase {

	private MemberLogin_Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Using the launcher intent makes the screen start exactly as it would from the home
		// screen, so the already-logged-in path is exercised.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MemberLogin_Activity.class, launcher).setup().get();
	}

	private String logIn(MemberLogin_Activity login, String mail, String password) throws Exception {
		type(login, R.id.emailloginText, mail);
		type(login, R.id.passwordloginText, password);
		return toastAfter(login.findViewById(R.id.btn_login));
	}

	@Test
	public void logInOpensMainMenuAndIsKept() throws Exception {
		MemberLogin_Activity login = launch();
		assertTrue(login.getSupportActionBar().isShowing());

		assertEquals("Login Success", logIn(login, "ravi@mail.example", "ravi123"));
		// postedTo reads the address from WebServices' log, which shows the login request went
		// over https.
		assertTrue(postedTo("MemberLogin").startsWith("https://"));
		// The whole answer is saved as JSON under Login, and later screens read the member from
		// it.
		assertTrue(Utilities.loadPref(login, "Login", "").contains("\"AgentId\":101"));
		assertEquals("Ravi Kumar", text(next(login, MainView.class), R.id.welcome_Txtvew));

		MemberLogin_Activity again = launch();
		// With Login saved, a fresh launch finishes straight away and starts the main menu instead
		// of showing the form.
		assertTrue(again.isFinishing());
		assertNotNull(started(again, MainView.class));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
		MemberLogin_Activity login = launch();
		// With both fields empty, the email error is raised first; the password error only appears
		// once an email is typed.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("Please enter email", error(login, R.id.emailloginText).toString());
		type(login, R.id.emailloginText, "ravi@mail.example");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("Please enter password", error(login, R.id.passwordloginText).toString());

		assertEquals("Login failed", logIn(login, "ravi@mail.example", "wrong"));
		// A failed login saves nothing under Login, so the next launch would still show the form.
		assertNull(Utilities.loadPref(login, "Login", null));
		assertNull(started(login, MainView.class));
	}

	@Test
	public void rememberMeFillsTheNextStartAndUncheckingClearsIt() throws Exception {
		MemberLogin_Activity login = launch();
		((CheckBox) login.findViewById(R.id.remember_checkk)).setChecked(true);
		logIn(login, "ravi@mail.example", "ravi123");
		// Login is cleared so the next launch shows the form instead of skipping it, which lets
		// the remembered fields be checked.
		Utilities.savePref(login, "Login", null);

		MemberLogin_Activity next = launch();
		assertTrue(((CheckBox) next.findViewById(R.id.remember_checkk)).isChecked());
		assertEquals("ravi@mail.example", text(next, R.id.emailloginText));
		assertEquals("ravi123", text(next, R.id.passwordloginText));

		((CheckBox) next.findViewById(R.id.remember_checkk)).setChecked(false);
		assertEquals("", text(launch(), R.id.emailloginText));
	}

	@Test
	public void forgotPasswordShowsTheServiceAnswer() throws Exception {
		MemberLogin_Activity login = launch();
		login.findViewById(R.id.forgetPswd_TxtVew).performClick();
		ForgetPassword forget = next(login, ForgetPassword.class);
		type(forget, R.id.fgetpswdEmailid_EditTxt, "ravi@mail.example");
		// This user code matches the typed mail, so the service sends the password.
		type(forget, R.id.userCode_EditTxt, "M101");
		assertEquals("Your password has been sent to ravi@mail.example",
				toastAfter(forget.findViewById(R.id.btn_ForgetPasswordSubmit)));

		// Changing only the user code makes the pair mismatch, and the service answers with the
		// refusal.
		type(forget, R.id.userCode_EditTxt, "M102");
		assertEquals("User code and mail id do not match", toastAfter(forget.findViewById(R.id.btn_ForgetPasswordSubmit)));
		assertTrue(postedTo("ForgetPWD").startsWith("https://"));
		// Capitals and a hyphen in the domain pass the local email check, so the request still
		// reaches the service and gets the mismatch answer.
		type(forget, R.id.fgetpswdEmailid_EditTxt, "Ravi@Mail-2.chits.example");
		assertEquals("User code and mail id do not match", toastAfter(forget.findViewById(R.id.btn_ForgetPasswordSubmit)));
		// A mail without "@" is refused on the screen as invalid, before anything is posted.
		type(forget, R.id.fgetpswdEmailid_EditTxt, "ravi.mail.example");
		assertEquals("Invalid Email id", toastAfter(forget.findViewById(R.id.btn_ForgetPasswordSubmit)));
	}

	@Test
	public void logoutClearsTheLoginAndTheNextStartAsksForIt() throws Exception {
		loggedIn(RAVI);
		MainView main = start(MainView.class);
		// The menu item is handed to the screen directly, which exercises the same handler a tap
		// would reach.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_logout));
		assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
		assertNull(Utilities.loadPref(main, "Login", null));
		// The logout goes on to start the login screen.
		next(main, MemberLogin_Activity.class);

		MemberLogin_Activity again = launch();
		// Because logout removed Login, a fresh launch stays on the form instead of finishing.
		assertFalse(again.isFinishing());
		assertNull(started(again, MainView.class));
	}

	@Test
	public void noNetworkIsToldAndNothingCrashes() throws Exception {
		loggedIn(RAVI);
		MainView main = start(MainView.class);
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat itself as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		assertEquals("Please Check Your Internet Connection", toastAfter(main.findViewById(R.id.rel_mychit)));
		// The offline check runs before navigation, so the my-chits screen never starts.
		assertNull(started(main, MyChits_Activity.class));
		// Login is cleared so the launch below shows the form; its offline message is capitalised
		// differently from the main menu's.
		Utilities.savePref(main, "Login", null);
		assertEquals("Please check your Internet Connection", logIn(launch(), "ravi@mail.example", "ravi123"));
	}
}
