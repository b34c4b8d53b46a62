package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

/**
 * One user, keyed by 受給者証番号 and 市町村番号, with the values that updateUser writes across many tables.
 */
public class User implements Serializable {
  long          no;        // 受給者証番号
  String        name;      // 利用者氏名
  String        kana;      // 利用者氏名カナ
  /**
   * Defaults to "" so the length checks in updateUser work when no parent is set.
   */
  String        parentName  = ""; // 保護者氏名
  String        parentKana  = ""; // 保護者氏名カナ
  String        ken;       // 都道府県名
  String        city;      // 利用者市町村
  int           cityNo;    // 市町村番号

  int            syotokuKubun;
  int            serviceSyuruiCode = 46;
  Calendar       serviceStartDate;
  /**
   * 1 means serviceEndDate is used. Any other value writes no end date.
   */
  int            serviceEnd = 0;
  Calendar       serviceEndDate;

  /**
   * -1 means no second service. updateUser tests for a value above 0.
   */
  int            serviceSyuruiCode1 = -1;
  Calendar       service1StartDate = null;
  int            service1End = 0;
  Calendar       service1EndDate;

  boolean        noSyoki = false;
  boolean        noSyoki1 = false;

  boolean        tyoukikan = false;
  boolean        tiikiseikatu = false;
  boolean        seisinsyougai = false;
  boolean        kyoudokoudou = false;
  /**
   * The yakan flags default to true. false writes a row into 非夜間支援利用者テーブル1 to 3.
   */
  boolean        yakan1 = true;
  boolean        yakan2 = true;
  boolean        yakan3 = true;
  int            yakanCode1 = 0;
  int            yakanCode2 = 0;
  int            yakanCode3 = 0;
  boolean        tokubetusien = true;
  boolean        kobetukeikaku = true;
  int            chiikiKubun = 0;
  int            shokuinhaiti = 0;
  int            yachin = 0;

  Calendar       tiikiikouNyuusyo1 = null;
  Calendar       tiikiikouNyuusyo2 = null;
  Calendar       tiikiikouTaisyo = null;

  int            daikibo = 0;

  /**
   * -1 by default. updateUser tests oldUser.daikibo1 for a value above 0.
   */
  int            daikibo1 = -1;
  Calendar       daikibo1Date;

  int            keiyakuGensoku = 1;
  int            keiyakuRyou = 0;
  int            keiyakuNo = 1;
  Calendar       keiyakuStartDate;
  int            keiyakuEnd = 0;
  Calendar       keiyakuEndDate;

  int            keiyaku1Gensoku = 1;
  int            keiyaku1Ryou = 0;
  int            keiyaku1No = 1;
  Calendar       keiyaku1StartDate;
  int            keiyaku1End = 0;
  Calendar       keiyaku1EndDate;

  int            jougen = 0;
  long           jougenNo = 0;
  String         jougenName = "";
  boolean        jougenHukuJidou = false;

  /**
   * Static and read when each User is built, so the arrays always hold 8 slots.
   */
  static int     jougenNum = 8;
  long[]         jougenNos = new long[jougenNum];
  String[]       jougenNames = new String[jougenNum];

  boolean        rehabili = false;
  int            ketteiCode = 461000;
  int            syogaiKubun = 0;

  int            syogaiKubun1 = -1;
  Calendar       syogaiKubun1Date;

  int            customJougen = 0;
  int            tasiKeigen = 0;

  boolean        keikaku = false;
  int            keikakuGensan = 0;
  boolean        tokubetutiiki = false;

  boolean        hikoyou = false;
  boolean        juusyouSinsin = false;
  boolean        nantyou = false;
  boolean        kasanH30 = false;
  Calendar       kasanH30Date;
  boolean        zaitaku = false;

  /**
   * Saves the edited user. Rows are keyed by 受給者証番号 and 市町村番号: oldUser gives the key to find, user
   * gives the values and the possibly new key. month is 1 to 12. Returns 0 on success, 2 if the
   * old row is missing, 1 if the new key is already taken, and -1 after a rollback on any
   * exception.
   */
  static int updateUser(DataBase base, User oldUser, User user, int year, int month) {
    Office office = base.main.office;
    String keyText;

    // Fiscal year starts in April: 2019-3 gives 2018, 2019-4 gives 2019.
    int kendoNendo = (month < 4) ? year - 1 : year;
    // Not zero-padded: year 2019, month 4 gives "2019-4-1".
    String yearMonth  = "" + year + "-" + month + "-" + 1;

    String whereText = " WHERE 受給者証番号=" + oldUser.no + " AND 市町村番号=" + oldUser.cityNo;
    //変更前と同じ利用者が存在する事を確認する。
    String sqlText = "SELECT * FROM 利用者テーブルV41" + whereText;
    try {
      ResultSet rs = base.s.executeQuery(sqlText);
      // Checked before auto-commit is turned off, so returning 2 here writes nothing.
      if(rs.next()) {
        rs.close();
      }
      else {
        rs.close();
        return 2;
      }
      String newWhereText = " WHERE 受給者証番号=" + user.no + " AND 市町村番号=" + user.cityNo;
      // The collision check runs only when the key changes. Returning 1 also writes nothing.
      if(oldUser.no != user.no || oldUser.cityNo != user.cityNo) {
        //変更後の証番号・市町村が既にないことを確認する
        sqlText = "SELECT * FROM 利用者テーブルV41" + newWhereText;
        ResultSet rs1 = base.s.executeQuery(sqlText);
        if(rs1.next()) {
          rs1.close();
          return 1;
        }
        rs1.close();
      }

      //以下、トランザクションブロック
      base.con.setAutoCommit(false);

      // This UPDATE moves the main row to the new key, so later updates of 利用者テーブルV41 must use
      // newWhereText. Side tables are deleted by the old key and inserted under the new one, which
      // moves them to the new key in one step.
      sqlText = "UPDATE 利用者テーブルV41 SET 受給者証番号         = " + user.no +
        " ,氏名                 = ?" +
        " ,都道府県             = ?" +
        " ,市町村               = ?" +
        " ,市町村番号           = " + user.cityNo +
        " ,所得区分             = " + user.syotokuKubun +
        " ,上限額管理           = " + user.jougen +
        " ,上限額管理事業所番号 = " + user.jougenNo +
        " ,上限額管理事業所名称 = ? " +
        whereText;
      PreparedStatement ps = base.con.prepareStatement(sqlText);
      // String.valueOf stores a null name as the text "null".
      ps.setString(1, String.valueOf(user.name));
      ps.setString(2, String.valueOf(user.ken));
      ps.setString(3, String.valueOf(user.city));
      ps.setString(4, String.valueOf(user.jougenName));
      ps.executeUpdate();
      ps.close();

    // -------- 非初期加算テーブル --------

      //指定月の初日がサービス開始日＋30日より前なら更新
      Calendar temp = (Calendar) user.serviceStartDate.clone();
      temp.add(Calendar.DATE, 30);
      Calendar now = Calendar.getInstance();
      now.set(Calendar.YEAR, year);
      // Calendar months are 0-based, hence month - 1.
      now.set(Calendar.MONTH, month - 1);
      now.set(Calendar.DAY_OF_MONTH, 1);
      if (now.before(temp)) {
        String startDateText = "'" + user.serviceStartDate.get(Calendar.YEAR) + "-" +
                (user.serviceStartDate.get(Calendar.MONTH) + 1) + "-" +
                user.serviceStartDate.get(Calendar.DAY_OF_MONTH) + "'";
        // Always delete first and insert only when noSyoki is set, so clearing the flag removes
        // the row.
        sqlText = "DELETE FROM 非初期加算テーブル" + whereText + " AND サービス開始年月日=" + startDateText;
        base.s.executeUpdate(sqlText);
        if (user.noSyoki) {
          sqlText = "INSERT INTO 非初期加算テーブル VALUES (" +
            user.no + "," + user.cityNo + " ," + startDateText + ")";
          base.s.executeUpdate(sqlText);
        }
      }

    // -------- 非初期加算テーブル (２つ目のサービス) --------

      if (user.serviceSyuruiCode1 > 0) {
        //指定月の初日がサービス開始日＋30日より前なら更新
        temp = (Calendar) user.service1StartDate.clone();
        temp.add(Calendar.DATE, 30);

        now = Calendar.getInstance();
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, month - 1);
        now.set(Calendar.DAY_OF_MONTH, 1);
        if (now.before(temp)) {
          String startDateText = "'" + user.service1StartDate.get(Calendar.YEAR) + "-" +
                  (user.service1StartDate.get(Calendar.MONTH) + 1) + "-" +
                  user.service1StartDate.get(Calendar.DAY_OF_MONTH) + "'";
          sqlText = "DELETE FROM 非初期加算テーブル" + whereText + " AND サービス開始年月日=" + startDateText;
          base.s.executeUpdate(sqlText);
          if (user.noSyoki1) {
            sqlText = "INSERT INTO 非初期加算テーブル VALUES (" +
              user.no + "," + user.cityNo + " ," + startDateText + ")";
            base.s.executeUpdate(sqlText);
          }
        }
      }

    // -------- サービス種類更新テーブル (指定月より前の更新データがあるか判定する) --------

      boolean type4Write = false;
      if (!isMultiServiceUser(office, user)) {
        sqlText = "SELECT サービス種類更新テーブル.サービス開始年月日 as サービス種類コード更新年月日  " +
                "FROM サービス種類更新テーブル" + newWhereText + " ORDER BY " +
                "サービス種類更新テーブル.サービス開始年月日";
        ResultSet rs1 = base.s.executeQuery(sqlText);
        while (rs1.next()) {
          Date updateDate = rs1.getDate("サービス種類コード更新年月日");
          Calendar updateDateCal = Calendar.getInstance();
          updateDateCal.setTime(updateDate);
          int uYear = updateDateCal.get(Calendar.YEAR);
          int uMonth = updateDateCal.get(Calendar.MONTH) + 1;
          // This means uYear < year, or the same year with uMonth < month. For 2019-4: a 2019-3
          // row or a 2018-12 row sets it; a 2019-4 or 2019-5 row does not.
          if(uYear <= year && (uYear != year || uMonth <= month) &&
             (uYear != year || uMonth != month)) {
            type4Write = true;
            break;
          }
        }
        rs1.close();
      }

    // -------- サービス種類更新テーブル --------

      if(type4Write) {
        int sYear = user.serviceStartDate.get(Calendar.YEAR);
        int sMonth = user.serviceStartDate.get(Calendar.MONTH) + 1;
        sqlText = "DELETE FROM サービス種類更新テーブル" + newWhereText +
          "  AND YEAR(サービス開始年月日)=" + sYear +
          "  AND MONTH(サービス開始年月日)=" + sMonth;
        base.s.executeUpdate(sqlText);
        // The end date is used only when serviceEnd is 1. Only then must serviceEndDate be set.
        String end = "NULL";
        if (user.serviceEnd == 1) {
          end = "'" + user.serviceEndDate.get(Calendar.YEAR) + "-" +
             (user.serviceEndDate.get(Calendar.MONTH) + 1) + "-" +
              user.serviceEndDate.get(Calendar.DAY_OF_MONTH) + "'";
        }
        sqlText = "INSERT INTO サービス種類更新テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + user.serviceSyuruiCode + ",'" +
          sYear + "-" + sMonth + "-" + user.serviceStartDate.get(Calendar.DAY_OF_MONTH) + "'" +
          "," + user.serviceEnd + "," + end + ")";
        base.s.executeUpdate(sqlText);
      }
      else {
        //利用者テーブルを更新する。
        sqlText =
          "UPDATE 利用者テーブルV41 SET サービス種類コード   = " + user.serviceSyuruiCode +
          " ,サービス開始年月日   ='" + user.serviceStartDate.get(Calendar.YEAR) + "-" +
          (user.serviceStartDate.get(Calendar.MONTH) + 1) + "-" +
          user.serviceStartDate.get(Calendar.DAY_OF_MONTH) +
          "',サービス終了 = " + user.serviceEnd +
          newWhereText;
        base.s.executeUpdate(sqlText);

        // The end date column is written only when serviceEnd is 1. Otherwise the stored value is
        // left as it was.
        if (user.serviceEnd == 1) { //サービス終了日更新
          sqlText =
            "UPDATE 利用者テーブルV41 SET サービス終了年月日 ='" + user.serviceEndDate.get(Calendar.YEAR) + "-" +
            (user.serviceEndDate.get(Calendar.MONTH) + 1) + "-" +
            user.serviceEndDate.get(Calendar.DAY_OF_MONTH) + "' " +
            newWhereText;
          base.s.executeUpdate(sqlText);
        }
      }

    //  -------- サービス種類更新テーブル(２つ目のオブジェクト) --------

      if (user.serviceSyuruiCode1 > 0) {
        int sYear = user.service1StartDate.get(Calendar.YEAR);
        int sMonth = user.service1StartDate.get(Calendar.MONTH) + 1;
        //まず削除
        if(isMultiServiceUser(office, user)) {
          sqlText = "DELETE FROM サービス種類更新テーブル" + newWhereText;
          base.s.executeUpdate(sqlText);
        }
        else {
          //同一開始年月の行を削除（後で挿入）
          sqlText = "DELETE FROM サービス種類更新テーブル" + newWhereText +
            "  AND YEAR(サービス開始年月日)=" + sYear +
            "  AND MONTH(サービス開始年月日)=" + sMonth;
          base.s.executeUpdate(sqlText);
        }
        //次に挿入
        String end = "NULL";
        if (user.service1End == 1) {
          end = "'" + user.service1EndDate.get(Calendar.YEAR) + "-" +
                (user.service1EndDate.get(Calendar.MONTH) + 1) + "-" +
                user.service1EndDate.get(Calendar.DAY_OF_MONTH) + "'";
        }
        sqlText = "INSERT INTO サービス種類更新テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + user.serviceSyuruiCode1 + ",'" +
          sYear + "-" + sMonth + "-" + user.service1StartDate.get(Calendar.DAY_OF_MONTH) + "'" +
          "," + user.service1End + "," + end + ")";
        base.s.executeUpdate(sqlText);
      }
      else {
        //今月開始データを削除
        sqlText = "DELETE FROM サービス種類更新テーブル" + newWhereText +
          "  AND YEAR(サービス開始年月日)=" + year +
          "  AND MONTH(サービス開始年月日)=" + month;
        base.s.executeUpdate(sqlText);
      }
    //  --------- 契約更新テーブル ---------

      int tempYear = user.keiyakuStartDate.get(Calendar.YEAR);
      int tempMonth = user.keiyakuStartDate.get(Calendar.MONTH) + 1;
      String startText = "'" +
                        tempYear + "-" + tempMonth + "-" + user.keiyakuStartDate.get(Calendar.DAY_OF_MONTH) + "'";
      String endText = "null";
      if (user.keiyakuEnd == 1) {
        endText = "'" + user.keiyakuEndDate.get(Calendar.YEAR) + "-" +
                  (user.keiyakuEndDate.get(Calendar.MONTH) + 1) + "-" +
                  user.keiyakuEndDate.get(Calendar.DAY_OF_MONTH) + "'";

      }

      if (type4Write) {
        sqlText = "DELETE FROM 契約更新テーブル" + newWhereText +
          "  AND YEAR(契約開始年月日)=" + tempYear +
          "  AND MONTH(契約開始年月日)=" + tempMonth;
        base.s.executeUpdate(sqlText);
        sqlText = "INSERT INTO 契約更新テーブル VALUES (" +
          user.no + "," + user.cityNo + "," +
             user.keiyakuGensoku + "," + user.keiyakuRyou + "," + user.keiyakuNo + " , " +
             startText + " , " + user.keiyakuEnd + " , " + endText + ")";
        base.s.executeUpdate(sqlText);
      }
      else {
        sqlText =
          "UPDATE 利用者テーブルV41 SET 契約開始年月日 = " + startText +
          ",契約原則   = " + user.keiyakuGensoku +
          ",契約支給量 = " + user.keiyakuRyou +
          ",契約番号   = " + user.keiyakuNo +
          ",契約終了   = " + user.keiyakuEnd +
          " " + newWhereText;
        base.s.executeUpdate(sqlText);
        if (user.keiyakuEnd == 1) { //契約終了日更新
          sqlText =
             "UPDATE 利用者テーブルV41 SET 契約終了年月日 = " + endText + " " + newWhereText;
           base.s.executeUpdate(sqlText);
        }
      }
    //  --------- 契約更新テーブル (２つ目のオブジェクト) ---------

      if (user.keiyaku1StartDate != null) {
        tempYear = user.keiyaku1StartDate.get(Calendar.YEAR);
        tempMonth = user.keiyaku1StartDate.get(Calendar.MONTH) + 1;
        startText =
        "'" + tempYear + "-" + tempMonth + "-" +
        user.keiyaku1StartDate.get(Calendar.DAY_OF_MONTH) + "'";
      endText = "null";
      if (user.keiyaku1End == 1) {
        endText = "'" + user.keiyaku1EndDate.get(Calendar.YEAR) + "-" +
                  (user.keiyaku1EndDate.get(Calendar.MONTH) + 1) + "-" +
                  user.keiyaku1EndDate.get(Calendar.DAY_OF_MONTH) + "'";

      }
        //まず削除
        if(isMultiServiceUser(office, user)) {
          sqlText = "DELETE FROM 契約更新テーブル" + newWhereText;
          base.s.executeUpdate(sqlText);
        }
        else {
          sqlText = "DELETE FROM 契約更新テーブル" + newWhereText +
            "  AND YEAR(契約開始年月日)=" + tempYear +
            "  AND MONTH(契約開始年月日)=" + tempMonth;
          base.s.executeUpdate(sqlText);
        }
        sqlText = "INSERT INTO 契約更新テーブル VALUES (" +
          user.no + "," + user.cityNo + "," +
             user.keiyaku1Gensoku + "," + user.keiyaku1Ryou + "," + user.keiyaku1No + " , " +
             startText + " , " +
             user.keiyaku1End + " , " + endText +
             ")";

        base.s.executeUpdate(sqlText);
      }
      else {
        //今月開始データを削除
        sqlText = "DELETE FROM 契約更新テーブル" + newWhereText +
          "  AND YEAR(契約開始年月日)=" + year +
          "  AND MONTH(契約開始年月日)=" + month;
        base.s.executeUpdate(sqlText);
      }

    // --------- カナテーブル ----------

      sqlText = "DELETE FROM カナテーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.kana.length() > 0) {
        sqlText = "INSERT INTO カナテーブル VALUES (" +
          user.no + "," + user.cityNo + ",?)";
        ps = base.con.prepareStatement(sqlText);
        ps.setString(1, user.kana);
        ps.executeUpdate();
        ps.close();
      }

    // --------- 保護者テーブル ---------

      sqlText = "DELETE FROM 保護者テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      // One row holds both parent fields. It is written if either one is non-empty; parentName and
      // parentKana must not be null.
      if(user.parentName.length() > 0 || user.parentKana.length() > 0) {
        sqlText = "INSERT INTO 保護者テーブル VALUES (" +
          user.no + "," + user.cityNo + ",?,?)";
        ps = base.con.prepareStatement(sqlText);
        ps.setString(1, user.parentName);
        ps.setString(2, user.parentKana);
        ps.executeUpdate();
        ps.close();
      }

    // --------- カスタム上限テーブル ---------

      sqlText = "DELETE FROM カスタム上限テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.customJougen > 0) {
        sqlText = "INSERT INTO カスタム上限テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + user.customJougen + ")";
        base.s.executeUpdate(sqlText);
      }

    //  --------- 多子軽減テーブル . ----------

      sqlText = "DELETE FROM 多子軽減テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.tasiKeigen > 0) {
        sqlText = "INSERT INTO 多子軽減テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + user.tasiKeigen + ")";
        base.s.executeUpdate(sqlText);
      }
    // --------- 重症心身障害児テーブル ----------

      sqlText = "DELETE FROM 重症心身障害児テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      // juusyouSinsin takes precedence (code 1) over nantyou (code 2), so at most one row is
      // written.
      if (user.juusyouSinsin) {
        sqlText = "INSERT INTO 重症心身障害児テーブル VALUES (" +
          user.no + "," + user.cityNo + ", 1)";
        base.s.executeUpdate(sqlText);
      }
      else if (user.nantyou) {
        sqlText = "INSERT INTO 重症心身障害児テーブル VALUES (" +
          user.no + "," + user.cityNo + ", 2)";
        base.s.executeUpdate(sqlText);
      }

    // --------- 複数児童上限額管理テーブル ----------

      sqlText = "DELETE FROM 複数児童上限額管理テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.jougenHukuJidou) {
        sqlText = "INSERT INTO 複数児童上限額管理テーブル VALUES (" +
          user.no + "," + user.cityNo + ", 1)";
        base.s.executeUpdate(sqlText);
      }

    // --------- 上限額管理(被管理事業所)テーブル ----------

      sqlText = "DELETE FROM 上限額被管理事業所テーブルV41" + whereText;
      sqlText = "DELETE FROM 上限額被管理事業所テーブルR01" + whereText;
      base.s.executeUpdate(sqlText);
      // --- 挿入 ---
      for (int i = 0; i < user.jougenNum; i++) {
        if (user.jougenNos[i] > 0) {
          sqlText = "INSERT INTO 上限額被管理事業所テーブルR01 VALUES (" +
            user.no + " , " + user.cityNo + " , " + i + " , " + user.jougenNos[i] + " ,?)";
          ps = base.con.prepareStatement(sqlText);
          ps.setString(1, String.valueOf(user.jougenNames[i]));
          ps.executeUpdate();
          ps.close();
        }
      }

      sqlText = "DELETE FROM リハビリテーション加算テーブルV41" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.rehabili) {
        sqlText = "INSERT INTO リハビリテーション加算テーブルV41 VALUES (" +
          user.no + "," + user.cityNo + " , 1)";
        base.s.executeUpdate(sqlText);
      }

    //  --------- 非雇用契約テーブル ----------

      sqlText = "DELETE FROM 非雇用契約テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.hikoyou) {
        sqlText = "INSERT INTO 非雇用契約テーブル VALUES (" +
          user.no + "," + user.cityNo + " , 1)";
        base.s.executeUpdate(sqlText);
      }

    // ---------- 関係機関連携 -----------

      if (year >= 2018 && (year != 2018 || month >= 4)) {//平成30年4月以降
        user.saveKankeiKikanRenkeiDates(base, yearMonth, oldUser);
      }
      else {
        user.saveKankeiKikanRenkeiDates(base, kendoNendo, oldUser);
      }

    // --------- 帰宅時支援 ----------

      user.saveKitakujisien(base, yearMonth, oldUser);

    // --------- 利用者加算H30テーブル ---------

      sqlText = "DELETE FROM 利用者加算H30テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      // kasanH30Date must not be null when kasanH30 is set.
      if (user.kasanH30) {
        sqlText = "INSERT INTO 利用者加算H30テーブル VALUES (" +
          user.no + "," + user.cityNo + ",'" + user.kasanH30Date.get(Calendar.YEAR) + "-" +
          (user.kasanH30Date.get(Calendar.MONTH) + 1) + "-" + user.kasanH30Date.get(Calendar.DAY_OF_MONTH) + "')";
        base.s.executeUpdate(sqlText);
      }

    // --------- 在宅利用者テーブル ---------

      sqlText = "DELETE FROM 在宅利用者テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (user.zaitaku) {
        sqlText = "INSERT INTO 在宅利用者テーブル VALUES (" +
          user.no + "," + user.cityNo + ",1)";
        base.s.executeUpdate(sqlText);
      }
    // --------- 障害程度区分更新テーブル ----------

      if (user.syogaiKubun1Date != null) {
        int year1 = user.syogaiKubun1Date.get(Calendar.YEAR);
        int month1 = user.syogaiKubun1Date.get(Calendar.MONTH) + 1;
        sqlText = "DELETE FROM 障害程度区分更新テーブル" + whereText +
          "  AND YEAR(更新年月日)=" + year1 +
          "  AND MONTH(更新年月日)=" + month1;
        base.s.executeUpdate(sqlText);
        sqlText = "INSERT INTO 障害程度区分更新テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + user.syogaiKubun1 + ",'" +
          year1 + "-" + month1 + "-" + user.syogaiKubun1Date.get(Calendar.DAY_OF_MONTH) + "')";
        base.s.executeUpdate(sqlText);
      }
      else {
        sqlText = "DELETE FROM 障害程度区分更新テーブル" + whereText +
          "  AND YEAR(更新年月日)=" + year +
          "  AND MONTH(更新年月日)=" + month;
        base.s.executeUpdate(sqlText);
      }

      // --------- 障害程度区分テーブルV41  ----------

      if (oldUser.no != user.no || oldUser.cityNo != user.cityNo || oldUser.syogaiKubun != user.syogaiKubun) {
        sqlText = "DELETE FROM 障害程度区分テーブルV41" + whereText;
        base.s.executeUpdate(sqlText);
        if (user.syogaiKubun > 0) {
          sqlText = "INSERT INTO 障害程度区分テーブルV41 VALUES (" +
            user.no + "," + user.cityNo + "," + user.syogaiKubun + ")";
          base.s.executeUpdate(sqlText);
        }
      }
      // --------- 計画相談支援テーブル ---------

      sqlText = "DELETE FROM 計画相談支援テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      // A row is written if any of the three is set. The booleans are stored as 1 or 0.
      if (user.keikaku || user.keikakuGensan > 0 || user.tokubetutiiki) {
        sqlText = "INSERT INTO 計画相談支援テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + Integer.toString(user.keikaku ? 1 : 0)
          + "," + user.keikakuGensan + "," + Integer.toString(user.tokubetutiiki ? 1 : 0) + ")";
        base.s.executeUpdate(sqlText);
      }

      // --------- 決定サービスコードテーブルV41 ---------

      sqlText = "DELETE FROM 決定サービスコードテーブルV41" + whereText;
      base.s.executeUpdate(sqlText);
      // ketteiCode is kept only for service codes 22 and 41.
      if (user.serviceSyuruiCode == 22 ||
          user.serviceSyuruiCode == 41) {
        sqlText = "INSERT INTO 決定サービスコードテーブルV41 VALUES (" +
          user.no + "," + user.cityNo + "," + user.ketteiCode + ")";
        base.s.executeUpdate(sqlText);
      }
      // **************** 宿泊型テーブル類 ************************
      sqlText = "DELETE FROM 宿泊型利用者テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 宿泊型利用者H30テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 宿泊型利用者テーブル2" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 家賃利用者テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 地域生活テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 精神強度テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 非夜間支援利用者テーブル1" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 非夜間支援利用者テーブル2" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 非夜間支援利用者テーブル3" + whereText;
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 非特別支援利用者テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      // These tables record the negative: a row means the flag is false. The flags default to
      // true, so by default there is no row.
      if (!user.tokubetusien) {
        // 特別支援なし
        sqlText = "INSERT INTO 非特別支援利用者テーブル VALUES (" +
          user.no + "," + user.cityNo + ",1)";
        base.s.executeUpdate(sqlText);
      }
      sqlText = "DELETE FROM 非個別計画利用者テーブル" + whereText;
      base.s.executeUpdate(sqlText);
      if (!user.kobetukeikaku) {
        // 個別計画なし
        sqlText = "INSERT INTO 非個別計画利用者テーブル VALUES (" +
          user.no + "," + user.cityNo + ",1)";
        base.s.executeUpdate(sqlText);
      }

      // 宿泊系のｻｰﾋﾞｽがある場合
      if (user.serviceSyuruiCode == 34 ||
          user.serviceSyuruiCode == 33 ||
          user.serviceSyuruiCode == 61 ||
          user.serviceSyuruiCode == 63) {
        startText = "'" + user.serviceStartDate.get(Calendar.YEAR) + "-" +
                    (user.serviceStartDate.get(Calendar.MONTH) + 1) + "-" +
                    user.serviceStartDate.get(Calendar.DAY_OF_MONTH) + "'";
        endText = "null";
        if (user.serviceEnd == 1) {
          endText = "'" + user.serviceEndDate.get(Calendar.YEAR) + "-" +
                    (user.serviceEndDate.get(Calendar.MONTH) + 1) + "-" +
                    user.serviceEndDate.get(Calendar.DAY_OF_MONTH) + "'";
        }
        String yakatuText = "null";
        if (user.tiikiikouNyuusyo1 != null) {
          yakatuText = "'" + user.tiikiikouNyuusyo1.get(Calendar.YEAR) + "-" +
                       (user.tiikiikouNyuusyo1.get(Calendar.MONTH) + 1) + "-" +
                       user.tiikiikouNyuusyo1.get(Calendar.DAY_OF_MONTH) + "'";
        }
        String taisyoText = "null";
        if (user.tiikiikouTaisyo != null) {
          taisyoText = "'" + user.tiikiikouTaisyo.get(Calendar.YEAR) + "-" +
                       (user.tiikiikouTaisyo.get(Calendar.MONTH) + 1) + "-" +
                       user.tiikiikouTaisyo.get(Calendar.DAY_OF_MONTH) + "'";
        }
        int tyou = 0; // 長期間フラグ
        if (user.tyoukikan) {
          tyou = 1;
        }
        sqlText = "INSERT INTO 宿泊型利用者テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + startText + " , " +
          user.serviceEnd + " , " + endText + " , " + tyou + " , " +
          yakatuText + " , " + taisyoText + ")";
        base.s.executeUpdate(sqlText);
      }
      if (user.serviceSyuruiCode == 34 ||
          user.serviceSyuruiCode == 33) {

        String yakatuText = "null";
        if (user.tiikiikouNyuusyo2 != null) {
          yakatuText = "'" + user.tiikiikouNyuusyo2.get(Calendar.YEAR) + "-" +
                       (user.tiikiikouNyuusyo2.get(Calendar.MONTH) + 1) + "-" +
                       user.tiikiikouNyuusyo2.get(Calendar.DAY_OF_MONTH) + "'";
        }
        sqlText = "INSERT INTO 宿泊型利用者H30テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + yakatuText + "," + user.yakanCode1 + "," +
          user.yakanCode2 + "," + user.yakanCode3 + ")";
        base.s.executeUpdate(sqlText);

        sqlText = "INSERT INTO 宿泊型利用者テーブル2 VALUES (" +
          user.no + "," + user.cityNo + "," + user.chiikiKubun + "," +
          user.shokuinhaiti + ")";
        base.s.executeUpdate(sqlText);

        sqlText = "INSERT INTO 家賃利用者テーブル VALUES (" +
          user.no + "," + user.cityNo + "," +
          user.yachin + ")";
        base.s.executeUpdate(sqlText);

        int seikatu = 0; // 地域生活フラグ
        if (user.tiikiseikatu) {
          seikatu = 1;
        }
        sqlText = "INSERT INTO 地域生活テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + seikatu + ")";
        base.s.executeUpdate(sqlText);

        int strong = 0;
        int kyoudou = 0;
        if (user.seisinsyougai) {
          strong = 1;
        }
        if (user.kyoudokoudou) {
          kyoudou = 1;
        }

        sqlText = "INSERT INTO 精神強度テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + strong + "," + kyoudou + ")";
        base.s.executeUpdate(sqlText);
        if (!user.yakan1) {
          // 夜間支援１なし
          sqlText = "INSERT INTO 非夜間支援利用者テーブル1 VALUES (" +
                    user.no + "," + user.cityNo + ",1)";
          base.s.executeUpdate(sqlText);
        }
        if (!user.yakan2) {
          // 夜間支援２なし
          sqlText = "INSERT INTO 非夜間支援利用者テーブル2 VALUES (" +
                    user.no + "," + user.cityNo + ",1)";
          base.s.executeUpdate(sqlText);
        }
        if (!user.yakan3) {
          // 夜間支援３なし
          sqlText = "INSERT INTO 非夜間支援利用者テーブル3 VALUES (" +
                    user.no + "," + user.cityNo + ",1)";
          base.s.executeUpdate(sqlText);
        }

        // 大規模テーブル
        sqlText = "DELETE FROM 大規模住居減算利用者更新テーブル" + whereText +
          "  AND YEAR(更新年月日)=" + year +
          "  AND MONTH(更新年月日)=" + month;
        base.s.executeUpdate(sqlText);
        // The old user's dated row is removed as well, so moving the date does not leave the
        // earlier month behind. oldUser.daikibo1Date must be set whenever oldUser.daikibo1 is
        // above 0.
        if (user.daikibo1Date != null) {

          if (oldUser.daikibo1 > 0) { // 以前のデータを削除
            int year1 = oldUser.daikibo1Date.get(Calendar.YEAR);
            int month1 = oldUser.daikibo1Date.get(Calendar.MONTH) + 1;
            sqlText = "DELETE FROM 大規模住居減算利用者更新テーブル" + whereText +
              "  AND YEAR(更新年月日)=" + year1 +
              "  AND MONTH(更新年月日)=" + month1;
            base.s.executeUpdate(sqlText);
          }
          int year1 = user.daikibo1Date.get(Calendar.YEAR);
          int month1 = user.daikibo1Date.get(Calendar.MONTH) + 1;
          // 同じ年月のデータがあれば、これを上書きする
          sqlText = "DELETE FROM 大規模住居減算利用者更新テーブル" + whereText +
            "  AND YEAR(更新年月日)=" + year1 +
            "  AND MONTH(更新年月日)=" + month1;
          base.s.executeUpdate(sqlText);
          sqlText = "INSERT INTO 大規模住居減算利用者更新テーブル VALUES (" +
            user.no + "," + user.cityNo + "," + user.daikibo1 + ",'" +
            year1 + "-" + month1 + "-" + user.daikibo1Date.get(Calendar.DAY_OF_MONTH) + "')";
          base.s.executeUpdate(sqlText);
        }

        // 更新テーブルにデータがあればそちらを優先する
        sqlText = "SELECT * FROM 大規模住居減算利用者更新テーブル" + whereText;
        ResultSet rs1 = base.s.executeQuery(sqlText);
        // The base table is rewritten from daikibo only when no update rows remain under
        // whereText. Otherwise it is left as it was.
        if (!rs1.next()) {
          sqlText = "DELETE FROM 大規模住居減算利用者テーブル" + whereText;
          base.s.executeUpdate(sqlText);
          if (user.daikibo > 0) {
            // 大規模住居減算あり
            sqlText = "INSERT INTO 大規模住居減算利用者テーブル VALUES (" +
              user.no + "," + user.cityNo + "," + user.daikibo + ")";
            base.s.executeUpdate(sqlText);
          }
        }
        rs1.close();
      }
    // --------- 関連テーブルのキー変更 ----------

      if (oldUser.no != user.no || oldUser.cityNo != user.cityNo) {
        keyText = "受給者証番号 = " + user.no + " ,市町村番号   = " + user.cityNo + " ";
        try {
          sqlText = "UPDATE 障害程度区分更新テーブル SET " + keyText + whereText;
          base.s.executeUpdate(sqlText);

          sqlText = "UPDATE サービス種類更新テーブル SET " + keyText + whereText;
          base.s.executeUpdate(sqlText);

          sqlText = "UPDATE 契約更新テーブル SET " + keyText + whereText;
          base.s.executeUpdate(sqlText);

          sqlText = "UPDATE 大規模住居減算利用者更新テーブル SET " + keyText + whereText;
          base.s.executeUpdate(sqlText);
        }
        catch(Exception e) {
          e.printStackTrace();
        }


      // --------- 実績テーブルの変更 ----------

        sqlText = "DELETE FROM 実績テーブルV41" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 実績テーブルV41 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 送迎テーブルの変更 ----------

        sqlText = "DELETE FROM 送迎テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 送迎テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 上限金額管理テーブルの変更 ----------

        sqlText = "DELETE FROM 上限額管理テーブルV41" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 上限額管理テーブルV41 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

        sqlText = "DELETE FROM 上限額管理テーブル2V41" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 上限額管理テーブル2V41 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 時間テーブルの変更 ----------

        sqlText = "DELETE FROM 時間テーブルV41" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 時間テーブルV41 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 施設外差分テーブルの変更 ----------

        sqlText = "DELETE FROM 施設外差分テーブルV41" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 施設外差分テーブルV41 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 未計画テーブルの変更 ----------

        sqlText = "DELETE FROM 未計画テーブルV41" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 未計画テーブルV41 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 計画相談支援テーブル1の変更 ----------

        sqlText = "DELETE FROM 計画相談支援テーブル1" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 計画相談支援テーブル1 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 計画相談支援テーブル2の変更 ----------

        sqlText = "DELETE FROM 計画相談支援テーブル2" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 計画相談支援テーブル2 SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 実費算定額テーブルの変更 ----------

        sqlText = "DELETE FROM 実費算定額テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 実費算定額テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 児童実績テーブルの変更 ----------

        sqlText = "DELETE FROM 児童実績テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 児童実績テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 関係機関連携1テーブルの変更 ----------

        sqlText = "DELETE FROM 関係機関連携1テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 関係機関連携1テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 関係機関連携2テーブルの変更 ----------

        sqlText = "DELETE FROM 関係機関連携2テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 関係機関連携2テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 関係機関連携1H30テーブルの変更 ----------

        sqlText = "DELETE FROM 関係機関連携1H30テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 関係機関連携1H30テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 関係機関連携2H30テーブルの変更 ----------

        sqlText = "DELETE FROM 関係機関連携2H30テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 関係機関連携2H30テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);

      // --------- 帰宅時支援加算テーブルの変更 ----------

        sqlText = "DELETE FROM 帰宅時支援加算テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 帰宅時支援加算テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);
      }
      // Commit first, then restore auto-commit for other callers.
      base.con.commit();
      base.con.setAutoCommit(true);

      // rowNoHashの更新
      if (oldUser.no == user.no && oldUser.cityNo == user.cityNo)
        return 0;
      Integer rowNoInteger = base.rowNoHash.get(Long.toString(oldUser.no) + " " + Long.toString(oldUser.cityNo));
      int rowNo = rowNoInteger.intValue();
      base.rowNoHash.remove(Long.toString(oldUser.no) + " " + Long.toString(oldUser.cityNo));
      base.rowNoHash.put(Long.toString(user.no) + " " + Long.toString(user.cityNo), rowNo);

    }
    catch (Exception e) {
      // sqlText is the last statement tried, which is printed for diagnosis. Rollback errors are
      // only printed, and the result is still -1.
      e.printStackTrace();
      System.err.println(sqlText);
      try{
        base.con.rollback();
        base.con.setAutoCommit(true);
      }
      catch (Exception e1) {
        e1.printStackTrace();
      }
      return -1;
    }
    return 0;
  }
}
