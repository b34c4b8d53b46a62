package brisara;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * 組み込み Derby データベース。
 * The database lives in the folder brisaraDB of the working directory; the system property
 * brisara.db gives another JDBC URL instead.
 */
public class DataBase {

	static final String URL_PROPERTY = "brisara.db";
	static final String DEFAULT_URL = "jdbc:derby:brisaraDB;create=true";

	/** Tables that no CREATE string of User or OfficeYM defines. */
	static final String[] CREATE_TABLES = {
			"CREATE TABLE 事業所住所テーブル(住所 VARCHAR(150), 電話番号 VARCHAR(50), 氏名 VARCHAR(50))",
			"CREATE TABLE 大規模住居減算テーブル(大規模住居減算 INT DEFAULT 0)",
			"CREATE TABLE 家賃テーブル(家賃 INT DEFAULT 0)",
			"CREATE TABLE 包括テーブル(包括型 INT DEFAULT 0)",
			"CREATE TABLE 処遇改善テーブル(処遇改善 INT DEFAULT 0)",
			"CREATE TABLE キャリアパス要件テーブル(要件 INT DEFAULT 2)",
			"CREATE TABLE 事業運営安定化テーブル(保障単位数 INT DEFAULT 0)",
			"CREATE TABLE 移行時運営安定化テーブル(保障単位数 INT DEFAULT 0)",
			"CREATE TABLE 送迎加算２テーブル(送迎加算２あり INT DEFAULT 0)",
			"CREATE TABLE 短時間定着テーブル(短時間 INT DEFAULT 0, 定着 INT DEFAULT 0)",
			"CREATE TABLE 事業所H27テーブル(福祉専門職員H27 INT DEFAULT 0, 送迎加算H27 INT DEFAULT 0, "
					+ "平均利用時間H27 INT DEFAULT 0, 就労定着実績H27 INT DEFAULT 0, 特定事業所 INT DEFAULT 0)",
			"CREATE TABLE 共生型テーブル(共生型 INT DEFAULT 0)",
			"CREATE TABLE 児童事業所テーブル(有資格者 INT DEFAULT 0, 管理責任者専任加算 INT DEFAULT 0, 指導員加配加算 INT DEFAULT 0)",
			"CREATE TABLE おやつテーブル(おやつ有 INT DEFAULT 0, おやつ単価 INT DEFAULT 0)",
			"CREATE TABLE 重症心身テーブル(主たる障害種別 INT DEFAULT 1)",
			"CREATE TABLE 重症心身定員テーブル(定員 INT DEFAULT 5)",
			"CREATE TABLE 基準該当テーブル(基準該当 INT DEFAULT 0)",
			"CREATE TABLE 実績テーブルV41(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 日付 DATE NOT NULL, 値 INT, "
					+ "PRIMARY KEY (受給者証番号, 市町村番号, 日付))",
			"CREATE TABLE 時間テーブルV41(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 日付 DATE NOT NULL, 開始時間 TIME, "
					+ "終了時間 TIME, PRIMARY KEY (受給者証番号, 市町村番号, 日付))",
			"CREATE TABLE 上限額管理テーブルV41(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 年 INT NOT NULL, 月 INT NOT NULL, "
					+ "管理結果 INT, 管理結果額 INT, PRIMARY KEY (受給者証番号, 市町村番号, 年, 月))",
			"CREATE TABLE 上限額管理テーブル2V41(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 年 INT NOT NULL, 月 INT NOT NULL, "
					+ "事業所番号 BIGINT NOT NULL, 総費用額 INT, 利用者負担額 INT, "
					+ "PRIMARY KEY (受給者証番号, 市町村番号, 年, 月, 事業所番号))",
			"CREATE TABLE 施設外差分テーブルV41(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 年 INT NOT NULL, 値 INT, "
					+ "PRIMARY KEY (受給者証番号, 市町村番号, 年))",
			"CREATE TABLE 未計画テーブルV41(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 年 INT NOT NULL, 月 INT NOT NULL, "
					+ "PRIMARY KEY (受給者証番号, 市町村番号, 年, 月))",
			// 往 and 復 are the 送迎 counts of the main service, 往1 and 復1 those of the second;
			// 種類 is the day's syurui (0 main service, 1 the second, 2 both).
			"CREATE TABLE 送迎テーブル(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 日付 DATE NOT NULL, 往 INT DEFAULT 0, "
					+ "復 INT DEFAULT 0, 往1 INT DEFAULT 0, 復1 INT DEFAULT 0, 種類 INT DEFAULT 0, "
					+ "PRIMARY KEY (受給者証番号, 市町村番号, 日付))",
			"CREATE TABLE 備考テーブル(受給者証番号 BIGINT, 市町村番号 INT NOT NULL, 日付 DATE NOT NULL, 備考 VARCHAR(200), "
					+ "PRIMARY KEY (受給者証番号, 市町村番号, 日付))",
			"CREATE TABLE 計画相談支援テーブル1(受給者証番号 BIGINT, 市町村番号 INT NOT NULL)",
			"CREATE TABLE 計画相談支援テーブル2(受給者証番号 BIGINT, 市町村番号 INT NOT NULL)",
			"CREATE TABLE 実費算定額テーブル(受給者証番号 BIGINT, 市町村番号 INT NOT NULL)",
			"CREATE TABLE 児童実績テーブル(受給者証番号 BIGINT, 市町村番号 INT NOT NULL)",
			"CREATE TABLE 複数児童上限額管理加算テーブル(受給者証番号 BIGINT, 市町村番号 INT NOT NULL)" };

	Connection con;
	Statement s;
	Main main;
	/** 利用者の行番号。key is "受給者証番号 市町村番号" */
	Hashtable<String, Integer> rowNoHash = new Hashtable<>();

	/**
	 * Opens the database, creates each table that does not exist yet and, when the users table is
	 * new, moves the users of the old tables into it or adds the sample users.
	 */
	DataBase(Main main) throws SQLException {
		this.main = main;
		con = DriverManager.getConnection(System.getProperty(URL_PROPERTY, DEFAULT_URL));
		s = con.createStatement();
		boolean newUsersTable = !tableExists(User.USERS_TABLE);
		for (String sql : createStatements()) {
			String table = sql.substring("CREATE TABLE ".length(), sql.indexOf('(')).trim();
			if (!tableExists(table)) {
				s.executeUpdate(sql);
			}
		}
		if (newUsersTable) {
			if (tableExists("利用者テーブルV32")) {
				User.fromV32toUsersTable(this);
			} else if (tableExists("利用者テーブルB10")) {
				User.fromB10toUsersTable(this);
			} else {
				User.createSampleUsers(this);
			}
		}
	}

	/** Every CREATE_* string of User and OfficeYM, then the tables above. */
	private static ArrayList<String> createStatements() {
		ArrayList<String> list = new ArrayList<>();
		for (Class<?> c : new Class<?>[] { User.class, OfficeYM.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().startsWith("CREATE_") && f.getType() == String.class) {
					try {
						list.add((String) f.get(null));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		for (String sql : CREATE_TABLES) {
			list.add(sql);
		}
		return list;
	}

	/** Derby keeps unquoted names upper-cased in its catalogue. */
	boolean tableExists(String table) throws SQLException {
		ResultSet rs = con.getMetaData().getTables(null, null, table.toUpperCase(Locale.ENGLISH), null);
		boolean exists = rs.next();
		rs.close();
		return exists;
	}

	/** 2つ目のサービスの送迎 往 の回数 */
	int getSougeiOu1(long no, int cityNo, int year, int month, int day) {
		return getSougei("往1", no, cityNo, year, month, day);
	}

	/** 2つ目のサービスの送迎 復 の回数 */
	int getSougeiHk1(long no, int cityNo, int year, int month, int day) {
		return getSougei("復1", no, cityNo, year, month, day);
	}

	/** column of the user's 送迎テーブル row of that day, 0 when nothing is stored */
	int getSougei(String column, long no, int cityNo, int year, int month, int day) {
		String sql = "SELECT " + column + " FROM 送迎テーブル WHERE 受給者証番号=? AND 市町村番号=? AND 日付=?";
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setLong(1, no);
			ps.setInt(2, cityNo);
			ps.setDate(3, java.sql.Date.valueOf(year + "-" + month + "-" + day));
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
