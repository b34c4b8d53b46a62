package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

public class User implements Serializable{
	/**
	 * Length of the per-user 上限額被管理事業所 and 上限実績 arrays built in fromB10toUsersTable; they are
	 * created empty, so this only sets their size.
	 */
	static int jougenNum = 8;

	/**
	 * Builds a User from each 利用者テーブルB10 row and passes it with a 0-based row counter to
	 * insertUsersTable, then copies the other old tables once every row has been handled.
	 */
	static void fromB10toUsersTable(DataBase db) {
		try {

			ResultSet rs = db.s.executeQuery("SELECT * FROM 利用者テーブルB10");
			int row = 0;
			while(rs.next()) {
				long 受給者証番号 = rs.getLong("受給者証番号");
				String 氏名 = rs.getString("氏名");
				String 都道府県 = rs.getString("都道府県");
				String 市町村 = rs.getString("市町村");
				int 市町村番号 = rs.getInt("市町村番号");
				int 所得区分 = rs.getInt("所得区分");
				int サービス種類コード = rs.getInt("サービス種類コード");
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(rs.getDate("サービス開始年月日"));
				// The end date is read only when サービス終了 is 1; otherwise cal2 stays null, whatever
				// the column holds.
				int サービス終了 = rs.getInt("サービス終了");
				Calendar cal2 = null;
				if(サービス終了==1) {
					cal2 = Calendar.getInstance();
					cal2.setTime(rs.getDate("サービス終了年月日"));
				}
				int 契約原則 = rs.getInt("契約原則");
				Calendar cal3 = null;
				int 契約支給量=0;
				int 契約番号=1;
				int 上限額管理 = 0;
				Calendar cal4 = null;
				// Contract fields are read only when 契約原則 is 0; otherwise the contract dates stay
				// null, the supply amount is 0 and the contract number is 1.
				if(契約原則==0) {
					cal3 = Calendar.getInstance();
					cal3.setTime(rs.getDate("契約開始年月日"));
					契約支給量 = rs.getInt("契約支給量");
					契約番号 = rs.getInt("契約番号");
					if(rs.getInt("契約終了")==1) {
						cal4 = Calendar.getInstance();
						cal4.setTime(rs.getDate("契約終了年月日"));
					}

				}
				上限額管理 = rs.getInt("上限額管理");
				long 上限額管理事業所番号 = rs.getLong("上限額管理事業所番号");
				String 上限額管理事業所名称 = rs.getString("上限額管理事業所名称");
				long[] 上限額被管理事業所 = new long[jougenNum];
				String[] 上限実績 = new String[jougenNum];
				// A stored contract number of 0 is treated as 1, so every User gets a number of at
				// least 1.
				if(契約番号==0)契約番号=1;
				User u = new User(受給者証番号, 氏名, 都道府県, 市町村, 市町村番号, 所得区分, サービス種類コード, cal1, cal2, cal3, cal4, 契約支給量, 契約番号, 上限額管理, 上限額管理事業所番号, 上限額管理事業所名称, 上限額被管理事業所, 上限実績);
				insertUsersTable(db, u, row);
				row++;
			}
			rs.close();

			// This runs after the loop because the copies look up each 受給者証番号 once all users have
			// been handled.
			fromOldToOtherTable(db);

		}catch(SQLException e) {
			// An SQLException stops the whole migration; later rows and the other tables are not
			// copied.
			e.printStackTrace();
		}
	}
	/**
	 * Copies 利用者テーブルV32 row by row into 利用者テーブルV41, then copies the other old tables the same way
	 * as the B10 path.
	 */
	static void fromV32toUsersTable(DataBase db) {
		try {
			ResultSet rs = db.s.executeQuery("SELECT * FROM 利用者テーブルV32");
			while(rs.next()) {
				Date 終了日 = rs.getDate("サービス終了年月日");
				// Nullable dates become the bare SQL null keyword; present ones become quoted
				// yyyy-mm-dd literals.
				String 最終日 = "null";
				if(終了日!=null) {
					 最終日 = "'"+終了日.toString()+"'";
				}
				Date 開始日 = rs.getDate("契約開始年月日");
				String 契約開始日 = "null";
				if(開始日!=null) {
					契約開始日 = "'"+開始日.toString()+"'";
				}
				Date 契約終了日 = rs.getDate("契約終了年月日");
				String 契約最終日 = "null";
				if(契約終了日!=null) {
					契約最終日 = "'"+契約終了日.toString()+"'";
				}
				// quotes inside text values are doubled so they stay within the SQL literal
				String sql = "INSERT INTO 利用者テーブルV41 VALUES ("+rs.getInt("行番号")+" , "+rs.getLong("受給者証番号")+" ,'"+String.valueOf(rs.getString("氏名")).replace("'", "''")+"','"+String.valueOf(rs.getString("都道府県")).replace("'", "''")+"','"+String.valueOf(rs.getString("市町村")).replace("'", "''")+"', "+rs.getInt("市町村番号")+" , "+rs.getInt("所得区分")+" , "+rs.getInt("サービス種類コード")+" ,'"+rs.getDate("サービス開始年月日").toString()+"', "+rs.getInt("サービス終了")+" , "+最終日+" , "+rs.getInt("契約原則")+" , "+rs.getInt("契約支給量")+" , "+rs.getInt("契約番号")+" , "+契約開始日+" , "+rs.getInt("契約終了")+" , "+契約最終日+" , "+rs.getInt("上限額管理")+" , "+rs.getLong("上限額管理事業所番号")+" ,'"+String.valueOf(rs.getString("上限額管理事業所名称")).replace("'", "''")+"')";
				// A separate Statement is needed because running a query on db.s would close the
				// open rs.
				Statement smt = db.con.createStatement();
				smt.executeUpdate(sql);
				smt.close();
			}
			rs.close();
			fromOldToOtherTable(db);
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}



	// copies each existing old table into its V41 table, adding the municipality number looked up from 利用者テーブルV41
	private static void fromOldToOtherTable(DataBase db) {
		try {
			// The 受給者証番号 is appended as a number, so the lookup matches it without quotes.
			String target = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			String jougenKAT = "上限額被管理事業所テーブル";
			// Each old table is optional; a missing one is skipped and nothing is created for it.
			if(db.tableExists(jougenKAT)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+jougenKAT);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					// A second Statement keeps rs open while the lookup runs, since db.s is still
					// iterating it.
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					// Rows whose 受給者証番号 is not in 利用者テーブルV41 are dropped silently; if it appears
					// more than once, the first match supplies 市町村番号.
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 上限額被管理事業所テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getLong("事業所番号")+" ,'"+String.valueOf(rs.getString("事業所名称")).replace("'", "''")+"')";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String lihabiliKAT = "リハビリテーション加算テーブル";
			if(db.tableExists(lihabiliKAT)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+lihabiliKAT);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO リハビリテーション加算テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("リハビリテーション加算")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String shogaiKAT = "障害程度区分テーブル";
			if(db.tableExists(shogaiKAT)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+shogaiKAT);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 障害程度区分テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("障害程度区分")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String kettei = "決定サービスコードテーブル";
			if(db.tableExists(kettei)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+kettei);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 決定サービスコードテーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("決定サービスコード")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String jisseki = "実績テーブルB2";
			if(db.tableExists(jisseki)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+jisseki);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						// 日付 must be non-null here, since it is converted to text without a check.
						String sql = "INSERT INTO 実績テーブルV41 VALUES ("+id+" , "+shiID+" ,'"+rs.getDate("日付").toString()+"', "+rs.getInt("値")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String jougenKANRI = "上限額管理テーブル";
			if(db.tableExists(jougenKANRI)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+jougenKANRI);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 上限額管理テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("年")+" , "+rs.getInt("月")+" , "+rs.getInt("管理結果")+" , "+rs.getInt("管理結果額")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String jougenKANRI2 = "上限額管理テーブル2";
			if(db.tableExists(jougenKANRI2)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+jougenKANRI2);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 上限額管理テーブル2V41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("年")+" , "+rs.getInt("月")+" , "+rs.getLong("事業所番号")+" , "+rs.getInt("総費用額")+" , "+rs.getInt("利用者負担額")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String time = "時間テーブル";
			if(db.tableExists(time)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+time);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 時間テーブルV41 VALUES ("+id+" , "+shiID+" ,'"+rs.getDate("日付").toString()+"','"+rs.getTime("開始時間").toString()+"','"+rs.getTime("終了時間").toString()+"')";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
			String shisetsu = "施設外差分テーブル";
			if(db.tableExists(shisetsu)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+shisetsu);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 施設外差分テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("年")+" , "+rs.getInt("値")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}

			String mikakuho = "未計画テーブル";
			if(db.tableExists(mikakuho)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+mikakuho);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 未計画テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getInt("年")+" , "+rs.getInt("月")+")";
						Statement sm = db.con.createStatement();
						sm.executeUpdate(sql);
						sm.close();
					}

					rs2.close();
					tmp.close();
				}
				rs.close();

			}
		}catch(SQLException e) {
			// One failure ends the copy; any tables after it are left unfilled.
			e.printStackTrace();
		}
	}
}
