/*
 * Checks that OfficeYM stores an office's settings per 年月 and loads them back. It covers a full
 * round trip, the search for the nearest stored month, the fallback to tables without 年月, 地域区分
 * taken from the city, reset, and the 指導員加配加算 digit rules. Each test starts on a new in-memory
 * database from TestSupport.newMain. full sets every saved field to a value other than its
 * default, and values flattens an Office into an array so a round trip is checked in one
 * assertion. Some tests delete rows with raw SQL between save and load to reach the paths taken
 * when rows are absent.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OfficeYMTest {

	/**
	 * Replaced before each test, so no test sees another's stored months.
	 */
	private DataBase db;

	@BeforeEach
	void newDatabase() throws Exception {
		db = TestSupport.newMain().db;
	}

	/**
	 * Every office gets the same number, so stored months differ only by year and month; teiin is
	 * month times 10, so a loaded teiin shows which month's row was read, e.g. 10 from January, 30
	 * from March.
	 */
	private static Office office(int year, int month, String ken, String city, Integer... syuruis) {
		Office o = new Office();
		o.no = 1310000001L;
		o.name = "事業所" + month;
		o.ken = ken;
		o.city = city;
		o.year = year;
		o.month = month;
		o.teiin = month * 10;
		o.syuruis.addAll(Arrays.asList(syuruis));
		return o;
	}

	/** An office of 22 and 24 with a value other than the default in every field that is saved */
	private static Office full(int year, int month) {
		Office o = office(year, month, "東京都", "千代田区", 22, 24);
		o.juusyo = "千代田区1-1"; o.tel = "03-0000-0000"; o.simei = "代表 太郎";
		o.chiikiKubun23 = 3; o.shokuinhaiti = 2; o.fukusisenmon = 1; o.chikoutai = 1; o.ketuin = 1;
		o.startTime = time(9, 15); o.endTime = time(18, 45); o.startTime2 = time(10, 0); o.endTime2 = time(15, 30);
		o.kasans.addAll(List.of(1234, 5678)); o.shokuinhaitis.addAll(List.of(1, 3));
		o.chiikiKubuns.addAll(List.of(2, 5)); o.yachins.addAll(List.of(10000, 25000));
		o.syoguuKaizen = 1; o.syoguuSyuruis.add(22); o.syoguuR01 = 2; o.syoguuR01Syuruis.add(24);
		o.kikantyoukaAuto = false; o.kikantyouka41 = o.kikantyouka42 = o.kikantyouka43 = true;
		o.daikibo = 1; o.yachin = 30000; o.houkatu = 1; o.chiiki53 = 2; o.syoguuYouken = 3;
		o.jigyouAntei = 1; o.jigyouAnteiHosyouTani = 500; o.ikoujiAntei = 1; o.ikoujiAnteiHosyouTani = 600;
		o.sougei2 = 1; o.tanjikan = 2; o.teichaku = 3;
		o.fukusisenmonH27 = 2; o.sougeiH27 = 1; o.tanjikanH27 = 2; o.teichakuH27 = 3; o.tokutei = 1; o.teichakuH30 = 4;
		o.syuurou22Teiin = 20; o.syuurou22Ninzuu = 5; o.syuurou41Teiin = 21; o.syuurou41Ninzuu = 6;
		o.syuurou42Teiin = 22; o.syuurou42Ninzuu = 7; o.roudouJikan = 3; o.syuurouATeiin = 23; o.syuurouANinzuu = 8;
		o.koutin = 5; o.syuurouBTeiin = 24; o.syuurouBNinzuu = 9; o.teichaku47 = 2; o.riyousya47 = 3;
		o.kyouseigata = 1; o.kyouseikasan = 2; o.yuusikaku = true; o.kanrisennin = true;
		o.sidouinkahai61_1 = 2; o.sidouinkahai61_2 = 1; o.sidouinkahai63_1 = 3; o.sidouinkahai63_2 = 4;
		o.misyuugaku = 2; o.kubun63 = 2; o.jikan63 = 2; o.kangosyokuin61 = 1; o.kangosyokuin63 = 2;
		o.tokubetusien61 = 1; o.tokubetusien63 = 2; o.hohousenmon = 1;
		o.oyatu = true; o.oyatuTanka = 100; o.juusyouSinsin = 2; o.juusyouSinsinTeiin = 7; o.isiMihaiti = 1;
		// The three change dates fall inside the saved month, on the 16th, 11th and 21st, and are
		// compared to the day through values.
		o.shokuinhaitiHenkouAri = true; o.shokuinhaitiHenkouGo = 4; o.shokuinhaitiHenkouDate = TestSupport.date(year, month, 16);
		o.chinginAHenkouAri = true; o.chinginAHenkouGo = 455291; o.chinginAHenkouDate = TestSupport.date(year, month, 11);
		o.fukusisenmonHenkouAri = true; o.fukusisenmonHenkouGo = 3; o.fukusisenmonHenkouDate = TestSupport.date(year, month, 21);
		return o;
	}

	/**
	 * Each entry pairs a saved field with its loaded value; fields set by loading, such as
	 * loadYear, loadMonth and chiikiKubun24/27/30, are left out. A field added to what is saved
	 * must be added here and set in full, or the round trip does not check it.
	 */
	private static Object[] values(Office o) {
		return new Object[] { o.no, o.name, o.ken, o.city, o.juusyo, o.tel, o.simei, o.chiikiKubun23, o.teiin,
				o.shokuinhaiti, o.fukusisenmon, o.chikoutai, o.ketuin, hm(o.startTime), hm(o.endTime),
				hm(o.startTime2), hm(o.endTime2), sorted(o.syuruis), sorted(o.kasans), sorted(o.shokuinhaitis),
				sorted(o.chiikiKubuns), sorted(o.yachins), sorted(o.syoguuSyuruis), sorted(o.syoguuR01Syuruis),
				o.kikantyoukaAuto, o.kikantyouka41, o.kikantyouka42, o.kikantyouka43, o.daikibo, o.yachin, o.houkatu,
				o.chiiki53, o.syoguuKaizen, o.syoguuYouken, o.syoguuR01, o.jigyouAntei, o.jigyouAnteiHosyouTani,
				o.ikoujiAntei, o.ikoujiAnteiHosyouTani, o.sougei2, o.tanjikan, o.teichaku, o.fukusisenmonH27,
				o.sougeiH27, o.tanjikanH27, o.teichakuH27, o.tokutei, o.teichakuH30, o.syuurou22Teiin,
				o.syuurou22Ninzuu, o.syuurou41Teiin, o.syuurou41Ninzuu, o.syuurou42Teiin, o.syuurou42Ninzuu,
				o.roudouJikan, o.syuurouATeiin, o.syuurouANinzuu, o.koutin, o.syuurouBTeiin, o.syuurouBNinzuu,
				o.teichaku47, o.riyousya47, o.kyouseigata, o.kyouseikasan, o.yuusikaku, o.kanrisennin,
				o.sidouinkahai61_1, o.sidouinkahai61_2, o.sidouinkahai63_1, o.sidouinkahai63_2, o.misyuugaku,
				o.kubun63, o.jikan63, o.kangosyokuin61, o.kangosyokuin63, o.tokubetusien61, o.tokubetusien63,
				o.hohousenmon, o.oyatu, o.oyatuTanka, o.juusyouSinsin, o.juusyouSinsinTeiin, o.isiMihaiti,
				o.shokuinhaitiHenkouAri, o.shokuinhaitiHenkouGo, day(o.shokuinhaitiHenkouDate), o.chinginAHenkouAri,
				o.chinginAHenkouGo, day(o.chinginAHenkouDate), o.fukusisenmonHenkouAri, o.fukusisenmonHenkouGo,
				day(o.fukusisenmonHenkouDate) };
	}

	/**
	 * clear() removes the current date and time first, so two calls with the same hour and minute
	 * give equal Calendars on 1970-01-01 and hm compares only those two fields.
	 */
	private static Calendar time(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(1970, Calendar.JANUARY, 1, hour, minute);
		return cal;
	}

	/**
	 * No zero padding: 9:05 prints as "9:5". This only matters because both sides of each
	 * comparison go through hm.
	 */
	private static String hm(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
	}

	/**
	 * Calendar months start at 0, hence the +1: the 16th of April 2021 gives "2021-4-16".
	 */
	private static String day(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sorting in natural order makes lists equal whatever order the stored collections come back
	 * in.
	 */
	private static List<Integer> sorted(Collection<Integer> values) {
		List<Integer> list = new ArrayList<>(values);
		list.sort(null);
		return list;
	}

	/**
	 * greater chooses the search direction when the month itself has no row: false looks at
	 * earlier months, true at later ones.
	 */
	private Office load(int year, int month, boolean greater) {
		return OfficeYM.getOffice(db, year, month, greater);
	}

	private void sql(String sql) throws Exception {
		db.s.executeUpdate(sql);
	}

	@Test
	void getOfficeReturnsWhatSetOfficeStored() {
		Office saved = full(2021, 4);
		OfficeYM.setOffice(db, saved);
		// Every saved field comes back unchanged for the same month.
		assertArrayEquals(values(saved), values(load(2021, 4, false)));

		// the 処遇改善 service lists come back only while their level is above 0
		Office zero = full(2021, 5);
		// With both levels 0 the service lists set by full are still saved but must load as empty.
		zero.syoguuKaizen = 0;
		zero.syoguuR01 = 0;
		OfficeYM.setOffice(db, zero);
		Office loaded = load(2021, 5, false);
		assertEquals(List.of(List.of(), List.of()), List.of(loaded.syoguuSyuruis, loaded.syoguuR01Syuruis));
	}

	@Test
	void getOfficeTakesTheNearestStoredMonth() {
		// January is saved with a staff change to 4 and an 賃金 change from 455290 to 455293, both
		// dated within January.
		Office jan = office(2021, 1, "東京都", "東大和市", 22);
		jan.kasans.add(455290);
		jan.shokuinhaitiHenkouAri = true; jan.shokuinhaitiHenkouGo = 4; jan.shokuinhaitiHenkouDate = TestSupport.date(2021, 1, 16);
		jan.chinginAHenkouAri = true; jan.chinginAHenkouGo = 455293; jan.chinginAHenkouDate = TestSupport.date(2021, 1, 11);
		OfficeYM.setOffice(db, jan);
		OfficeYM.setOffice(db, office(2021, 3, "東京都", "東大和市", 24));

		// February has no row, so January's is read: year and month stay the asked 2021-2, while
		// loadYear and loadMonth say 2021-1. The January changes apply as values: shokuinhaiti 4
		// with its flag off, and kasans holding 455293 in place of 455290.
		Office feb = load(2021, 2, false);
		assertEquals(List.of(2021, 2, 2021, 1, 10, List.of(22)),
				List.of(feb.year, feb.month, feb.loadYear, feb.loadMonth, feb.teiin, feb.syuruis));
		// changes stored in an earlier month are in force for the whole asked month
		assertEquals(List.of(4, false, List.of(455293)), List.of(feb.shokuinhaiti, feb.shokuinhaitiHenkouAri, feb.kasans));

		// Searching upward from February finds March: teiin 30 and service 24.
		Office up = load(2021, 2, true);
		assertEquals(List.of(2021, 2, 2021, 3, 30, List.of(24)),
				List.of(up.year, up.month, up.loadYear, up.loadMonth, up.teiin, up.syuruis));
		// A stored month is taken as it is in either direction.
		assertEquals(List.of(3, 3), List.of(load(2021, 3, false).loadMonth, load(2021, 3, true).loadMonth));
		// The search back from 2022-1 crosses the year and stops at 2021-3.
		Office nextYear = load(2022, 1, false);
		assertEquals(List.of(2021, 3), List.of(nextYear.loadYear, nextYear.loadMonth));
		// Nothing is stored at or before 2020-12, so the result is null.
		assertNull(load(2020, 12, false));
		// Nothing is stored at or after 2021-4 when searching upward.
		assertNull(load(2021, 4, true));
	}

	@Test
	void aValueMissingForTheMonthComesFromItsTableWithout年月() throws Exception {
		OfficeYM.setOffice(db, full(2021, 4));
		// These three deletes remove every dated address, rent and 処遇改善 row, leaving only the rows
		// in the other month tables.
		sql("DELETE FROM 事業所住所テーブル年月");
		sql("DELETE FROM 家賃テーブル年月");
		sql("DELETE FROM 処遇改善テーブル年月");
		// With neither kind of row, the fields come back as null, 0 and an empty list.
		Office none = load(2021, 4, false);
		assertEquals(Arrays.asList(null, null, null, 0, 0, List.of()),
				Arrays.asList(none.juusyo, none.tel, none.simei, none.yachin, none.syoguuKaizen, none.syoguuSyuruis));

		// Tables without 年月 take one row of values; after these inserts the month's load reads
		// them in place of the deleted rows.
		sql("INSERT INTO 事業所住所テーブル VALUES ('本町1-2', '042-000-0000', '代表 花子')");
		sql("INSERT INTO 家賃テーブル VALUES (40000)");
		sql("INSERT INTO 処遇改善テーブル VALUES (2)");
		// The level 2 from 処遇改善テーブル brings back the service list [22] saved by full, matching the
		// rule that the list is returned only while the level is above 0.
		Office o = load(2021, 4, false);
		assertEquals(List.of("本町1-2", "042-000-0000", "代表 花子", 40000, 2, List.of(22)),
				List.of(o.juusyo, o.tel, o.simei, o.yachin, o.syoguuKaizen, o.syoguuSyuruis));
	}

	/**
	 * Each call saves a one-service office in its own month and reads that same month back, so no
	 * call sees another call's city.
	 */
	private List<Integer> kubun(int month, String ken, String city, int syurui) {
		OfficeYM.setOffice(db, office(2021, month, ken, city, syurui));
		Office o = load(2021, month, false);
		return List.of(o.chiikiKubun24, o.chiikiKubun27, o.chiikiKubun30);
	}

	@Test
	void 地域区分ComesFromTheCity() {
		// Both services give 1, 1, 1 for 千代田区, as the 63 case below also shows.
		assertEquals(List.of(1, 1, 1), kubun(1, "東京都", "千代田区", 22));
		// 東大和市 gives 21 for chiikiKubun24 and 20 for the 27 and 30 fields.
		assertEquals(List.of(21, 20, 20), kubun(2, "東京都", "東大和市", 22));
		// a ward of the same name in another prefecture is not listed
		assertEquals(List.of(21, 20, 20), kubun(3, "大阪府", "北区", 22));
		// children's offices take CityJ and its own その他
		assertEquals(List.of(88, 8, 8), kubun(4, "東京都", "東大和市", 63));
		assertEquals(List.of(1, 1, 1), kubun(5, "東京都", "千代田区", 63));
	}

	@Test
	void resetRemovesTheMonthFromEveryMonthTable() throws Exception {
		// An earlier month is stored so that, once February is reset, loading February has a row
		// to fall back on.
		OfficeYM.setOffice(db, office(2021, 1, "東京都", "東大和市", 22));
		Office feb = full(2021, 2);
		OfficeYM.setOffice(db, feb);
		List<String> tables = new ArrayList<>();
		// Every static String field named ..._YM, except the CREATE_ statements, is taken as a
		// month table name, so a new month table constant is covered without editing this test;
		// f.get(null) reads a static field.
		for (Field f : OfficeYM.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getName().endsWith("_YM") && !f.getName().startsWith("CREATE_")) {
				tables.add((String) f.get(null));
			}
		}
		// 年月 is written with no zero padding, as the stored value is matched here.
		String count = "SELECT COUNT(*) FROM %s WHERE 年月='2021-2-1'";
		for (String table : tables) {
			// Checks first that full writes a February row to every month table; otherwise the
			// zero counts after reset would prove nothing.
			assertTrue(TestSupport.queryInt(db, String.format(count, table)) > 0, table);
		}

		// reset is given the office, whose year and month select the rows to remove.
		OfficeYM.reset(db, feb);

		for (String table : tables) {
			assertEquals(0, TestSupport.queryInt(db, String.format(count, table)), table);
		}
		Office o = load(2021, 2, false);
		// February is gone, so the load falls back to January: loadMonth 1 and service 22.
		assertEquals(List.of(1, List.of(22)), List.of(o.loadMonth, o.syuruis));
	}

	/** 指導員加配加算 as loaded: 61_1, 61_2, 63_1, 63_2 */
	private List<Integer> kahai(int month, int v61_1, int v61_2, int v63_1, int v63_2, boolean table2) throws Exception {
		// A service 63 office, so the 児童事業所 month tables are written.
		Office o = office(2021, month, "東京都", "東大和市", 63);
		o.sidouinkahai61_1 = v61_1;
		o.sidouinkahai61_2 = v61_2;
		o.sidouinkahai63_1 = v63_1;
		o.sidouinkahai63_2 = v63_2;
		OfficeYM.setOffice(db, o);
		// Deleting the month's 児童事業所H30テーブル2年月 row takes the load down the path where the digit
		// rules are not applied.
		if (!table2) {
			sql("DELETE FROM 児童事業所H30テーブル2年月 WHERE 年月='2021-" + month + "-1'");
		}
		Office l = load(2021, month, false);
		return List.of(l.sidouinkahai61_1, l.sidouinkahai61_2, l.sidouinkahai63_1, l.sidouinkahai63_2);
	}

	/**
	 * Example for month 3: 34 has tens digit 3 and ones digit 4, so 61_1 and 61_2 both become 4;
	 * the 63 fields were saved as -1, so they take the copied 61 values and the result is 4, 4, 4,
	 * 4.
	 */
	@Test
	void 指導員加配加算DigitRules() throws Exception {
		// without a 児童事業所H30テーブル2年月 row the stored value is kept whole (month 1: no earlier month)
		assertEquals(List.of(23, 0, 23, -1), kahai(1, 23, 0, -1, -1, false));
		// tens digit 2: the ones digit moves to _2 and _1 is cleared
		assertEquals(List.of(0, 3, 0, 3), kahai(2, 23, 0, -1, -1, true));
		// tens digit 3: the ones digit goes to _1 and _2
		assertEquals(List.of(4, 4, 4, 4), kahai(3, 34, 0, -1, -1, true));
		// a stored _2 other than 0 is kept
		assertEquals(List.of(0, 1, 0, 1), kahai(4, 23, 1, -1, -1, true));
		// exactly 20, and 40 or more, are left as they are
		assertEquals(List.of(20, 0, 20, 0), kahai(5, 20, 0, -1, -1, true));
		assertEquals(List.of(45, 0, 45, 0), kahai(6, 45, 0, -1, -1, true));
		// 児童事業所H30テーブル3年月: 0 or more replaces the 63 field, -1 leaves the copied 61 value
		assertEquals(List.of(2, 1, 0, 1), kahai(7, 2, 1, 0, -1, true));
	}
}
