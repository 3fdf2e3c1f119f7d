/*
 * Launches the app's launcher activity under Robolectric, as the device would, and prints its
 * title and class. It then walks the view tree to print each shown TextView's text and each
 * ListView's item count, and prints the titles of the options menu.
 */
package brinorel.redv.ch;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * Startet die App wie Android: die Start-Activity aus dem Manifest, und zeigt, was ihr Bildschirm
 * hält. Aufruf: mvn -q test -Dtest=Starten (siehe README).
 */
@RunWith(RobolectricTestRunner.class)
public class Starten {

	@Test
	public void starten() throws Exception {
		// The launch intent comes from the manifest's launcher entry; if there is none, start is
		// null and the next line throws.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> klasse = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views exist and can
		// report isShown.
		Activity activity = Robolectric.buildActivity(klasse, start).setup().get();

		System.out.println("== " + activity.getTitle() + " (" + klasse.getSimpleName() + ")");
		zeigen(activity.getWindow().getDecorView());
		// onCreateOptionsMenu is called on a fresh RoboMenu, so only the items it adds are listed.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menü: " + menu.getItem(i).getTitle());
		}
	}

	private static void zeigen(View view) {
		if (view instanceof ListView) {
			System.out.println("Liste: " + ((ListView) view).getCount() + " Polter");
		} else if (view instanceof TextView && view.isShown()) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		// The loop condition stops recursion at non-group views; a ListView's own row children are
		// walked too.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			zeigen(((ViewGroup) view).getChildAt(i));
		}
	}
}
