package brisara;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Calendar;

/* クラスコメント
 シリアライズという機能を使うためにSerializableインターフェース
 を実装している。
*/
public class User implements Serializable {
  long no;
  String name;
  String kana;
  String parentName = "";
  String parentKana = "";
  String ken;
  String city;
  int cityNo;
  int syotokuKubun;

  // 契約情報
  int serviceSyuruiCode = 46;
  Calendar serviceStartDate; // 契約期間（開始）
  int serviceEnd = 0; // 契約終了ステータス
  Calendar serviceEndDate; // 契約期間（終了）
  boolean noSyoki = false; // 非初期加算
  Calendar kankeiKikanRenkei1Date; // 関係機関連携加算１ 日付
  Calendar kankeiKikanRenkei2Date; // 関係機関連携加算２ 日付

  boolean tyoukikan = false;     // 長期利用フラグ
  boolean tiikiseikatu = false;  // 地域生活移行
  boolean seisinsyougai = false; // 精神障害
  boolean kyoudokoudou = false;  // 強度行動障害
  int kitakujisien = 0;          // 帰宅時支援加算
  boolean yakan1 = true;         // 夜間支援基準1　false の時非夜間支援利用者として登録
  boolean yakan2 = true;         // 夜間支援基準2
  boolean yakan3 = true;         // 夜間支援基準3
  int yakanCode1 = 0;            // 夜間支援等体制加算区分(1)
  int yakanCode2 = 0;            // 夜間支援等体制加算区分(2)
  int yakanCode3 = 0;            // 夜間支援等体制加算区分(3)

  boolean tokubetusien = true;   // 特別支援フラグ =false の時非特別支援利用者として登録
  boolean kobetukeikaku = true;  // 個別計画フラグ =false の時非個別計画利用者として登録

  int chiikiKubun = 0;          // 区分
  int shokuinhaiti = 0;         // 職員配置数
  int yachin = 0;               // 家賃
  Calendar tiikiikouNyuusyo1 = null; // 地域移行加算 入所期間
  Calendar tiikiikouNyuusyo2 = null; // 地域移行加算 入所
  Calendar tiikiikouTaisyo = null;   // 地域移行加算 対象となる期間
  int daikibo = 0;              // 大規模住居減算

  int keiyakuGensoku = 1;
  int keiyakuRyou = 0;
  int keiyakuNo = 1;

  Calendar keiyakuStartDate;       // 契約期間（開始）
  int keiyakuEnd = 0;           // 契約終了ステータス
  Calendar keiyakuEndDate;         // 契約期間（終了）

  // 上限額データ
  int jougen = 0;               // 上限額区分
  long jougenNo = 0;            // 上限額No
  String jougenName = "";       // 上限額拠点
  boolean jougenHukuJidou = false; // 複数児童上限額管理
  static int jougenNum = 8;             // 上限額の数
  long jougenNos[] = new long[jougenNum];
  String jougenNames[] = new String[jougenNum];

  boolean rehabili = false;     // リハビリテーション加算
  int ketteiCode = 461000;      // 決定サービスコード
  int syogaiKubun = 0;          // 障害区分
  int syogaiKubun1 = -1;        // 更新後の障害区分
  Calendar syogaiKubun1Date;    // 障害区分更新日
  int customJougen = 0;         // カスタム上限額
  int tasiKeigen = 0;           // 多子軽減
  boolean keikaku = false;      // 計画相談支援
  int keikakuGensan = 0;        // 計画相談支援減算
  boolean tokubetutiiki = false; // 特別地域加算
  boolean hikoyou = false;      // 非雇用
  boolean juusyouSinsin = false;// 重症心身
  boolean nantyou = false;      // 難聴
  boolean kasanH30 = false;     // 利用者加算H30
  Calendar kasanH30Date;        // 利用者加算H30の適用日
  boolean zaitaku = false;      // 在宅利用者加算

  /**
   * insertを行う静的メソッド
   * @param base データベース
   * @param u　利用者情報
   * @param index 利用者テーブルの先頭列に入れる値
   * @return 成功したなら0、しなかったら-1.
   */
  static int insertUsersTable(DataBase base, User u, int index){
    // serviceStartDate must be non-null. This line runs before the try block, so a null here
    // throws out of the method instead of returning -1. Calendar.MONTH is zero-based, hence the
    // +1. Dates are written unpadded inside quotes, for example '2018-4-5'.
    String sSDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-" + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
    String sEDate = "null";
    String startDate1 = "null";
    String endDate1 = "null";

    // The end date is written only when serviceEnd is 1, and serviceEndDate must then be non-null.
    // Any other status leaves the SQL literal null in the column.
    if (u.serviceEnd == 1)
      sEDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-" + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";

    // With no separate contract start, the contract start falls back to the service start date.
    if (u.keiyakuStartDate == null)
      startDate1 = sSDate;
    else
      startDate1 = "'" + u.keiyakuStartDate.get(Calendar.YEAR) + "-" + (u.keiyakuStartDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuStartDate.get(Calendar.DATE) + "'";

    if (u.keiyakuEnd == 1)
      endDate1 = "'" + u.keiyakuEndDate.get(Calendar.YEAR) + "-" + (u.keiyakuEndDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuEndDate.get(Calendar.DATE) + "'";

    // The four ? placeholders are bound in order: name, ken and city, then jougenName as the last
    // column. The index argument fills the first column.
    String sql = "INSERT INTO 利用者テーブルV41 VALUES ("
        + index + " , " + u.no +" , ?, ?, ?, " + u.cityNo + " , " + u.syotokuKubun + " , "
        + u.serviceSyuruiCode + " , " + sSDate + " , " + u.serviceEnd + " , " + sEDate + " , "
        + u.keiyakuGensoku + " , " + u.keiyakuRyou + " , " + u.keiyakuNo + " , " + startDate1 + " , " + u.keiyakuEnd + " , " + endDate1 + " , "
        + u.jougen + " , " + u.jougenNo + " , ?)";

    try{
      Statement st = base.con.createStatement();
      // Auto-commit is turned off before any insert, so every row written below is committed or
      // rolled back as one unit. The Statement was created earlier on the same connection, so it
      // joins this transaction.
      base.con.setAutoCommit(false);
      PreparedStatement ps = base.con.prepareStatement(sql);
      ps.setString(1, u.name);
      ps.setString(2, u.ken);
      ps.setString(3, u.city);
      ps.setString(4, u.jougenName);
      ps.executeUpdate();
      ps.close();
      if (u.noSyoki) {
        sql = "INSERT INTO 非初期加算テーブル VALUES (" + u.no + "," + u.cityNo + " ," + sSDate + ")";
        st.executeUpdate(sql);
      }

      // The arrays are sized from jougenNum when each User is created, and this loop reads
      // jougenNum again, so the two must agree. Only slots with a positive number get a row, and
      // the slot index i is stored with it.
      for (int i = 0; i < jougenNum; i++) {
        if (u.jougenNos[i] > 0) {
          sql = "INSERT INTO 上限額被管理事業所テーブルR01 VALUES (" + u.no + " , " + u.cityNo + " , " + i + " , " + u.jougenNos[i] + " , ?)";
          ps = base.con.prepareStatement(sql);
          ps.setString(1, u.jougenNames[i]);
          ps.executeUpdate();
          ps.close();
        }
      }

      // Empty and null kana both skip the row.
      if (u.kana != null && u.kana.length() > 0) {
        sql = "INSERT INTO カナテーブル VALUES (" + u.no + "," + u.cityNo + " , ?)";
        ps = base.con.prepareStatement(sql);
        ps.setString(1, u.kana);
        ps.executeUpdate();
        ps.close();
      }

      // One row holds both guardian fields. It is written when either one is non-empty, so the
      // other may be null or empty in the row.
      if ((u.parentName != null && u.parentName.length() > 0)
          || (u.parentKana != null && u.parentKana.length() > 0)) {
        sql = "INSERT INTO 保護者テーブル VALUES (" + u.no + "," + u.cityNo + " , ?, ?)";
        ps = base.con.prepareStatement(sql);
        ps.setString(1, u.parentName);
        ps.setString(2, u.parentKana);
        ps.executeUpdate();
        ps.close();
      }

      if (u.customJougen > 0) {
        sql = "INSERT INTO カスタム上限テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.customJougen + ")";
        st.executeUpdate(sql);
      }

      if (u.tasiKeigen > 0) {
        sql = "INSERT INTO 多子軽減テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.tasiKeigen + ")";
        st.executeUpdate(sql);
      }

      // At most one row is written. juusyouSinsin takes precedence and is stored as 1; nantyou is
      // stored as 2 only when juusyouSinsin is false.
      if (u.juusyouSinsin) {
        sql = "INSERT INTO 重症心身障害児テーブル VALUES (" + u.no + "," + u.cityNo + ", 1)";
        st.executeUpdate(sql);
      } else if (u.nantyou) {
        sql = "INSERT INTO 重症心身障害児テーブル VALUES (" + u.no + "," + u.cityNo + ", 2)";
        st.executeUpdate(sql);
      }

      if (u.jougenHukuJidou) {
        sql = "INSERT INTO 複数児童上限額管理テーブル VALUES (" + u.no + "," + u.cityNo + ", 1)";
        st.executeUpdate(sql);
      }

      if (u.rehabili) {
        sql = "INSERT INTO リハビリテーション加算テーブルV41 VALUES (" + u.no + "," + u.cityNo + " , 1)";
        st.executeUpdate(sql);
      }

      if (u.hikoyou) {
        sql = "INSERT INTO 非雇用契約テーブル VALUES (" + u.no + "," + u.cityNo + " , 1)";
        st.executeUpdate(sql);
      }

      if (u.kankeiKikanRenkei1Date != null) {
        int y = u.kankeiKikanRenkei1Date.get(Calendar.YEAR);
        int m = u.kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1;
        int d = u.kankeiKikanRenkei1Date.get(Calendar.DAY_OF_MONTH);

        // Dates before April 2018 go to the older table with a year that starts in April. For
        // example, 2018-2-10 is stored with year 2017, and 2017-5-1 with 2017. Later dates go to
        // the H30 table with the first of their month, so 2018-4-5 is stored as '2018-4-1' plus
        // the full date.
        if (y < 2018 || (y == 2018 && m < 4)) {
          int y1 = y;
          if (m < 4) {
            y1 = y - 1;
          }
          sql = "INSERT INTO 関係機関連携1テーブル VALUES (" + u.no + "," + u.cityNo + "," + y1 + ",'" + y + "-" + m + "-" + d + "')";
        } else {
          String date1 = "" + y + "-" + m + "-1";
          sql = "INSERT INTO 関係機関連携1H30テーブル VALUES (" + u.no + "," + u.cityNo + ",'" + date1 + "','" + y + "-" + m + "-" + d + "')";
        }
        st.executeUpdate(sql);
      }

      if (u.kankeiKikanRenkei2Date != null) {
        int y = u.kankeiKikanRenkei2Date.get(Calendar.YEAR);
        int m = u.kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1;
        int d = u.kankeiKikanRenkei2Date.get(Calendar.DAY_OF_MONTH);

        // Same split and year rule as the first date above.
        if (y < 2018 || (y == 2018 && m < 4)) {
          int y1 = y;
          if (m < 4) {
            y1 = y - 1;
          }
          sql = "INSERT INTO 関係機関連携2テーブル VALUES (" + u.no + "," + u.cityNo + "," + y1 + ",'" + y + "-" + m + "-" + d + "')";
        } else {
          String date1 = "" + y + "-" + m + "-1";
          sql = "INSERT INTO 関係機関連携2H30テーブル VALUES (" + u.no + "," + u.cityNo + ",'" + date1 + "','" + y + "-" + m + "-" + d + "')";
        }

        st.executeUpdate(sql);
      }

      if (u.kitakujisien > 0) {
        // The month comes from the office's current year and month, not from a user date, and is
        // stored as day 1.
        String mS = "" + base.main.office.year + "-" + base.main.office.month + "-1";
        sql = "INSERT INTO 帰宅時支援加算テーブル VALUES (" + u.no + "," + u.cityNo + ",'" + mS + "'," + u.kitakujisien + ")";
        st.executeUpdate(sql);
      }

      if (u.kasanH30) {
        // kasanH30Date must be set whenever kasanH30 is true. Otherwise the exception rolls back
        // every row written so far and the method returns -1.
        int y = u.kasanH30Date.get(Calendar.YEAR);
        int m = u.kasanH30Date.get(Calendar.MONTH) + 1;
        int d = u.kasanH30Date.get(Calendar.DAY_OF_MONTH);
        sql = "INSERT INTO 利用者加算H30テーブル VALUES (" + u.no + "," + u.cityNo + ",'" + y + "-" + m + "-" + d + "')";
        st.executeUpdate(sql);
      }

      if (u.zaitaku) {
        sql = "INSERT INTO 在宅利用者テーブル VALUES (" + u.no + "," + u.cityNo + ",1)";
        st.executeUpdate(sql);
      }

      if (u.syogaiKubun > 0) {
        sql = "INSERT INTO 障害程度区分テーブルV41 VALUES (" + u.no + "," + u.cityNo + "," + u.syogaiKubun + ")";
        st.executeUpdate(sql);
      }

      if (u.syogaiKubun1Date != null) {
        int y = u.syogaiKubun1Date.get(Calendar.YEAR);
        int m = u.syogaiKubun1Date.get(Calendar.MONTH) + 1;
        int d = u.syogaiKubun1Date.get(Calendar.DAY_OF_MONTH);
        sql = "INSERT INTO 障害程度区分更新テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.syogaiKubun1 + ",'" + y + "-" + m + "-" + d + "')";
        st.executeUpdate(sql);
      }

      // The row is written when any of the three values is set. The booleans are stored as 1 or 0.
      if (u.keikaku || u.keikakuGensan > 0 || u.tokubetutiiki) {
        sql = "INSERT INTO 計画相談支援テーブル VALUES (" + u.no
            + "," + u.cityNo
            + "," + Integer.toString(u.keikaku ? 1 : 0)
            + "," + u.keikakuGensan
            + "," + Integer.toString(u.tokubetutiiki ? 1 : 0) + ")";
        st.executeUpdate(sql);
      }

      if (u.serviceSyuruiCode == 22 || u.serviceSyuruiCode == 41) {
        sql = "INSERT INTO 決定サービスコードテーブルV41 VALUES (" + u.no + "," + u.cityNo + "," + u.ketteiCode + ")";
        st.executeUpdate(sql);
      }

      /** 宿泊情報 **/
      if (u.serviceSyuruiCode == 34 || u.serviceSyuruiCode == 33) {
        // For these service codes every table below gets a row, even when its values are 0 or
        // null. The night-support flags are the exception and add a row only when they are false.
        String sDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-" + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
        String eDate = "null";
        String nyusyoDate = "null";
        String nyusyoDate1 = "null";
        String taisyoDate = "null";

        if (u.serviceEnd == 1) {
          eDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-" + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";
        }

        if (u.tiikiikouNyuusyo1 != null) {
          nyusyoDate = "'" + u.tiikiikouNyuusyo1.get(Calendar.YEAR) + "-" + (u.tiikiikouNyuusyo1.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouNyuusyo1.get(Calendar.DATE) + "'";
        }

        if (u.tiikiikouNyuusyo2 != null) {
          nyusyoDate1 = "'" + u.tiikiikouNyuusyo2.get(Calendar.YEAR) + "-" + (u.tiikiikouNyuusyo2.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouNyuusyo2.get(Calendar.DATE) + "'";
        }

        if (u.tiikiikouTaisyo != null) {
          taisyoDate = "'" + u.tiikiikouTaisyo.get(Calendar.YEAR) + "-" + (u.tiikiikouTaisyo.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouTaisyo.get(Calendar.DATE) + "'";
        }

        int tyoukikan = 0;

        if (u.tyoukikan)
          tyoukikan = 1;

        sql = "INSERT INTO 宿泊型利用者テーブル VALUES ("
            + u.no + "," + u.cityNo + "," + sDate + " , " + u.serviceEnd + " , " + eDate + " , "+ tyoukikan + " , " + nyusyoDate + " , "
            + taisyoDate + ")";
        st.executeUpdate(sql);

        sql = "INSERT INTO 宿泊型利用者H30テーブル VALUES (" + u.no + "," + u.cityNo + "," + nyusyoDate1
            + "," + u.yakanCode1
            + "," + u.yakanCode2
            + "," + u.yakanCode3 + ")";
        st.executeUpdate(sql);

        sql = "INSERT INTO 宿泊型利用者テーブル2 VALUES (" + u.no + "," + u.cityNo + "," + u.chiikiKubun + "," + u.shokuinhaiti + ")";
        st.executeUpdate(sql);

        sql = "INSERT INTO 家賃利用者テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.yachin + ")";
        st.executeUpdate(sql);

        int tiikiseikatu = 0;
        if (u.tiikiseikatu) {
          tiikiseikatu = 1;
        }
        sql = "INSERT INTO 地域生活テーブル VALUES (" + u.no + "," + u.cityNo + "," + tiikiseikatu + ")";
        st.executeUpdate(sql);

        int si = 0;
        int kd = 0;
        if (u.seisinsyougai)
          si = 1;
        if (u.kyoudokoudou)
          kd = 1;

        sql = "INSERT INTO 精神強度テーブル VALUES (" + u.no + "," + u.cityNo + "," + si + "," + kd + ")";
        st.executeUpdate(sql);

        if (u.yakan1 == false) {
          sql = "INSERT INTO 非夜間支援利用者テーブル1 VALUES (" + u.no + "," + u.cityNo + ",1)";
          st.executeUpdate(sql);
        }

        if (u.yakan2 == false) {
          sql = "INSERT INTO 非夜間支援利用者テーブル2 VALUES (" + u.no + "," + u.cityNo + ",1)";
          st.executeUpdate(sql);
        }

        if (u.yakan3 == false) {
          sql = "INSERT INTO 非夜間支援利用者テーブル3 VALUES (" + u.no + "," + u.cityNo + ",1)";
          st.executeUpdate(sql);
        }

        sql = "INSERT INTO 大規模住居減算利用者テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.daikibo + ")";
        st.executeUpdate(sql);
      }

      if (u.tokubetusien == false) {
        sql = "INSERT INTO 非特別支援利用者テーブル VALUES (" + u.no + "," + u.cityNo + ",1)";
        st.executeUpdate(sql);
      }

      if (u.kobetukeikaku == false) {
        sql = "INSERT INTO 非個別計画利用者テーブル VALUES (" + u.no + "," + u.cityNo + ",1)";
        st.executeUpdate(sql);
      }

      // Auto-commit is switched back on only after the commit, because the same connection is
      // reused by other callers.
      base.con.commit();
      base.con.setAutoCommit(true);
      st.close();
    }catch(Exception e){
      //　もし何らかの例外がおきたらe.printStackTrace()を実行し例外を吐き出す。
      e.printStackTrace();
      // sql holds the last statement assigned, so it is usually the one that failed.
      System.err.println(sql);
      try {
        // Rollback undoes every insert made in this call, including the main user row.
        base.con.rollback();
        base.con.setAutoCommit(true);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
      return -1;
    }
    return 0;
  }
}
