package brisara;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;

public class User implements Serializable {
	// 受給者証番号
	long no;
	// 市区町村
	int cityNo;
	
	// 関係機関連携１・２の日付
	//   年度単位のテーブル（関係機関連携1/2テーブル）と
	//   年月単位のテーブル（関係機関連携1H30/2H30テーブル）に分けて保存する
	Calendar kankeiKikanRenkei1Date; // 関係機関連携１
	Calendar kankeiKikanRenkei2Date; // 関係機関連携２
	
	void saveKankeiKikanRenkeiDates(DataBase base, int nendo) throws Exception {
		saveKankeiKikanRenkeiDates(base, nendo, this);
	}
	void saveKankeiKikanRenkeiDates(DataBase base, int nendo, User u) throws Exception {
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市区町村番号=" + u.cityNo;
		
		// Delete then insert makes this a replace for the given year. A null date leaves the user
		// with no row, which clears the value.
		String sql0 = "DELETE FROM 関係機関連携1テーブル" + where + " AND 年度=" + nendo;
		base.s.executeUpdate(sql0);
		
		// テーブルに入れるのは関係機関連携１の日付があるときのみ
		if(kankeiKikanRenkei1Date != null){
			String sql = "INSERT INTO 関係機関連携1テーブル"
						+ " VALUES ("
						+ no
						+ ","
						+ cityNo
						+ ","
						+ nendo
						+ ",'"
						+ kankeiKikanRenkei1Date.get(Calendar.YEAR)
						+ "-"
						+ (kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1)
						+ "-"
						+ kankeiKikanRenkei1Date.get(Calendar.DATE)
						+ "')";
			base.s.executeUpdate(sql);
		}
		
		String sql1 = "DELETE FROM 関係機関連携2テーブル" + where + " AND 年度=" + nendo;
		base.s.executeUpdate(sql1);
		
		// テーブルに入れるのは関係機関連携２の日付があるときのみ
		if(kankeiKikanRenkei2Date != null){
			String sql1a = "INSERT INTO 関係機関連携2テーブル"
						+ " VALUES ("
						+ no
						+ ","
						+ cityNo
						+ ","
						+ nendo
						+ ",'"
						+ kankeiKikanRenkei2Date.get(Calendar.YEAR)
						+ "-"
						+ (kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1)
						+ "-"
						+ kankeiKikanRenkei2Date.get(Calendar.DATE)
						+ "')";
			base.s.executeUpdate(sql1a);
		}
	}
	void saveKankeiKikanRenkeiDates(DataBase base, String yymm) throws Exception {
		saveKankeiKikanRenkeiDates(base, yymm, this);
	}
	void saveKankeiKikanRenkeiDates(DataBase base, String yymm, User u) throws Exception {
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市区町村番号=" + u.cityNo;
		
		// This is the monthly counterpart of the yearly tables. The same delete-then-insert rule
		// applies, keyed by yymm.
		String sql0 = "DELETE FROM 関係機関連携1H30テーブル" + where + " AND 年月=?";
		PreparedStatement ps0 = base.con.prepareStatement(sql0);
		ps0.setString(1, yymm);
		ps0.executeUpdate();
		ps0.close();
		
		// テーブルに入れるのは関係機関連携１の日付があるときのみ
		if(kankeiKikanRenkei1Date != null){
			String sql = "INSERT INTO 関係機関連携1H30テーブル"
						+ " VALUES ("
						+ no
						+ ","
						+ cityNo
						+ ",?,'"
						+ kankeiKikanRenkei1Date.get(Calendar.YEAR)
						+ "-"
						+ (kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1)
						+ "-"
						+ kankeiKikanRenkei1Date.get(Calendar.DATE)
						+ "')";
			PreparedStatement ps = base.con.prepareStatement(sql);
			ps.setString(1, yymm);
			ps.executeUpdate();
			ps.close();
		}
		
		String sql1 = "DELETE FROM 関係機関連携2H30テーブル" + where + " AND 年月=?";
		PreparedStatement ps1 = base.con.prepareStatement(sql1);
		ps1.setString(1, yymm);
		ps1.executeUpdate();
		ps1.close();
		
		// テーブルに入れるのは関係機関連携２の日付があるときのみ
		if(kankeiKikanRenkei2Date != null){
			String sql1a = "INSERT INTO 関係機関連携2H30テーブル"
						+ " VALUES ("
						+ no
						+ ","
						+ cityNo
						+ ",?,'"
						+ kankeiKikanRenkei2Date.get(Calendar.YEAR)
						+ "-"
						+ (kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1)
						+ "-"
						+ kankeiKikanRenkei2Date.get(Calendar.DATE)
						+ "')";
			PreparedStatement ps1a = base.con.prepareStatement(sql1a);
			ps1a.setString(1, yymm);
			ps1a.executeUpdate();
			ps1a.close();
		}
	}
	
	// 帰宅時支援加算
	int kitakujisien = 0;
	
	// 帰宅時支援加算の値が記録されたときのみテーブルにセーブ
	void saveKitakujisien(DataBase base, String yymm) throws Exception {
		saveKitakujisien(base, yymm, this);
	}
	void saveKitakujisien(DataBase base, String yymm, User u) throws Exception {
		String where = " WHERE 受給者証番号=" + u.no + " AND 市区町村番号=" + u.cityNo;
		String sql0 = "DELETE FROM 帰宅時支援加算テーブル" + where + " AND 年月=?";
		PreparedStatement ps0 = base.con.prepareStatement(sql0);
		ps0.setString(1, yymm);
		ps0.executeUpdate();
		ps0.close();
		// Only positive values are stored. Zero or less just removes the month's row.
		if(u.kitakujisien > 0){
			String sql1 = "INSERT INTO 帰宅時支援加算テーブル VALUES ("
						+ u.no
						+ ","
						+ u.cityNo
						+ ",?,"
						+ u.kitakujisien
						+ ")";
			PreparedStatement ps1 = base.con.prepareStatement(sql1);
			ps1.setString(1, yymm);
			ps1.executeUpdate();
			ps1.close();
		}
	}
	
	/*
	 * 利用者情報の追加
	 * 1. 利用者テーブルV41への追加
	 * 2. ハッシュへの登録
	 */
	static int addUser(DataBase base, User u){
		// New users take the next number after the current count, so rows run 0 to n-1 while the
		// hash has no gaps.
		int rowNo = base.rowNoHash.size();	// 追加しようとするユーザのハッシュ上の行番号
											// 登録されたユーザーの数だけ番号をつけることにする
		return addUser(base, u, rowNo);
	}
	static int addUser(DataBase base, User u, int rowNo){
		// 利用者テーブルに登録しようとする利用者が既に登録済みかどうかを調べる
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市区町村番号=" + u.cityNo;
		
		// 登録済みの場合は１、エラーの場合は－１、それ以外は利用者テーブルへの追加結果を返す
		String sql0 = "SELECT * FROM 利用者テーブルV41" + where;
		try{
			ResultSet rs0 = base.s.executeQuery(sql0);
			if(rs0.next()){
				rs0.close();
				return 1;
			}
			rs0.close();
			// The hash entry is added only when the insert returns 0, so failed inserts take no
			// row number.
			int ret = insertUsersTable(base, u, rowNo);	// 利用者テーブルへの追加
			if(ret == 0)
				base.rowNoHash.put(Long.toString(u.no) + " " + Long.toString(u.cityNo), rowNo);// 追加時のハッシュ（行番号）への登録
			return ret;
		}catch(Exception ex){
			ex.printStackTrace();
			System.err.println(sql0);
			return -1;
		}
	}
	
	/*
	 * 利用者情報の削除
	 * 限度額管理など他の各テーブルの削除も行う
	 * 利用者の削除に伴い、後ろの利用者の行番号を１つずつ詰める
	 */
	static int delUser(DataBase base, User u){
		return delUser(base, u, true);
	}
	/**
	 * With del set to false the rows are deleted but no row numbers are shifted and the hash is
	 * left as is. The caller then keeps the row-number bookkeeping itself.
	 */
	static int delUser(DataBase base, User u, boolean del){
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市区町村番号=" + u.cityNo;
		
		// 削除対象のテーブル
		String sqlArray[] = {"利用者テーブルV41",
							 "上限額被管理事業所テーブルV41",
							 "上限額被管理事業所テーブルR01",
							 "リハビリテーション加算テーブルV41",
							 "障害程度区分テーブルV41",
							 "決定サービスコードテーブルV41",
							 "実績テーブルV41",
							 "時間テーブルV41",
							 "送迎テーブル",
							 "上限額管理テーブルV41",
							 "上限額管理テーブル2V41",
							 "未計画テーブルV41",
							 "宿泊型利用者テーブル",
							 "宿泊型利用者H30テーブル",
							 "宿泊型利用者テーブル2",
							 "家賃利用者テーブル",
							 "カナテーブル",
							 "カスタム上限テーブル",
							 "計画相談支援テーブル",
							 "計画相談支援テーブル1",
							 "計画相談支援テーブル2",
							 "非雇用契約テーブル",
							 "地域生活テーブル",
							 "精神強度テーブル",
							 "非夜間支援利用者テーブル1",
							 "非夜間支援利用者テーブル2",
							 "非夜間支援利用者テーブル3",
							 "非特別支援利用者テーブル",
							 "非個別計画利用者テーブル",
							 "大規模住居減算利用者テーブル",
							 "保護者テーブル",
							 "関係機関連携1テーブル",
							 "関係機関連携2テーブル",
							 "関係機関連携1H30テーブル",
							 "関係機関連携2H30テーブル",
							 "利用者加算H30テーブル",
							 "在宅利用者テーブル",
							 "帰宅時支援加算テーブル",
							 "実費算定額テーブル",
							 "児童実績テーブル",
							 "障害程度区分更新テーブル",
							 "大規模住居減算利用者更新テーブル",
							 "サービス種類更新テーブル",
							 "契約更新テーブル",
							 "多子軽減テーブル",
							 "重症心身障害児テーブル",
							 "複数児童上限額管理テーブル",
							 "複数児童上限額管理加算テーブル",
							 "備考テーブル"};
		
		try{
			// トランザクションの開始
			base.con.setAutoCommit(false);
			for(int i = 0; i < sqlArray.length; ++i){
				String sql1 = "DELETE FROM " + sqlArray[i] + where;
				base.s.executeUpdate(sql1);
			}
			// 利用者テーブルの行番号更新
			if(del){
				// 削除対象ユーザのハッシュ上の行番号
				int selRow = base.rowNoHash.get(Long.toString(u.no) + " " + Long.toString(u.cityNo));
				// Every later user moves up by one so row numbers stay contiguous. For example,
				// deleting row 1 of rows 0 to 3 turns 2 into 1 and 3 into 2.
				String sql2 = "SELECT * FROM 利用者テーブルV41 WHERE 行番号 > " + selRow;
				ResultSet rs2 = base.s.executeQuery(sql2);
				Statement s3 = base.con.createStatement();
				while(rs2.next()){
					long  u2no = rs2.getLong("受給者証番号");
					int   u2cn = rs2.getInt("市区町村番号");
					int rowNo2 = rs2.getInt("行番号"); 
					String sql3 = "UPDATE 利用者テーブルV41 SET 行番号=" + (rowNo2 - 1) + " WHERE 受給者証番号=" + u2no + " AND   市区町村番号=" + u2cn;
					s3.executeUpdate(sql3);
				}
				s3.close();
				rs2.close();
			}
			// トランザクション終了のコミット
			base.con.commit();
			// Autocommit is turned back on so later statements on the shared connection commit on
			// their own.
			base.con.setAutoCommit(true);
		}catch(Exception ex){
			// エラーの場合にはロールバック
			ex.printStackTrace();
			try{
				base.con.rollback();
				// Autocommit is restored on the failure path too.
				base.con.setAutoCommit(true);
			}catch(Exception ex1){
				ex1.printStackTrace();
			}
			return -1;
		}
		
		// The hash is changed only after the commit succeeds, so a rollback leaves it matching the
		// table. The shift uses the same "greater than selRow" rule as the SQL above.
		if(del){
			// 上記SQLで行番号を更新したことに対応してハッシュ（row -> ID）を更新
			int selRow = base.rowNoHash.get(Long.toString(u.no) + " " + Long.toString(u.cityNo));
			base.rowNoHash.remove(Long.toString(u.no) + " " + Long.toString(u.cityNo));
			for(Enumeration e = base.rowNoHash.keys(); e.hasMoreElements(); ){
				String usIDstr = (String) e.nextElement();
				int rowNo = base.rowNoHash.get(usIDstr);
				if(rowNo > selRow)
					base.rowNoHash.put(usIDstr, rowNo - 1);
			}
		}
		
		return 0;
	}

}
