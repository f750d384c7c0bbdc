package mobile.family.test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app on Robolectric's phone: mvn -B -q test -Dtest=Launcher */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Phone.ready(true);
		System.out.println("Started " + Phone.launch().getLocalClassName() + ": " + ShadowToast.getTextOfLatestToast());
	}
}
