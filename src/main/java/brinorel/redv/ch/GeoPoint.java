/*
 * Exposes longitude and latitude getters that each return zero, holding no state.
 */
package brinorel.redv.ch;

public class GeoPoint {
	public double getLongitudeE6() {
		return 0;
	}
	public double getLatitudeE6() {
		return 0;
	}
}
