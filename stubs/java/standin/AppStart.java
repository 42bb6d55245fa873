/*
 * The start command's host: Robolectric stands in for the Android device. It starts the service
 * stand-in, then runs LauncherScreen, which opens the app from its manifest's launcher and prints
 * what the screen shows. Given -Dlogin="<email> <password>", it also logs in and prints the next
 * screen.
 */
package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class AppStart {
	public static void main(String[] args) throws Exception {
		ServiceStandIn.startOnce();
		Result result = new JUnitCore().run(LauncherScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
