/*
 * Exercises User against a new in-memory database: adding, loading through getUsers, editing,
 * changing the 受給者証番号 key, deleting, plus getJougen and update. setUp loads 2019-05 with an office
 * of service 22, so the two sample users hold rows 0 and 1 and added users are numbered from 2.
 * The tests follow the program's own path. load refreshes main.users through getUsers; edit copies
 * a user with update; updateUser takes the old user, the edited copy and the month being edited.
 * As asserted, addUser and updateUser return 0 on success, 1 for a key already taken, -1 after a
 * failed write that is rolled back, and updateUser returns 2 for a key that does not exist.
 */
package brisara;

import static brisara.TestSupport.date;
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.Calendar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** What User does for the program: add, load, edit, re-key and delete users, and the rules getUsers applies. */
class UserTest {

	/**
	 * Every user here shares this 市町村番号; a user's key is its number together with this city.
	 */
	private static final int CITY = 132209;
	/**
	 * The sample users a new database starts with, at rows 0 and 1.
	 */
	private static final long SAMPLE1 = 9999999991L;
	private static final long SAMPLE2 = 9999999992L;
	/**
	 * Numbers not used by the sample users, free for users the tests add.
	 */
	private static final long A = 1000000001L;
	private static final long B = 1000000002L;

	private Main main;
	private DataBase db;

	/** A program on a new database, loaded for 2019-05 as at start-up: the two samples are rows 0 and 1. */
	@BeforeEach
	void setUp() throws Exception {
		main = TestSupport.newMain();
		db = main.db;
		Office office = new Office();
		office.syuruis.add(22);
		office.year = 2019;
		office.month = 5;
		main.office = office;
		// Loading at start-up as the program does; load reloads the same way for any month.
		User.getUsers(main, 2019, 5);
	}

	private static User newUser(long no, int syurui, Calendar start, Calendar end) {
		// Positional arguments as the program builds a user: start and end dates are the given
		// ones, and both 上限 arrays have User.jougenNum entries so every managed-office slot
		// exists. kana is not an argument and is set separately.
		User u = new User(no, "利用 太郎", "東京都", "東大和市", CITY, 1, syurui, start, end, null, null,
				0, 1, 0, 0, "", new long[User.jougenNum], new String[User.jougenNum]);
		u.kana = "リヨウ タロウ";
		return u;
	}

	private User addUser(long no, int syurui, Calendar start, Calendar end) {
		User u = newUser(no, syurui, start, end);
		// 0 is the success result; helper callers rely on the add having succeeded.
		assertEquals(0, User.addUser(db, u));
		return u;
	}

	/** The user as getUsers lists it for the month, or null. */
	private User load(int year, int month, long no) {
		// Rebuilds main.users from the database, so the returned User shows what was stored, not
		// the object passed to addUser or updateUser.
		User.getUsers(main, year, month);
		for (User u : main.users) {
			if (u.no == no && u.cityNo == CITY) {
				return u;
			}
		}
		return null;
	}

	/** A copy to edit, made as the program copies users. */
	private static User edit(User old) {
		// update copies another user's settings into the empty User;
		// updateCopiesTheSettingsOfAnotherUser shows which fields it takes.
		User u = new User();
		u.update(old);
		return u;
	}

	private void sql(String sql) throws Exception {
		db.s.executeUpdate(sql);
	}

	private int count(String table, long no) throws Exception {
		// Counts by both key columns, as a user is identified by number and city together.
		return TestSupport.queryInt(db, "SELECT COUNT(*) FROM " + table + " WHERE 受給者証番号=" + no + " AND 市町村番号=" + CITY);
	}

	private String query(String sql) throws Exception {
		ResultSet rs = db.con.createStatement().executeQuery(sql);
		// The first column of the first row as text, or null when the query returns no row.
		return rs.next() ? rs.getString(1) : null;
	}

	private static String ymd(Calendar c) {
		// %tF prints yyyy-MM-dd, e.g. "2019-04-01"; null stays null so a missing date can be
		// asserted.
		return c == null ? null : String.format("%tF", c);
	}

	private static String key(long no) {
		// The form of the keys in db.rowNoHash: number, one space, city.
		return no + " " + CITY;
	}

	// ---------------------------------------------------------------- add

	@Test
	void addUserIsListedWithItsSideSettings() throws Exception {
		User u = newUser(A, 22, date(2019, 4, 1), null);
		u.parentName = "利用 花子";
		u.parentKana = "リヨウ ハナコ";
		u.syogaiKubun = 4;
		u.jougen = 2;
		u.jougenNos[0] = 1310000001L;
		u.jougenNames[0] = "甲事業所";
		u.jougenNos[1] = 1310000002L;
		u.jougenNames[1] = "乙事業所";

		assertEquals(0, User.addUser(db, u));
		// The samples hold rows 0 and 1, so the first added user gets row 2.
		assertEquals(2, db.rowNoHash.get(key(A)));

		User got = load(2019, 5, A);
		assertNotNull(got);
		// Its place in main.users matches its row number here.
		assertEquals(2, main.users.indexOf(got));
		assertEquals("利用 太郎", got.name);
		assertEquals("リヨウ タロウ", got.kana);
		assertEquals("利用 花子", got.parentName);
		assertEquals("リヨウ ハナコ", got.parentKana);
		assertEquals(4, got.syogaiKubun);
		assertEquals(2, got.jougen);
		assertEquals(1310000001L, got.jougenNos[0]);
		assertEquals("甲事業所", got.jougenNames[0]);
		assertEquals(1310000002L, got.jougenNos[1]);
		assertEquals("乙事業所", got.jougenNames[1]);
		assertEquals("2019-04-01", ymd(got.serviceStartDate));
	}

	@Test
	void addUserRefusesATakenKeyAndRollsBackAFailedInsert() throws Exception {
		addUser(A, 22, date(2019, 4, 1), null);
		User again = newUser(A, 22, date(2019, 4, 1), null);
		again.name = "別人";
		// A user already stored under the same number and city gives 1; the existing row and its
		// name stay as they were.
		assertEquals(1, User.addUser(db, again));
		assertEquals(1, count(User.USERS_TABLE, A));
		assertEquals("利用 太郎", load(2019, 5, A).name);

		// the kana does not fit its column: the user row written before it is rolled back too
		User bad = newUser(B, 22, date(2019, 4, 1), null);
		// 51 characters is more than the kana column takes, so this write fails after the user row
		// is written.
		bad.kana = "ア".repeat(51);
		assertEquals(-1, User.addUser(db, bad));
		// The rollback leaves no user row, no row number in rowNoHash and auto-commit switched
		// back on.
		assertEquals(0, count(User.USERS_TABLE, B));
		assertFalse(db.rowNoHash.containsKey(key(B)));
		assertTrue(db.con.getAutoCommit());
	}

	// ---------------------------------------------------------------- update

	@Test
	void updateUserSavesChangedValues() throws Exception {
		User u = newUser(A, 22, date(2019, 4, 1), null);
		u.parentName = "利用 花子";
		u.syogaiKubun = 3;
		User.addUser(db, u);

		User old = load(2019, 5, A);
		User e = edit(old);
		e.name = "利用 次郎";
		e.kana = "リヨウ ジロウ";
		// An empty parent name is kept as "" on load while the parent table row is removed, as
		// counted below.
		e.parentName = "";
		e.syotokuKubun = 5;
		e.syogaiKubun = 4;
		// A second 障害程度区分 with the date it starts, saved next to the current one.
		e.syogaiKubun1 = 5;
		e.syogaiKubun1Date = date(2019, 5, 20);
		assertEquals(0, User.updateUser(db, old, e, 2019, 5));

		User got = load(2019, 5, A);
		assertEquals("利用 次郎", got.name);
		assertEquals("リヨウ ジロウ", got.kana);
		assertEquals("", got.parentName);
		assertEquals(0, count(User.PARENT_TABLE, A));
		assertEquals(5, got.syotokuKubun);
		assertEquals(4, got.syogaiKubun);
		assertEquals(5, got.syogaiKubun1);
		assertEquals("2019-05-20", ymd(got.syogaiKubun1Date));
	}

	@Test
	void updateUserWithANewKeyTakesTheUserAndItsRowsAlong() throws Exception {
		addUser(A, 22, date(2019, 4, 1), null);
		// Rows in three related tables under the old key A, to show that each one moves to the new
		// key.
		sql("INSERT INTO 実績テーブルV41 VALUES (" + A + "," + CITY + ",'2019-05-07',1)");
		sql("INSERT INTO 実績テーブルV41 VALUES (" + A + "," + CITY + ",'2019-05-08',1)");
		sql("INSERT INTO 関係機関連携1H30テーブル VALUES (" + A + "," + CITY + ",'2019-04-01','2019-04-12')");
		sql("INSERT INTO 備考テーブル VALUES (" + A + "," + CITY + ",'2019-05-07','通院のため早退')");

		User old = load(2019, 5, A);
		User e = edit(old);
		e.no = B;
		e.kankeiKikanRenkei1Date = date(2019, 5, 20);
		// A 帰宅時支援 value for the edited month, also to be stored under the new key.
		e.kitakujisien = 2;
		assertEquals(0, User.updateUser(db, old, e, 2019, 5));

		// The new key takes over the old row number 2 and the old key leaves rowNoHash.
		assertFalse(db.rowNoHash.containsKey(key(A)));
		assertEquals(2, db.rowNoHash.get(key(B)));
		for (String table : new String[] { User.USERS_TABLE, User.KANA_TABLE, "実績テーブルV41",
				User.KANKEIKIKANRENKEI1_H30_TABLE, User.KITAKUJISIEN_TABLE, "備考テーブル" }) {
			assertEquals(0, count(table, A), table);
		}
		assertEquals(2, count("実績テーブルV41", B));
		assertEquals(1, count("備考テーブル", B));
		// Two rows under B: the April row moved from A and a May row for the date set in the edit.
		assertEquals(2, count(User.KANKEIKIKANRENKEI1_H30_TABLE, B));

		assertNull(load(2019, 5, A));
		User got = load(2019, 5, B);
		assertEquals("リヨウ タロウ", got.kana);
		assertEquals("2019-05-20", ymd(got.kankeiKikanRenkei1Date));
		assertEquals(2, got.kitakujisien);
		// The April date moved with the key and still loads for April.
		assertEquals("2019-04-12", ymd(load(2019, 4, B).kankeiKikanRenkei1Date));
	}

	/** The service and contract histories go along with a new key, without doubles and without overwriting the user's row. */
	@Test
	void updateUserWithANewKeyKeepsServiceAndContractHistory() throws Exception {
		addUser(A, 22, date(2019, 4, 1), null);
		// A service type change to 46 from 2019-04-15, stored in its own table next to the user
		// row.
		sql("INSERT INTO サービス種類更新テーブル VALUES (" + A + "," + CITY + ",46,'2019-04-15',0,NULL)");
		User old = load(2019, 6, A);
		User e = edit(old);
		e.no = B;
		assertEquals(0, User.updateUser(db, old, e, 2019, 6));
		// Moving the key copies the history without writing it into the user row: the row keeps
		// service 22 and its start date 2019-04-01.
		assertEquals("22", query("SELECT サービス種類コード FROM 利用者テーブルV41 WHERE 受給者証番号=" + B));
		assertEquals("2019-04-01", query("SELECT サービス開始年月日 FROM 利用者テーブルV41 WHERE 受給者証番号=" + B));
		// Loaded for June, the change to 46 recorded in the history applies.
		assertEquals(46, load(2019, 6, B).serviceSyuruiCode);

		// a user of 22 with 24 as second service, and a second contract
		main.office.syuruis.add(24);
		// A second user whose edit adds service 24 with its own start and a second contract, both
		// stored as history rows.
		long c = 1000000003L;
		addUser(c, 22, date(2019, 4, 1), null);
		old = load(2019, 5, c);
		e = edit(old);
		e.serviceSyuruiCode1 = 24;
		e.service1StartDate = date(2019, 4, 1);
		e.keiyaku1StartDate = date(2019, 4, 1);
		assertEquals(0, User.updateUser(db, old, e, 2019, 5));
		old = load(2019, 5, c);
		e = edit(old);
		e.no = 1000000004L;
		assertEquals(0, User.updateUser(db, old, e, 2019, 5));
		// After the key change each history table has exactly one row under the new number and
		// none under the old, so rows are moved, not doubled.
		for (String table : new String[] { User.UPDATED_SERVICESYURUI_TABLE, User.UPDATED_KEIYAKU_TABLE }) {
			assertEquals(0, count(table, c), table);
			assertEquals(1, count(table, 1000000004L), table);
		}
		assertEquals(24, load(2019, 5, 1000000004L).serviceSyuruiCode1);
	}

	@Test
	void updateUserRefusesATakenOrMissingKeyAndRollsBackAFailure() throws Exception {
		User old = load(2019, 5, SAMPLE1);
		User e = edit(old);
		e.no = SAMPLE2;
		e.name = "別人";
		// SAMPLE2 already exists, so 1 is returned and neither sample user changes.
		assertEquals(1, User.updateUser(db, old, e, 2019, 5));
		assertEquals("見本 一郎", load(2019, 5, SAMPLE1).name);
		assertEquals("試験 桜子", load(2019, 5, SAMPLE2).name);

		User missing = newUser(A, 22, date(2019, 4, 1), null);
		// Neither the old key nor the new one is stored, so 2 is returned and nothing is added.
		assertEquals(2, User.updateUser(db, missing, missing, 2019, 5));
		assertEquals(0, count(User.USERS_TABLE, A));

		// the kana does not fit its column: the new name written before it is rolled back
		old = load(2019, 5, SAMPLE1);
		e = edit(old);
		e.name = "見本 二郎";
		e.kana = "ア".repeat(51);
		// The name is written before the kana fails; -1 rolls both back and auto-commit is on
		// again.
		assertEquals(-1, User.updateUser(db, old, e, 2019, 5));
		assertTrue(db.con.getAutoCommit());
		assertEquals("見本 一郎", load(2019, 5, SAMPLE1).name);
	}

	@Test
	void kankeiKikanRenkeiDatesAreKeptPerNendoBefore2018AprilAndPerMonthFrom() throws Exception {
		// Started in 2017-04, so the user is listed in every month from then.
		addUser(A, 22, date(2017, 4, 1), null);

		User old = load(2018, 3, A);
		User e = edit(old);
		e.kankeiKikanRenkei1Date = date(2017, 6, 5);
		e.kankeiKikanRenkei2Date = date(2018, 3, 9);
		// Edited in 2018-03, dates before 2018-04 are stored per 年度: 2017 here, covering 2017-04
		// to 2018-03.
		assertEquals(0, User.updateUser(db, old, e, 2018, 3));
		assertEquals("2017", query("SELECT 年度 FROM 関係機関連携1テーブル WHERE 受給者証番号=" + A));
		// Any month of the same 年度 sees both dates, even the one dated 2018-03-09.
		User got = load(2017, 4, A); // same 年度
		assertEquals("2017-06-05", ymd(got.kankeiKikanRenkei1Date));
		assertEquals("2018-03-09", ymd(got.kankeiKikanRenkei2Date));
		// 2018-04 opens a new 年度 and the new per-month rules, so neither stored date shows.
		assertNull(load(2018, 4, A).kankeiKikanRenkei1Date);

		old = load(2018, 4, A);
		e = edit(old);
		e.kankeiKikanRenkei1Date = date(2018, 4, 20);
		assertEquals(0, User.updateUser(db, old, e, 2018, 4));
		// From 2018-04 a date is stored under its month, with 年月 as the first day of that month.
		assertEquals("2018-04-01", query("SELECT 年月 FROM 関係機関連携1H30テーブル WHERE 受給者証番号=" + A));
		assertEquals("2018-04-20", ymd(load(2018, 4, A).kankeiKikanRenkei1Date));
		// The April date does not show in May.
		assertNull(load(2018, 5, A).kankeiKikanRenkei1Date);

		old = load(2018, 4, A);
		e = edit(old);
		// Clearing the date removes its row instead of storing a null.
		e.kankeiKikanRenkei1Date = null;
		assertEquals(0, User.updateUser(db, old, e, 2018, 4));
		assertEquals(0, count(User.KANKEIKIKANRENKEI1_H30_TABLE, A));
	}

	@Test
	void kitakujisienIsKeptForItsMonth() throws Exception {
		// addUser stores kitakujisien under the office's month, 7 here, so a load for July shows 2
		// and one for May shows 0.
		main.office.month = 7;
		User u = newUser(A, 22, date(2019, 4, 1), null);
		u.kitakujisien = 2;
		assertEquals(0, User.addUser(db, u));
		assertEquals(2, load(2019, 7, A).kitakujisien);
		assertEquals(0, load(2019, 5, A).kitakujisien);

		User old = load(2019, 7, A);
		User e = edit(old);
		e.kitakujisien = 5;
		assertEquals(0, User.updateUser(db, old, e, 2019, 7));
		assertEquals(5, load(2019, 7, A).kitakujisien);

		old = load(2019, 7, A);
		e = edit(old);
		e.kitakujisien = 0;
		assertEquals(0, User.updateUser(db, old, e, 2019, 7));
		// Setting 0 removes the month's row.
		assertEquals(0, count(User.KITAKUJISIEN_TABLE, A));
	}

	// ---------------------------------------------------------------- delete

	@Test
	void delUserRemovesTheUserAndItsRowsAndMovesLaterRowsUp() throws Exception {
		addUser(A, 22, date(2019, 4, 1), null);
		// Rows for SAMPLE2 in three related tables, which delUser must also remove.
		sql("INSERT INTO 実績テーブルV41 VALUES (" + SAMPLE2 + "," + CITY + ",'2019-05-07',1)");
		sql("INSERT INTO 関係機関連携1H30テーブル VALUES (" + SAMPLE2 + "," + CITY + ",'2019-05-01','2019-05-12')");
		sql("INSERT INTO 帰宅時支援加算テーブル VALUES (" + SAMPLE2 + "," + CITY + ",'2019-05-01',2)");
		User old = load(2019, 5, SAMPLE2);

		// 0 is the success result.
		assertEquals(0, User.delUser(db, old));

		for (String table : new String[] { User.USERS_TABLE, User.PARENT_TABLE, User.JUUSYOUSINSIN_TABLE,
				"実績テーブルV41", User.KANKEIKIKANRENKEI1_H30_TABLE, User.KITAKUJISIEN_TABLE }) {
			assertEquals(0, count(table, SAMPLE2), table);
		}
		// Rows after the removed one move up by one: SAMPLE1 stays at 0 and A goes from 2 to 1, in
		// the table and in rowNoHash.
		assertEquals("0", query("SELECT 行番号 FROM 利用者テーブルV41 WHERE 受給者証番号=" + SAMPLE1));
		assertEquals("1", query("SELECT 行番号 FROM 利用者テーブルV41 WHERE 受給者証番号=" + A));
		assertFalse(db.rowNoHash.containsKey(key(SAMPLE2)));
		assertEquals(0, db.rowNoHash.get(key(SAMPLE1)));
		assertEquals(1, db.rowNoHash.get(key(A)));

		addUser(B, 22, date(2019, 4, 1), null);
		// The next user gets row 2, the count after the delete, so no gap is left.
		assertEquals("2", query("SELECT 行番号 FROM 利用者テーブルV41 WHERE 受給者証番号=" + B));
	}

	// ---------------------------------------------------------------- getUsers' rules

	@Test
	void getUsersAppliesSyogaiKubunUpdatesByTheirDate() throws Exception {
		User u = newUser(A, 22, date(2019, 4, 1), null);
		u.syogaiKubun = 3;
		User.addUser(db, u);
		// Three updates: one before May, one within May and one after it.
		sql("INSERT INTO 障害程度区分更新テーブル VALUES (" + A + "," + CITY + ",4,'2019-03-10')");
		sql("INSERT INTO 障害程度区分更新テーブル VALUES (" + A + "," + CITY + ",5,'2019-05-15')");
		sql("INSERT INTO 障害程度区分更新テーブル VALUES (" + A + "," + CITY + ",6,'2019-07-01')");

		// For May the latest update dated before the month sets syogaiKubun (4), the one dated
		// within May is given as syogaiKubun1 with its date, and the July one is not used.
		User got = load(2019, 5, A);
		assertEquals(4, got.syogaiKubun);
		assertEquals(5, got.syogaiKubun1);
		assertEquals("2019-05-15", ymd(got.syogaiKubun1Date));

		got = load(2019, 8, A); // every update is earlier: the latest one counts
		assertEquals(6, got.syogaiKubun);
		assertEquals(-1, got.syogaiKubun1);

		// With no update dated before February, the stored 3 stays and syogaiKubun1 is -1 with no
		// date.
		got = load(2019, 2, A); // every update is later
		assertEquals(3, got.syogaiKubun);
		assertEquals(-1, got.syogaiKubun1);
		assertNull(got.syogaiKubun1Date);
	}

	@Test
	void getUsersDropsAnEndedUserAfterItsMonthOrItsGracePeriod() throws Exception {
		Calendar start = date(2018, 4, 1);
		Calendar end = date(2019, 1, 31);
		addUser(A, 22, start, end);
		addUser(B, 63, start, end); // one month more: to 2019-02-28
		long c = 1000000003L;
		addUser(c, 33, start, end); // 30 days more: to 2019-03-02

		// The service 22 user is listed only up to the month its service ends.
		assertNotNull(load(2019, 1, A));
		assertNull(load(2019, 2, A));
		assertNotNull(load(2019, 2, B));
		assertNull(load(2019, 3, B));
		// In March the service 33 user is still listed, shown as ended with its real end date.
		User shortStay = load(2019, 3, c);
		assertNotNull(shortStay);
		assertEquals(1, shortStay.serviceEnd);
		assertEquals("2019-01-31", ymd(shortStay.serviceEndDate));
		assertNull(load(2019, 4, c));
	}

	@Test
	void getUsersReadsNoSyokiOnlyWithin30DaysOfTheStart() throws Exception {
		// Service starts 2019-04-10 and noSyoki is stored as true.
		User u = newUser(A, 22, date(2019, 4, 10), null);
		u.noSyoki = true;
		User.addUser(db, u);

		// May is read as within 30 days of the start; 2019-06-01 is 52 days after the start, so
		// June gives false.
		assertTrue(load(2019, 5, A).noSyoki); // 2019-05-01 is before 2019-05-10
		assertFalse(load(2019, 6, A).noSyoki);

		User old = load(2019, 5, A);
		User e = edit(old);
		e.noSyoki = false;
		// The edit stores false, and May then loads it as false.
		assertEquals(0, User.updateUser(db, old, e, 2019, 5));
		assertFalse(load(2019, 5, A).noSyoki);
	}

	// ---------------------------------------------------------------- rules of one user

	@ParameterizedTest
	@CsvSource({ "1, 22, 2019, 5, 0", "2, 22, 2010, 3, 1500", "2, 22, 2010, 4, 0", "3, 22, 2009, 12, 1500",
			"3, 22, 2011, 1, 0", "4, 63, 2019, 5, 4600", "4, 22, 2019, 5, 9300", "5, 22, 2019, 5, 37200",
			"6, 22, 2019, 5, 12345", "7, 22, 2019, 5, -1" })
	void getJougenByIncomeClass(int kubun, int syurui, int year, int month, int expected) {
		// Each row gives income class, service, year, month and expected limit. Class 1 gives 0;
		// class 2 gives 1500 in 2010-03 and 0 in 2010-04; class 3 gives 1500 in 2009-12 and 0 in
		// 2011-01; class 4 gives 4600 for service 63 and 9300 for 22; class 5 gives 37200; class 6
		// gives customJougen, 12345 here; class 7 gives -1.
		User u = newUser(A, syurui, date(2009, 4, 1), null);
		u.syotokuKubun = kubun;
		u.customJougen = 12345;
		assertEquals(expected, u.getJougen(year, month));
	}

	@Test
	void updateCopiesTheSettingsOfAnotherUser() {
		User s = newUser(A, 22, date(2019, 4, 1), date(2019, 9, 30));
		s.parentName = "利用 花子";
		s.syotokuKubun = 4;
		s.ketteiCode = 222000;
		s.syogaiKubun = 4;
		s.syogaiKubun1 = 5;
		s.syogaiKubun1Date = date(2019, 5, 20);
		s.kankeiKikanRenkei1Date = date(2019, 5, 21);
		s.kitakujisien = 3;
		s.noSyoki = true;
		s.jougen = 2;
		s.jougenNos[0] = 1310000001L;
		s.customJougen = 12000;

		User t = newUser(B, 46, date(2018, 1, 1), null);
		Calendar ownService1Start = date(2018, 2, 1);
		t.service1StartDate = ownService1Start;
		// t starts with its own number, service 46 and a service1StartDate of its own to show what
		// the copy replaces.
		t.update(s);

		// The key, service, end and income fields come from s, so t takes A, 22, the 2019-09-30
		// end and so on.
		assertEquals(A, t.no);
		assertEquals("利用 太郎", t.name);
		assertEquals("リヨウ タロウ", t.kana);
		assertEquals("利用 花子", t.parentName);
		assertEquals(22, t.serviceSyuruiCode);
		assertEquals(222000, t.ketteiCode);
		assertEquals(1, t.serviceEnd);
		assertEquals("2019-09-30", ymd(t.serviceEndDate));
		assertEquals(4, t.syotokuKubun);
		assertEquals(4, t.syogaiKubun);
		assertEquals(5, t.syogaiKubun1);
		assertEquals("2019-05-20", ymd(t.syogaiKubun1Date));
		assertEquals("2019-05-21", ymd(t.kankeiKikanRenkei1Date));
		assertEquals(3, t.kitakujisien);
		assertTrue(t.noSyoki);
		assertEquals(1310000001L, t.jougenNos[0]);
		assertEquals(12000, t.customJougen);
		// s has no second service (-1), so t's own service1StartDate is kept instead of being
		// replaced.
		assertEquals(-1, t.serviceSyuruiCode1);
		assertEquals(ownService1Start, t.service1StartDate); // no second service: its own date stays

		// an end that was cleared keeps its old date: the copy is not ended
		s.serviceEnd = 0;
		s.keiyakuEndDate = date(2019, 8, 31);
		User u = new User();
		u.update(s);
		assertEquals(0, u.serviceEnd);
		assertEquals(0, u.keiyakuEnd);
	}

	/** Offices managed under the older table stay removed once they are all removed. */
	@Test
	void removedManagedOfficesStayRemoved() throws Exception {
		User u = newUser(A, 22, date(2019, 4, 1), null);
		u.jougen = 2;
		User.addUser(db, u);
		// A managed office stored directly in the table that getUsers reads managed offices from.
		sql("INSERT INTO 上限額被管理事業所テーブルV41 VALUES (" + A + "," + CITY + ",1310000001,'甲事業所')");

		User old = load(2019, 5, A);
		// The inserted office shows in the first slot on load.
		assertEquals(1310000001L, old.jougenNos[0]);
		User e = edit(old);
		e.jougenNos = new long[User.jougenNum];
		e.jougenNames = new String[User.jougenNum];
		assertEquals(0, User.updateUser(db, old, e, 2019, 5));

		// After the edit clears every slot the office stays removed: the first slot loads as 0.
		assertEquals(0, load(2019, 5, A).jougenNos[0]);
	}
}
