package brinorel.redv.ch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startZeigtLeereListe() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(0, main.getListView().getCount());
	}
}
