/*
 * Checks how the program's database start-up builds a new Derby in-memory database and carries
 * users over from older user tables. Each test works on its own database. open seeds a named
 * in-memory database with raw SQL, points DataBase.URL_PROPERTY at it, then constructs DataBase as
 * the program does. rows turns any query into one string, so a whole table is compared in a single
 * assertion. The first test instead uses TestSupport.newMain, then opens the same URL a second
 * time to show that a second start-up adds nothing.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

import org.junit.jupiter.api.Test;

class DataBaseTest {

	/**
	 * Column list of 利用者テーブルB10: 19 columns, without the leading 行番号 of 利用者テーブルV41. The INSERTs in
	 * the tests give their 19 values in exactly this order.
	 */
	private static final String CREATE_B10 = "CREATE TABLE 利用者テーブルB10(受給者証番号 BIGINT, 氏名 VARCHAR(50), "
			+ "都道府県 VARCHAR(50), 市町村 VARCHAR(50), 市町村番号 INT, 所得区分 INT, サービス種類コード INT, "
			+ "サービス開始年月日 DATE, サービス終了 INT, サービス終了年月日 DATE, 契約原則 INT, 契約支給量 INT, 契約番号 INT, "
			+ "契約開始年月日 DATE, 契約終了 INT, 契約終了年月日 DATE, 上限額管理 INT, 上限額管理事業所番号 BIGINT, "
			+ "上限額管理事業所名称 VARCHAR(50))";

	/** Runs the statements on a new in-memory database, then opens it as the program does */
	private static DataBase open(String name, String... sqls) throws SQLException {
		// create=true makes Derby create the database when it is absent; in-memory databases
		// outlive the connection within the JVM, so each test passes its own name to avoid finding
		// another test's tables.
		String url = "jdbc:derby:memory:" + name + ";create=true";
		// The seeding connection is closed before DataBase opens its own, so with JDBC's default
		// auto-commit every statement is already committed when start-up reads the tables.
		try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
			for (String sql : sqls) {
				s.executeUpdate(sql);
			}
		}
		// Set only after seeding, so the DataBase constructor connects to this URL; the property
		// stays set until the next open or TestSupport.newMain overwrites it.
		System.setProperty(DataBase.URL_PROPERTY, url);
		return new DataBase(new Main());
	}

	/** Every row, its columns joined by commas, NULL for SQL null */
	private static String rows(DataBase db, String sql) throws SQLException {
		StringBuilder b = new StringBuilder();
		// Columns are read by position, so each expected string follows the table's own column
		// order.
		try (ResultSet rs = db.con.createStatement().executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i = 1; i <= n; i++) {
					// A SQL null prints as NULL, but an empty string prints as nothing, so a row
					// (1, '') becomes "1," followed by the newline that replaces the comma after
					// the last column.
					b.append(Objects.toString(rs.getObject(i), "NULL")).append(i < n ? "," : "\n");
				}
			}
		}
		return b.toString();
	}

	/**
	 * Ordering by 行番号 makes the text show rows in the order their numbers were assigned.
	 */
	private static final String USERS = "SELECT * FROM 利用者テーブルV41 ORDER BY 行番号";

	@Test
	void aNewDatabaseGetsEveryTableAndTheSampleUsers() throws Exception {
		DataBase db = TestSupport.newMain().db;
		for (String table : new String[] { User.USERS_TABLE, User.SYOGAIKUBUN_TABLE, OfficeYM.OFFICE_TABLE_YM,
				OfficeYM.YACHINS_TABLE_YM, OfficeYM.OFFICEH30_47_TABLE2_YM, "事業所住所テーブル", "実績テーブルV41",
				"計画相談支援テーブル2" }) {
			assertTrue(db.tableExists(table), table);
		}
		// A new database gets no 利用者テーブルB10, only the current tables listed above.
		assertFalse(db.tableExists("利用者テーブルB10"));
		String users = "SELECT 受給者証番号, 市町村番号 FROM 利用者テーブルV41 ORDER BY 受給者証番号";
		// The two sample users, both under 市町村番号 132209.
		assertEquals("9999999991,132209\n9999999992,132209\n", rows(db, users));

		// opening it again adds nothing, not even a sample user that was deleted
		for (String table : new String[] { "利用者テーブルV41", "保護者テーブル", "重症心身障害児テーブル" }) {
			// Sample user 9999999992 is removed from the user table and both side tables that hold
			// it.
			db.s.executeUpdate("DELETE FROM " + table + " WHERE 受給者証番号=9999999992");
		}
		// The URL property still points at the same in-memory database, so this runs start-up on
		// the existing tables.
		DataBase again = new DataBase(new Main());
		// Only 9999999991 remains: a second start-up does not re-add the deleted sample user.
		assertEquals("9999999991,132209\n", rows(again, users));
	}

	@Test
	void usersOfTable利用者テーブルB10MoveToTheUsersTable() throws Exception {
		DataBase db = open("b10", CREATE_B10,
				"INSERT INTO 利用者テーブルB10 VALUES (1000000001, '山田 太郎', '東京都', '千代田区', 131016, 2, 46, "
						+ "'2020-04-01', 1, '2021-03-31', 0, 22, 3, '2020-05-01', 1, '2021-02-28', 1, 1310000009, '上限事業所')",
				// 契約原則 1: the contract columns and an end date without its flag are not taken
				"INSERT INTO 利用者テーブルB10 VALUES (1000000002, '佐藤 花子', '大阪府', '大阪市', 271004, 1, 22, "
						+ "'2019-10-01', 0, '2020-09-30', 1, 5, 0, '2019-11-01', 1, '2020-08-31', 0, 0, NULL)",
				// 契約番号 0 is taken as 1
				"INSERT INTO 利用者テーブルB10 VALUES (1000000003, '鈴木 一', '東京都', '港区', 131032, 1, 46, "
						+ "'2021-01-10', 0, NULL, 0, 10, 0, '2021-01-10', 0, NULL, 0, 0, '')",
				"CREATE TABLE 障害程度区分テーブル(受給者証番号 BIGINT, 障害程度区分 INT)",
				"INSERT INTO 障害程度区分テーブル VALUES (1000000001, 4), (1000000002, 3), (1000000009, 5)");

		// Only users that exist in 利用者テーブルB10 carry over, so 1000000009 is dropped; each kept row
		// gains the 市町村番号 of its user, e.g. 1000000002 gets 271004.
		assertEquals("1000000001,131016,4\n1000000002,271004,3\n",
				rows(db, "SELECT * FROM 障害程度区分テーブルV41 ORDER BY 受給者証番号"));
		// Traced: the first row has 契約原則 0 and is copied whole. The second has 契約原則 1, so 契約支給量 5
		// becomes 0, 契約番号 1, 契約開始年月日 the service start 2019-10-01, and 契約終了 0 with a NULL date.
		// Its サービス終了 is 0, so 2020-09-30 becomes NULL. The third keeps its empty 上限額管理事業所名称 as an
		// empty string. 行番号 runs 0 to 2.
		assertEquals("0,1000000001,山田 太郎,東京都,千代田区,131016,2,46,2020-04-01,1,2021-03-31,0,22,3,2020-05-01,1,"
				+ "2021-02-28,1,1310000009,上限事業所\n"
				+ "1,1000000002,佐藤 花子,大阪府,大阪市,271004,1,22,2019-10-01,0,NULL,1,0,1,2019-10-01,0,NULL,0,0,NULL\n"
				+ "2,1000000003,鈴木 一,東京都,港区,131032,1,46,2021-01-10,0,NULL,0,10,1,2021-01-10,0,NULL,0,0,\n",
				rows(db, USERS));
	}

	@Test
	void usersOfTable利用者テーブルV32AreCopiedToTheUsersTable() throws Exception {
		// The V32 table is made from the current CREATE statement with only the table name
		// changed, so its rows have the same 20 columns, 行番号 included; doubled quotes embed a
		// single quote in the names.
		DataBase db = open("v32", User.CREATE_USERS_TABLE.replace(User.USERS_TABLE, "利用者テーブルV32"),
				"INSERT INTO 利用者テーブルV32 VALUES (3, 2000000001, 'O''Brien 太郎', '東京都', '千代田区', 131016, 2, 46, "
						+ "'2020-04-01', 1, '2021-03-31', 0, 22, 3, '2020-05-01', 1, '2021-02-28', 1, 1310000009, '上限''s')",
				"INSERT INTO 利用者テーブルV32 VALUES (8, 2000000002, '佐藤 花子', '大阪府', '大阪市', 271004, 1, 22, "
						+ "'2019-10-01', 0, NULL, 1, 0, 1, NULL, 0, NULL, 0, 0, '')",
				// text left empty stays NULL
				"INSERT INTO 利用者テーブルV32 VALUES (9, 2000000003, NULL, '東京都', '港区', 131032, 1, 46, "
						+ "'2021-01-10', 0, NULL, 1, 0, 1, NULL, 0, NULL, 0, 0, NULL)",
				"CREATE TABLE 実績テーブルB2(受給者証番号 BIGINT, 日付 DATE, 値 INT)",
				"INSERT INTO 実績テーブルB2 VALUES (2000000002, '2021-04-05', 3), (2000000009, '2021-04-05', 1)",
				// 利用者テーブルV32 is taken before 利用者テーブルB10
				CREATE_B10, "INSERT INTO 利用者テーブルB10 VALUES (3000000001, '別 人', '東京都', '港区', 131032, 1, 46, "
						+ "'2020-04-01', 0, NULL, 1, 0, 1, NULL, 0, NULL, 0, 0, '')");

		// 実績 rows gain the 市町村番号 of their user; the row for 2000000009, who is not in 利用者テーブルV32,
		// is dropped.
		assertEquals("2000000002,271004,2021-04-05,3\n", rows(db, "SELECT * FROM 実績テーブルV41"));
		// The copy matches V32 exactly: row numbers 3, 8 and 9 kept with their gaps, quoted names,
		// empty text and NULLs unchanged. The B10 user 3000000001 is not added once V32 has been
		// taken.
		assertEquals(rows(db, "SELECT * FROM 利用者テーブルV32 ORDER BY 行番号"), rows(db, USERS));
	}
}
