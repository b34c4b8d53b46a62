package brisara;

/**
 * 障害児の事業所 (61, 63, 64, 55) の地域区分。Codes are numbered as City says, with its own その他.
 */
public class CityJ extends City {

	public CityJ() {
		sonota24 = 88;
		sonota27 = 8;
	}
}
