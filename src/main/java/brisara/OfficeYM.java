/*
 * Loads, saves and clears one office's settings, which are spread over many tables keyed by a 年月
 * date set to the first of a month. getOffice builds an Office from the main table row nearest the
 * requested month, found through getQueryString. It then fills the remaining fields table by
 * table; each lookup resolves its own nearest month, and several fall back to an undated table
 * with a related name. setOffice writes the Office back under office.year/office.month by deleting
 * that month's rows and inserting new ones. reset deletes that month from every dated table, and
 * all three share the DataBase's one Connection and Statement.
 */
package brisara;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//-------------------------------------------------------------------------------------------------
//OfficeYM
//-------------------------------------------------------------------------------------------------
public class OfficeYM extends Office {

	//----------------------------------------------------------------------
	// static field
	//----------------------------------------------------------------------
	// [TABLE NAME]
	static final String OFFICE_TABLE_YM = "事業所テーブル年月";
	/**
	 * Holds one address, phone and name row per month, keyed by 年月 alone, so getOffice reads at
	 * most one row from it.
	 */
	static final String OFFICE_JUUSYO_TABLE_YM = "事業所住所テーブル年月";
	/**
	 * Holds several codes per month, one row each; getOffice collects them into office.syuruis,
	 * and their values later choose the City tables and gate other lookups.
	 */
	static final String SYURUI_TABLE_YM = "サービス種類テーブル年月";
	static final String KASAN_TABLE_YM = "事業所加算テーブル年月";
	static final String SHOKUINHAITI_TABLE_YM = "職員配置テーブル年月";
	/**
	 * Holds one mode value per month; getOffice maps 0, 1 and any other value onto the
	 * kikantyouka41/42/43 flags and kikantyoukaAuto.
	 */
	static final String KIKANTYOUKA_TABLE_YM = "期間超過テーブル年月";
	static final String CHIIKIKUBUN_TABLE_YM = "地域区分テーブル年月";
	static final String DAIKIBO_TABLE_YM = "大規模住居減算テーブル年月";
	static final String YACHIN_TABLE_YM = "家賃テーブル年月";
	/**
	 * List form of YACHIN_TABLE_YM: this table holds many 家賃 values per month for office.yachins,
	 * while YACHIN_TABLE_YM holds the single scalar office.yachin.
	 */
	static final String YACHINS_TABLE_YM = "家賃sテーブル年月";
	static final String HOUKATU_TABLE_YM = "包括テーブル年月";
	static final String CHIIKI53_TABLE_YM = "地域移行テーブル年月";
	static final String SYOGUUKAIZEN_TABLE_YM = "処遇改善テーブル年月";
	static final String SYOGUUYOUKEN_TABLE_YM = "キャリアパス要件テーブル年月";
	static final String SYOGUU_SYURUI_TABLE_YM = "処遇改善サービス種類テーブル年月";
	static final String SYOGUUR01_TABLE_YM = "特定処遇改善テーブル年月";
	static final String SYOGUUR01_SYURUI_TABLE_YM = "特定処遇改善サービス種類テーブル年月";
	static final String SOUGEI2_TABLE_YM = "送迎加算２テーブル年月";
	static final String TANTEI_TABLE_YM = "短時間定着テーブル年月";
	static final String OFFICEH27_TABLE_YM = "事業所H27テーブル年月";
	static final String OFFICEH30_22_TABLE_YM = "事業所H30_22テーブル年月";
	static final String OFFICEH30_41_TABLE_YM = "事業所H30_41テーブル年月";
	static final String OFFICEH30_42_TABLE_YM = "事業所H30_42テーブル年月";
	static final String OFFICEH30_43_TABLE_YM = "事業所H30_43テーブル年月";
	static final String OFFICEH30_45_TABLE_YM = "事業所H30_45テーブル年月";
	static final String OFFICEH30_46_TABLE_YM = "事業所H30_46テーブル年月";
	static final String OFFICEH30_47_TABLE_YM = "事業所H30_47テーブル年月";
	static final String OFFICEH30_47_TABLE2_YM = "事業所H30_47テーブル2年月";
	
	/**
	 * The three change tables below are read for the exact month the main row came from, not the
	 * nearest month, and each stores a day of the month next to the new value.
	 */
	static final String FUKUSISENMONHENKOU_TABLE_YM = "福祉専門変更テーブル年月";
	static final String SHOKUINHAITIHENKOU_TABLE_YM = "職員配置変更テーブル年月";
	static final String CHINGINAHENKOU_TABLE_YM = "賃金A変更テーブル年月";
	
	static final String OFFICEJ_TABLE_YM = "児童事業所テーブル年月";
	static final String OFFICEJ30_TABLE_YM = "児童事業所H30テーブル年月";
	static final String OFFICEJ30_TABLE2_YM = "児童事業所H30テーブル2年月";
	/**
	 * Its two columns override sidouinkahai63_1/63_2 only when they are 0 or greater, so the -1
	 * default in its CREATE statement means that the value from OFFICEJ_TABLE_YM and
	 * OFFICEJ30_TABLE2_YM stands.
	 */
	static final String OFFICEJ30_TABLE3_YM = "児童事業所H30テーブル3年月";
	static final String OFFICEJ30_TABLE4_YM = "児童事業所H30テーブル4年月";
	static final String OFFICEJ30_TABLE5_YM = "児童事業所H30テーブル5年月";
	
	static final String HOHOUSENMON_TABLE_YM = "保訪専門テーブル年月";
		
	static final String OFFICE_KYOUSEI_TABLE_YM = "共生型事業所テーブル年月";
	
	static final String JUUSYOUSINSINTEIIN_TABLE_YM = "重症心身定員テーブル年月";
	static final String JUUSYOUSINSIN_TABLE_YM = "重症心身テーブル年月";
	static final String OYATU_TABLE_YM = "おやつテーブル年月";
	static final String ISIMIHAITI_TABLE_YM = "医師未配置テーブル年月";
	
	// [CREATE TABLE SQL]
	static final String CREATE_OFFICE_TABLE_YM =
		"CREATE TABLE "
		+ OFFICE_TABLE_YM
		+ "("
		+ "年月             DATE NOT NULL PRIMARY KEY, "
		+ "事業所番号       BIGINT, "
		+ "名称             VARCHAR(50), "
		+ "都道府県         VARCHAR(50), "
		+ "市町村           VARCHAR(50), "
		+ "地域区分         INT DEFAULT 1, "
		+ "定員             INT DEFAULT 1, "
		+ "職員配置基準     INT DEFAULT 1, "
		+ "福祉専門職員     INT DEFAULT 0, "
		+ "地方公共団体     INT DEFAULT 0, "
		+ "生活指導員等欠員 INT DEFAULT 0, "
		+ "開始時間         TIME DEFAULT '8:30', "
		+ "終了時間         TIME DEFAULT '17:00', "
		+ "休日開始時間     TIME DEFAULT '8:30', "
		+ "休日終了時間     TIME DEFAULT '17:00')";
	/**
	 * setOffice inserts with positional VALUES lists, so the column order in each CREATE statement
	 * must match the order of values in the matching INSERT; reordering columns here silently
	 * shifts the stored values.
	 */
	static final String CREATE_OFFICE_JUUSYO_TABLE_YM =
		"CREATE TABLE "
		+ OFFICE_JUUSYO_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "住所 VARCHAR(150), "
		+ "電話番号 VARCHAR(50), "
		+ "氏名 VARCHAR(50))";
	/**
	 * The (年月, code) key allows many rows per month but rejects the same code twice in one month,
	 * so a repeated code in office.syuruis makes the INSERT fail and rolls back this table's
	 * changes.
	 */
	static final String CREATE_SYURUI_TABLE_YM =
	"CREATE TABLE "
	+ SYURUI_TABLE_YM
	+ "(年月 DATE NOT NULL, "
	+ "サービス種類コード INT DEFAULT 0, "
	+ "PRIMARY KEY (年月, サービス種類コード))";
	/**
	 * Code 0 has a reserved use here: setOffice always adds one 0 row per month, and getOffice
	 * skips 0 when it reads the rows, so office.kasans must not contain 0 or the key would reject
	 * the duplicate.
	 */
	static final String CREATE_KASAN_TABLE_YM =
	"CREATE TABLE "
	+ KASAN_TABLE_YM
	+ "(年月 DATE NOT NULL, "
	+ "コード INT DEFAULT 0, "
	+ "PRIMARY KEY (年月, コード))";
	/**
	 * Uses the same list layout as the service type table: many 職員配置 values per month, unique
	 * within a month.
	 */
	static final String CREATE_SHOKUINHAITI_TABLE_YM =
		"CREATE TABLE "
		+ SHOKUINHAITI_TABLE_YM
		+ "(年月 DATE NOT NULL, "
		+ "職員配置 INT DEFAULT 0, "
		+ "PRIMARY KEY (年月, 職員配置))";
	/**
	 * The default of 2 matches the auto branch of getOffice's switch, so a row inserted without
	 * this column reads back as auto mode.
	 */
	static final String CREATE_KIKANTYOUKA_TABLE_YM =
		"CREATE TABLE "
		+ KIKANTYOUKA_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "期間超過 INT DEFAULT 2)";
	/**
	 * List table for office.chiikiKubuns, separate from the single 地域区分 column of the main table,
	 * which feeds chiikiKubun23.
	 */
	static final String CREATE_CHIIKIKUBUN_TABLE_YM =
	"CREATE TABLE "
	+ CHIIKIKUBUN_TABLE_YM
	+ "(年月 DATE NOT NULL, "
	+ "地域区分 INT DEFAULT 0, "
	+ "PRIMARY KEY (年月, 地域区分))";
	 /**
	  * Holds one scalar per month; its undated fallback table is read by getOffice when no dated
	  * row qualifies.
	  */
	 static final String CREATE_DAIKIBO_TABLE_YM =
		"CREATE TABLE "
		+ DAIKIBO_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "大規模住居減算 INT DEFAULT 0)";
	static final String CREATE_YACHIN_TABLE_YM =
		"CREATE TABLE "
		+ YACHIN_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "家賃 INT DEFAULT 0)";
	/**
	 * Composite key: each 家賃 value may appear once per month, so duplicates in office.yachins make
	 * the save of this table fail.
	 */
	static final String CREATE_YACHINS_TABLE_YM =
		"CREATE TABLE "
		+ YACHINS_TABLE_YM
		+ "(年月 DATE NOT NULL, "
		+ "家賃 INT DEFAULT 0, "
		+ "PRIMARY KEY (年月, 家賃))";
	/**
	 * Holds one scalar per month; getOffice falls back to 包括テーブル when this table has no row on the
	 * chosen side.
	 */
	static final String CREATE_HOUKATU_TABLE_YM =
		"CREATE TABLE "
		+ HOUKATU_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "包括型 INT DEFAULT 0)";
	/**
	 * Has no undated fallback; without a qualifying row, office.chiiki53 keeps its previous value.
	 */
	static final String CREATE_CHIIKI53_TABLE_YM =
		"CREATE TABLE "
		+ CHIIKI53_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "サービス費 INT DEFAULT 1)";
	/**
	 * A positive 処遇改善 value is what makes getOffice read SYOGUU_SYURUI_TABLE_YM at all.
	 */
	static final String CREATE_SYOGUUKAIZEN_TABLE_YM =
		"CREATE TABLE "
		+ SYOGUUKAIZEN_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "処遇改善 INT DEFAULT 0)";
	static final String CREATE_SYOGUUYOUKEN_TABLE_YM =
		"CREATE TABLE "
		+ SYOGUUYOUKEN_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "要件 INT DEFAULT 2)";
	/**
	 * This list is loaded only when syoguuKaizen is positive, though setOffice writes it whatever
	 * syoguuKaizen holds.
	 */
	static final String CREATE_SYOGUU_SYURUI_TABLE_YM =
	"CREATE TABLE "
	+ SYOGUU_SYURUI_TABLE_YM
	+ "(年月 DATE NOT NULL, "
	+ "サービス種類コード INT DEFAULT 0, "
	+ "PRIMARY KEY (年月, サービス種類コード))";
	/**
	 * A positive value here makes getOffice read SYOGUUR01_SYURUI_TABLE_YM; there is no undated
	 * fallback.
	 */
	static final String CREATE_SYOGUUR01_TABLE_YM =
		"CREATE TABLE "
		+ SYOGUUR01_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "特定処遇改善 INT DEFAULT 0)";
	static final String CREATE_SYOGUUR01_SYURUI_TABLE_YM =
	"CREATE TABLE "
	+ SYOGUUR01_SYURUI_TABLE_YM
	+ "(年月 DATE NOT NULL, "
	+ "サービス種類コード INT DEFAULT 0, "
	+ "PRIMARY KEY (年月, サービス種類コード))";
	static final String CREATE_SOUGEI2_TABLE_YM =
		"CREATE TABLE "
		+ SOUGEI2_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "送迎加算２あり INT DEFAULT 0)";
	/**
	 * Holds the two values getOffice copies to office.tanjikan and office.teichaku; when both this
	 * table and its undated fallback are empty, both are set to 0.
	 */
	static final String CREATE_TANTEI_TABLE_YM =
		"CREATE TABLE "
		+ TANTEI_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "短時間 INT DEFAULT 0, "
		+ "定着   INT DEFAULT 0)";
	/**
	 * Holds five ints that getOffice copies to fukusisenmonH27, sougeiH27, tanjikanH27,
	 * teichakuH27 and tokutei in this column order, and setOffice writes them back in the same
	 * order.
	 */
	static final String CREATE_OFFICEH27_TABLE_YM =
		"CREATE TABLE "
		+ OFFICEH27_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "福祉専門職員H27  INT DEFAULT 0, "
		+ "送迎加算H27      INT DEFAULT 0, "
		+ "平均利用時間H27  INT DEFAULT 0, "
		+ "就労定着実績H27  INT DEFAULT 0, "
		+ "特定事業所       INT DEFAULT 0)";
	
	/**
	 * The 22, 41 and 42 tables share one layout of a capacity and a headcount, each feeding its
	 * own pair of syuurou fields.
	 */
	static final String CREATE_OFFICEH30_22_TABLE_YM =
			"CREATE TABLE "
			+ OFFICEH30_22_TABLE_YM
			+ "(年月 DATE NOT NULL PRIMARY KEY, "
			+ "就労定員      INT DEFAULT 0, "
			+ "就労人数      INT DEFAULT 0)";
	static final String CREATE_OFFICEH30_41_TABLE_YM =
			"CREATE TABLE "
			+ OFFICEH30_41_TABLE_YM
			+ "(年月 DATE NOT NULL PRIMARY KEY, "
			+ "就労定員      INT DEFAULT 0, "
			+ "就労人数      INT DEFAULT 0)";
	static final String CREATE_OFFICEH30_42_TABLE_YM =
			"CREATE TABLE "
			+ OFFICEH30_42_TABLE_YM
			+ "(年月 DATE NOT NULL PRIMARY KEY, "
			+ "就労定員      INT DEFAULT 0, "
			+ "就労人数      INT DEFAULT 0)";
	static final String CREATE_OFFICEH30_43_TABLE_YM =
		"CREATE TABLE "
		+ OFFICEH30_43_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "就労定着実績  INT DEFAULT 1)";
	/**
	 * The first column feeds office.roudouJikan; the other two feed syuurouATeiin and
	 * syuurouANinzuu.
	 */
	static final String CREATE_OFFICEH30_45_TABLE_YM =
		"CREATE TABLE "
		+ OFFICEH30_45_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "平均労働時間  INT DEFAULT 1, "
		+ "就労定員      INT DEFAULT 0, "
		+ "就労人数      INT DEFAULT 0)";
	/**
	 * The first column feeds office.koutin; the other two feed syuurouBTeiin and syuurouBNinzuu.
	 */
	static final String CREATE_OFFICEH30_46_TABLE_YM =
		"CREATE TABLE "
		+ OFFICEH30_46_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "平均工賃月額  INT DEFAULT 1, "
		+ "就労定員      INT DEFAULT 0, "
		+ "就労人数      INT DEFAULT 0)";
	static final String CREATE_OFFICEH30_47_TABLE_YM =
		"CREATE TABLE "
		+ OFFICEH30_47_TABLE_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "就労定着率  INT DEFAULT 1)";
	static final String CREATE_OFFICEH30_47_TABLE2_YM =
		"CREATE TABLE "
		+ OFFICEH30_47_TABLE2_YM
		+ "(年月 DATE NOT NULL PRIMARY KEY, "
		+ "利用者数  INT DEFAULT 1)";
	
	/**
	 * Holds one change per month: the day it takes effect and the new 福祉専門職員 value; setOffice
	 * writes a row only when fukusisenmonHenkouAri is set.
	 */
	static final String CREATE_FUKUSISENMONHENKOU_TABLE_YM =
			"CREATE TABLE "
			+ FUKUSISENMONHENKOU_TABLE_YM
			+ "(年月 DATE NOT NULL PRIMARY KEY, "
			+ "日           INT DEFAULT 0, "
			+ "福祉専門職員 INT DEFAULT 0)";
	/**
	 * Holds the same kind of change as the 福祉専門 table, for 職員配置; getOffice applies it to
	 * office.shokuinhaiti.
	 */
	static final String CREATE_SHOKUINHAITIHENKOU_TABLE_YM =
	"CREATE TABLE "
	+ SHOKUINHAITIHENKOU_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "日       INT DEFAULT 0, "
	+ "職員配置 INT DEFAULT 0)";
	/**
	 * Holds a change record whose コード is an add-on code; getOffice puts it into office.kasans in
	 * place of codes 455290 to 455294.
	 */
	static final String CREATE_CHINGINAHENKOU_TABLE_YM =
	"CREATE TABLE "
	+ CHINGINAHENKOU_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "日     INT DEFAULT 0, "
	+ "コード INT DEFAULT 0)";
	
	/**
	 * Its single 指導員加配加算 column seeds both sidouinkahai61_1 and sidouinkahai63_1 on load, while
	 * setOffice writes back only sidouinkahai61_1.
	 */
	static final String CREATE_OFFICEJ_TABLE_YM =
	"CREATE TABLE "
	+ OFFICEJ_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "有資格者           INT DEFAULT 0, "
	+ "管理責任者専任加算 INT DEFAULT 0, "
	+ "指導員加配加算     INT DEFAULT 0)";
	/**
	 * Only the first three columns are read by getOffice; setOffice always writes 0 into 看護職員加配加算,
	 * because kangosyokuin61/63 are kept in OFFICEJ30_TABLE4_YM instead.
	 */
	static final String CREATE_OFFICEJ30_TABLE_YM =
	"CREATE TABLE "
	+ OFFICEJ30_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "未就学           INT DEFAULT 1, "
	+ "区分             INT DEFAULT 1, "
	+ "平日時間         INT DEFAULT 1, "
	+ "看護職員加配加算 INT DEFAULT 0)";
	/**
	 * On load this value may be derived from the OFFICEJ_TABLE_YM value when it is 0; see the two
	 * switches in getOffice.
	 */
	static final String CREATE_OFFICEJ30_TABLE2_YM =
	"CREATE TABLE "
	+ OFFICEJ30_TABLE2_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "指導員加配加算2 INT DEFAULT 0)";
	static final String CREATE_OFFICEJ30_TABLE3_YM =
	"CREATE TABLE "
	+ OFFICEJ30_TABLE3_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "指導員加配加算1 INT DEFAULT -1, "
	+ "指導員加配加算2 INT DEFAULT -1)";
	/**
	 * Keeps separate 61 and 63 values, read into kangosyokuin61 and kangosyokuin63.
	 */
	static final String CREATE_OFFICEJ30_TABLE4_YM =
	"CREATE TABLE "
	+ OFFICEJ30_TABLE4_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "看護職員加配加算61 INT DEFAULT 0, "
	+ "看護職員加配加算63 INT DEFAULT 0)";
	static final String CREATE_OFFICEJ30_TABLE5_YM =
	"CREATE TABLE "
	+ OFFICEJ30_TABLE5_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "特別支援加算61 INT DEFAULT 0, "
	+ "特別支援加算63 INT DEFAULT 0)";
	
	static final String CREATE_HOHOUSENMON_TABLE_YM =
	"CREATE TABLE "
	+ HOHOUSENMON_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "保訪専門 INT DEFAULT 0)";
	
	static
	final String CREATE_OFFICE_KYOUSEI_TABLE_YM =
	"CREATE TABLE "
	+ OFFICE_KYOUSEI_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "共生型加算 INT DEFAULT 0)";
	
	/**
	 * The default of 5 applies only to rows inserted without this column; setOffice always
	 * supplies juusyouSinsinTeiin.
	 */
	static final String CREATE_JUUSYOUSINSINTEIIN_TABLE_YM =
	"CREATE TABLE "
	+ JUUSYOUSINSINTEIIN_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "定員 INT DEFAULT 5)";
	static final String CREATE_JUUSYOUSINSIN_TABLE_YM =
	"CREATE TABLE "
	+ JUUSYOUSINSIN_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "主たる障害種別 INT DEFAULT 1)";
	static final String CREATE_OYATU_TABLE_YM =
	"CREATE TABLE "
	+ OYATU_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "おやつ有   INT DEFAULT 0, "
	+ "おやつ単価 INT DEFAULT 0)";
	/**
	 * getOffice sets isiMihaiti to 0 when no row qualifies, so there is no undated fallback for
	 * it.
	 */
	static final String CREATE_ISIMIHAITI_TABLE_YM =
	"CREATE TABLE "
	+ ISIMIHAITI_TABLE_YM
	+ "(年月 DATE NOT NULL PRIMARY KEY, "
	+ "医師未配置 INT DEFAULT 0)";
	
	//----------------------------------------------------------------------
	// method
	//----------------------------------------------------------------------
	// [load]
	static Office getOffice(DataBase dataBase, int year, int month, boolean greater) {

		// Builds an Office for year/month, with greater choosing whether each lookup takes the
		// nearest month at or after, or at or before, that month. It returns null when the main
		// table has no qualifying row. Any exception, including one from SQL or a
		// NumberFormatException from the city code parse, is printed and ends the process with
		// status 1, so callers never receive an exception.
		Statement s = dataBase.s;
		
		try {

			// 事業所テーブル年月(value)
			//-----------------------------------------
			// ・読み込み
			//-----------------------------------------
			String query01 = getQueryString(OFFICE_TABLE_YM, year, month, greater);
			// The main table's 年月 primary key means the joined lookup returns at most one row; if
			// it returns none, control skips to the close and null return at the end.
			ResultSet rs01 = s.executeQuery(query01);
			if (rs01.next()) {
					long no = rs01.getLong("事業所番号");
					String name = rs01.getString("名称");
					String ken = rs01.getString("都道府県");
					String city = rs01.getString("市町村");
					int chiikiKubun23 = rs01.getInt("地域区分");
					int teiin = rs01.getInt("定員");
					int shokuinhaiti = rs01.getInt("職員配置基準");
					int fukusisenmon = rs01.getInt("福祉専門職員");
					int chikoutai = rs01.getInt("地方公共団体");
					int ketuin = rs01.getInt("生活指導員等欠員");
					Time startTime = rs01.getTime("開始時間");
					Time endTime = rs01.getTime("終了時間");
					Time startTime2 = rs01.getTime("休日開始時間");
					Time endTime2 = rs01.getTime("休日終了時間");
					// This is the 年月 of the row actually matched, which can differ from
					// year/month; it becomes loadYear/loadMonth and anchors the change-table
					// lookups below.
					Date yearMonthSql = rs01.getDate("年月");
					Calendar yearMonth = Calendar.getInstance();
					yearMonth.setTime(yearMonthSql);
					Calendar start = Calendar.getInstance();
					Calendar end = Calendar.getInstance();
					start.setTime(startTime);
					end.setTime(endTime);
					Calendar start2 = Calendar.getInstance();
					Calendar end2 = Calendar.getInstance();
					start2.setTime(startTime2);
					end2.setTime(endTime2);
					// Closed before the next query because every lookup here reuses the same
					// Statement.
					rs01.close();
				// Office
				//-----------------------------------------
				// ・インスタンス生成（Officeクラス）
				//-----------------------------------------
				int chiikiKubun24 = 21;
				// These two constructor arguments are provisional: chiikiKubun24 is replaced for
				// CityJ offices or when the city is found, and chiikiKubun27 is always recomputed
				// from chiikiKubun24 further down.
				int chiikiKubun27 = 20;
				Office office = new Office(no, name, ken, city, chiikiKubun23, chiikiKubun24, chiikiKubun27, teiin, shokuinhaiti, fukusisenmon, chikoutai, ketuin, start, end, dataBase);
				office.startTime2 = start2;
				office.endTime2 = end2;
				// year/month keep the requested month, which setOffice later uses as its save key,
				// while loadYear/loadMonth record which month the main row came from.
				office.year = year;
				office.month = month;
				office.chiikiKubun30 = 20;
				office.loadYear = yearMonth.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence the +1; a row dated in April gives MONTH 3,
				// so loadMonth is 4.
				office.loadMonth = yearMonth.get(Calendar.MONTH)+1;
				
				// 事業所住所テーブル年月(value)
				//-----------------------------------------
				// ・住所を設定
				//-----------------------------------------
				// getOffice()でoffice.juusyoを設定
				String query02 = getQueryString(OFFICE_JUUSYO_TABLE_YM, year, month, greater);
				ResultSet rs02 = s.executeQuery(query02);
				if (rs02.next()) {
					String juusyo = rs02.getString("住所");
					String tel = rs02.getString("電話番号");
					String simei = rs02.getString("氏名");
					office.juusyo = juusyo;
					office.tel = tel;
					office.simei = simei;
					rs02.close();
				} else {
					rs02.close();
					// Falls back to the undated table and uses only its first row; if that table
					// is empty too, juusyo, tel and simei keep the values they already had.
					ResultSet rs03 = s.executeQuery("SELECT * FROM 事業所住所テーブル");
					if (rs03.next()) {
						String juusyo = rs03.getString("住所");
						String tel = rs03.getString("電話番号");
						String simei = rs03.getString("氏名");
						office.juusyo = juusyo;
						office.tel = tel;
						office.simei = simei;
					}
					rs03.close();
				}
				
				// サービス種類テーブル年月(value)
				//-----------------------------------------
				// ・リスト生成（syurui）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.syuruisを追加
				String query03 = getQueryString(SYURUI_TABLE_YM, year, month, greater);
				ResultSet rs04 = s.executeQuery(query03);
				// Appends one code per row; an empty result leaves syuruis empty, and every later
				// syuruis.contains test then fails.
				while (rs04.next()) {
						office.syuruis.add(rs04.getInt("サービス種類コード"));
				}
				rs04.close();
				
				// City
				//-----------------------------------------
				// ・インスタンス生成
				//-----------------------------------------
				City city2 = new City();
				// Any of codes 61, 63, 64 or 55 switches to the CityJ tables and to the defaults
				// 88 and 8, which remain only if the city searches below find no match.
				if (office.syuruis.contains(61)
					|| office.syuruis.contains(63)
					|| office.syuruis.contains(64)
					|| office.syuruis.contains(55)) {
					city2 = new CityJ();
					office.chiikiKubun24 = 88;
					office.chiikiKubun30 = 8;
				}
				
				// City.kens
				//-----------------------------------------
				// ・座標iを求める（都道府県）
				//-----------------------------------------
				int i = 0;
				// If the prefecture name is not in City.kens, i stays 0 and the city is searched
				// in the first prefecture's list.
				for (int k = 0; k < City.kens.length; k++) {
					if (City.kens[k].equals(office.ken)) {
						i = k;
						break;
					}
				}
				
				// city2.chiikiKubun24
				//-----------------------------------------
				// 地域区分を求める
				//-----------------------------------------
				// [注意]
				// chiikiKubun24[i][k][0]が市町村名
				// chiikiKubun24[i][k][1]が地域区分
				for (int k = 0; k < city2.chiikiKubun24[i].length; k++) {
					if (city2.chiikiKubun24[i][k][0].equals(office.city)) {
						// The code is stored as text; a non-numeric entry throws
						// NumberFormatException, which the outer catch turns into process exit.
						int code = Integer.parseInt(city2.chiikiKubun24[i][k][1]);
						office.chiikiKubun24 = code;
						break;
					}
				}
				// Must run after the loop above so it sees the final chiikiKubun24, whether that
				// is a matched code, 21 or 88.
				office.chiikiKubun27 = city2.getChiikiKubun27(office.chiikiKubun24);

				// city2.chiikiKubun30
				//-----------------------------------------
				// 地域区分を求める
				//-----------------------------------------
				// [注意]
				// chiikiKubun30[i][k][0]が市町村名
				// chiikiKubun30[i][k][1]が地域区分
				for (int k = 0; k < city2.chiikiKubun30[i].length; k++) {
					// Searched separately from the chiikiKubun24 table, so the two codes can come
					// from different entries; an unmatched city keeps 20, or 8 for CityJ.
					if (city2.chiikiKubun30[i][k][0].equals(office.city)) {
						int code = Integer.parseInt(city2.chiikiKubun30[i][k][1]);
						office.chiikiKubun30 = code;
						break;
					}
				}

				// 事業所加算テーブル年月（value）
				//-----------------------------------------
				// ・リスト生成（kasan）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.kasansを追加
				String query04 = getQueryString(KASAN_TABLE_YM, year, month, greater);
				ResultSet rs05 = s.executeQuery(query04);
				while (rs05.next()) {
					int kasan = rs05.getInt("コード");
					// Code 0 is the placeholder row that setOffice writes for every month, and
					// 6880 is dropped as well, so neither code reaches office.kasans.
					if (kasan == 0 || kasan == 6880) continue;
					office.kasans.add(kasan);
				}
				rs05.close();

				// 職員配置テーブル年月(value)
				//-----------------------------------------
				// ・リスト生成（shokuinhaitis）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.shokuinhaitisを追加
				String query05 = getQueryString(SHOKUINHAITI_TABLE_YM, year, month, greater);
				ResultSet rs06 = s.executeQuery(query05);
				while (rs06.next()) {
					office.shokuinhaitis.add(rs06.getInt("職員配置"));
				}
				rs06.close();

				// 期間超過テーブル年月（value）
				//-----------------------------------------
				// ・期間超過を設定
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.kikantyouka41,42,43を設定
				office.kikantyoukaAuto = true;
				String query06 = getQueryString(KIKANTYOUKA_TABLE_YM, year, month, greater);
				ResultSet rs07 = s.executeQuery(query06);
				while (rs07.next()) {
					int kikantyouka = rs07.getInt("期間超過");
					switch (kikantyouka) {
						// Cases 0 and 1 set all three flags to the same value and turn auto off; 2
						// and any other value leave the flags as they were and keep auto on.
						// setOffice saves only kikantyouka43 back, so values of 41 or 42 that
						// differ from it are not kept.
						case 0:
							office.kikantyouka41 = false;
							office.kikantyouka42 = false;
							office.kikantyouka43 = false;
							office.kikantyoukaAuto = false;
							break;
						case 1:
							office.kikantyouka41 = true;
							office.kikantyouka42 = true;
							office.kikantyouka43 = true;
							office.kikantyoukaAuto = false;
							break;
						case 2:
							office.kikantyoukaAuto = true;
							break;
						default:
							office.kikantyoukaAuto = true;
							break;
					}
				}
				rs07.close();

				// 地域区分テーブル年月（value）
				//-----------------------------------------
				// ・リスト生成
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.chiikiKubunsを追加
				String query07 = getQueryString(CHIIKIKUBUN_TABLE_YM, year, month, greater);
				ResultSet rs08 = s.executeQuery(query07);
				while (rs08.next()) {
					int kubun = rs08.getInt("地域区分");
					office.chiikiKubuns.add(kubun);
				}
				rs08.close();

				// 大規模住居減算テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.daikiboを設定
				String query08 = getQueryString(DAIKIBO_TABLE_YM, year, month, greater);
				ResultSet rs09 = s.executeQuery(query08);
				if (rs09.next()) {
					int daikibo = rs09.getInt("大規模住居減算");
					office.daikibo = daikibo;
					rs09.close();
				} else {
					rs09.close();
					// Unlike most fallbacks here, this one loops, so the last row read wins when
					// the undated table holds more than one.
					ResultSet rs010 = s.executeQuery("SELECT * FROM 大規模住居減算テーブル");
					while (rs010.next()) {
						int daikibo = rs010.getInt("大規模住居減算");
						office.daikibo = daikibo;
					}
					rs010.close();
				}

				// 家賃テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.yachinを設定
				String query09 = getQueryString(YACHIN_TABLE_YM, year, month, greater);
				ResultSet rs011 = s.executeQuery(query09);
				if (rs011.next()) {
					int yachin = rs011.getInt("家賃");
					office.yachin = yachin;
					rs011.close();
				} else {
					rs011.close();
					// Like the 大規模住居減算 fallback, this keeps the last row read; if the table is
					// empty, yachin is left as it was.
					ResultSet rs012 = s.executeQuery("SELECT * FROM 家賃テーブル");
					while (rs012.next()) {
						int yachin = rs012.getInt("家賃");
						office.yachin = yachin;
					}
					rs012.close();
				}

				// 家賃sテーブル年月(value)
				//-----------------------------------------
				// ・リスト生成（yachins）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.yachinsを追加
				String query10 = getQueryString(YACHINS_TABLE_YM, year, month, greater);
				ResultSet rs013 = s.executeQuery(query10);
				// Collects every 家賃 value of the resolved month, in the order the database returns
				// them.
				while (rs013.next()) {
					int yachin = rs013.getInt("家賃");
					office.yachins.add(yachin);
				}
				rs013.close();

				// 包括テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.houkatuを設定
				String query11 = getQueryString(HOUKATU_TABLE_YM, year, month, greater);
				ResultSet rs014 = s.executeQuery(query11);
				if (rs014.next()) {
					int houkatu = rs014.getInt("包括型");
					office.houkatu = houkatu;
					rs014.close();
				} else {
					rs014.close();
					ResultSet rs015 = s.executeQuery("SELECT * FROM 包括テーブル");
					if (rs015.next()) {
						int houkatu = rs015.getInt("包括型");
						office.houkatu = houkatu;
					}
					rs015.close();
				}
				
				// 地域移行テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.chiiki53を設定
				String query12 = getQueryString(CHIIKI53_TABLE_YM, year, month, greater);
				ResultSet rs016 = s.executeQuery(query12);
				// Has no fallback: without a row, chiiki53 keeps the value it already had.
				if (rs016.next()) {
					int chiiki53 = rs016.getInt("サービス費");
					office.chiiki53 = chiiki53;
					rs016.close();
				}

				// 処遇改善テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.syoguuKaizenを設定
				String query13 = getQueryString(SYOGUUKAIZEN_TABLE_YM, year, month, greater);
				ResultSet rs017 = s.executeQuery(query13);
				if (rs017.next()) {
					int syoguuKaizen = rs017.getInt("処遇改善");
					office.syoguuKaizen = syoguuKaizen;
					rs017.close();
				} else {
					rs017.close();
					// Falls back to the undated table's first row; the resulting syoguuKaizen also
					// decides whether the service type list below is read.
					ResultSet rs018 = s.executeQuery("SELECT * FROM 処遇改善テーブル");
					if (rs018.next()) {
						int syoguuKaizen = rs018.getInt("処遇改善");
						office.syoguuKaizen = syoguuKaizen;
					}
					rs018.close();
				}

				// キャリアパス要件テーブル年月(value)
				//-----------------------------------------
				// ・キャリアパス要件を設定
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.syoguuYoukenを設定
				String query14 = getQueryString(SYOGUUYOUKEN_TABLE_YM, year, month, greater);
				ResultSet rs019 = s.executeQuery(query14);
				if (rs019.next()) {
					int youken = rs019.getInt("要件");
					office.syoguuYouken = youken;
					rs019.close();
				} else {
					rs019.close();
					ResultSet rs020 = s.executeQuery("SELECT * FROM キャリアパス要件テーブル");
					if (rs020.next()) {
						int youken = rs020.getInt("要件");
						office.syoguuYouken = youken;
					}
					rs020.close();
				}

				// 処遇改善サービス種類テーブル年月(value)
				//-----------------------------------------
				// ・リスト生成（syoguuSyuruis）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.syoguuSyuruisを追加
				if (office.syoguuKaizen > 0) {
					String query15 = getQueryString(SYOGUU_SYURUI_TABLE_YM, year, month, greater);
					ResultSet rs021 = s.executeQuery(query15);
					while (rs021.next()) {
							office.syoguuSyuruis.add(rs021.getInt("サービス種類コード"));
					}
					rs021.close();
				}

				// 特定処遇改善テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.syoguuR01を設定
				String query16 = getQueryString(SYOGUUR01_TABLE_YM, year, month, greater);
				ResultSet rs022 = s.executeQuery(query16);
				// Has no fallback: without a row, syoguuR01 keeps its previous value, and that
				// value decides whether the next list is read.
				if (rs022.next()) {
					int syoguuR01 = rs022.getInt("特定処遇改善");
					office.syoguuR01 = syoguuR01;
					rs022.close();
				}
				
				// 特定処遇改善サービス種類テーブル年月(value)
				//-----------------------------------------
				// ・リスト生成（syoguuR01Syuruis）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.syoguuR01Syuruisを追加
				if (office.syoguuR01 > 0) {
					String query15 = getQueryString(SYOGUUR01_SYURUI_TABLE_YM, year, month, greater);
					ResultSet rs021 = s.executeQuery(query15);
					while (rs021.next()) {
							office.syoguuR01Syuruis.add(rs021.getInt("サービス種類コード"));
					}
					rs021.close();
				}

				// 事業運営安定化テーブル（boolean/value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.jigyouAnteiを設定
				ResultSet rs023 = s.executeQuery("SELECT * FROM 事業運営安定化テーブル");
				if (rs023.next()) {
					office.jigyouAntei = 1;
					office.jigyouAnteiHosyouTani = rs023.getInt("保障単位数");
				}
				rs023.close();

				// 移行時運営安定化テーブル（boolean/value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.ikoujiAnteiを設定
				ResultSet rs025 = s.executeQuery("SELECT * FROM 移行時運営安定化テーブル");
				// Uses the same presence-means-1 encoding as the 事業運営安定化 table: a row sets
				// ikoujiAntei to 1 and supplies the 保障単位数.
				if (rs025.next()) {
					office.ikoujiAntei = 1;
					office.ikoujiAnteiHosyouTani = rs025.getInt("保障単位数");
				}
				rs025.close();

				// 送迎加算２テーブル年月(value)
				//-----------------------------------------
				// ・送迎加算２を設定
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.sougei2を設定
				String query17 = getQueryString(SOUGEI2_TABLE_YM, year, month, greater);
				ResultSet rs024 = s.executeQuery(query17);
				if (rs024.next()) {
					office.sougei2 = rs024.getInt("送迎加算２あり");
					rs024.close();
				} else {
					rs024.close();
					// Falls back to the undated table; if that is empty too, sougei2 keeps its
					// previous value.
					ResultSet rs026 = s.executeQuery("SELECT * FROM 送迎加算２テーブル");
					if (rs026.next()) {
						office.sougei2 = rs026.getInt("送迎加算２あり");
					}
					rs026.close();
				}
				
				// 短時間定着テーブル年月(value)
				//-----------------------------------------
				// ・短時間定着を設定
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.tanjikan；office.teichakuを設定
				String query18 = getQueryString(TANTEI_TABLE_YM, year, month, greater);
				ResultSet rs027 = s.executeQuery(query18);
				if (rs027.next()) {
					int tanjikan = rs027.getInt("短時間");
					int teichaku = rs027.getInt("定着");
					office.tanjikan = tanjikan;
					office.teichaku = teichaku;
					rs027.close();
				} else {
					rs027.close();
					ResultSet rs028 = s.executeQuery("SELECT * FROM 短時間定着テーブル");
					if (rs028.next()) {
						int tanjikan = rs028.getInt("短時間");
						int teichaku = rs028.getInt("定着");
						office.tanjikan = tanjikan;
						office.teichaku = teichaku;
					} else {
						// Both values are forced to 0 only when neither the dated nor the undated
						// table has a row.
						office.tanjikan = 0;
						office.teichaku = 0;
					}
					rs028.close();
				}
				
				// 職員配置変更テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.shokuinhaitiHenkou*を設定
				ResultSet rs029 = s.executeQuery("SELECT * FROM 職員配置変更テーブル年月 WHERE 年月='" + office.loadYear + "-" + office.loadMonth + "-1'");
				if (rs029.next()) {
					int shokuin = rs029.getInt("職員配置");
					// There are three outcomes. If the requested month equals the loaded month,
					// the change stays pending with its day. If the requested month is later,
					// which happens when greater is false, the new value replaces shokuinhaiti
					// outright. If it is earlier, nothing changes. For example, with the main row
					// from month 4 and month 6 of the same year requested, shokuinhaiti becomes
					// the stored value.
					if (year == office.loadYear && month == office.loadMonth) {
						office.shokuinhaitiHenkouAri = true;
						office.shokuinhaitiHenkouGo = shokuin;
						int hi = rs029.getInt("日");
						office.shokuinhaitiHenkouDate = Calendar.getInstance();
						office.shokuinhaitiHenkouDate.set(Calendar.YEAR, year);
						// Calendar months count from 0; fields other than year, month and day keep
						// the current time of day from getInstance.
						office.shokuinhaitiHenkouDate.set(Calendar.MONTH, month-1);
						office.shokuinhaitiHenkouDate.set(Calendar.DAY_OF_MONTH, hi);
					} else if (year == office.loadYear && month > office.loadMonth || year > office.loadYear) {
						office.shokuinhaiti = shokuin;
					}
				}
				rs029.close();
				
				// 賃金A変更テーブル年月（value）
				//-----------------------------------------
				// vgetOffice()にアクセスするとoffice.chinginAHenkou*を設定
				ResultSet rs030 = s.executeQuery("SELECT * FROM 賃金A変更テーブル年月 WHERE 年月='" + office.loadYear + "-" + office.loadMonth + "-1'");
				if (rs030.next()) {
					int code = rs030.getInt("コード");
					// Uses the same three-way rule as the 職員配置 change: pending when the months
					// match, applied when the requested month is later, ignored when it is
					// earlier.
					if (year == office.loadYear && month == office.loadMonth) {
						office.chinginAHenkouAri = true;
						office.chinginAHenkouGo = code;
						int hi = rs030.getInt("日");
						office.chinginAHenkouDate = Calendar.getInstance();
						office.chinginAHenkouDate.set(Calendar.YEAR, year);
						office.chinginAHenkouDate.set(Calendar.MONTH, month-1);
						office.chinginAHenkouDate.set(Calendar.DAY_OF_MONTH, hi);
					} else if (year == office.loadYear && month > office.loadMonth || year > office.loadYear) {
						// Removes the first occurrence of each code from 455290 to 455294 before
						// adding the stored code, so the new code replaces any earlier one from
						// that range; a stored code of 0 or less adds nothing.
						for (int k = 455290; k <= 455294; k++) {
							office.kasans.removeElement(k);
						}
						if (code > 0) office.kasans.add(code);
					}
				}
				rs030.close();
				
				// 事業所H27テーブル年月
				ResultSet rs031 = s.executeQuery(getQueryString(OFFICEH27_TABLE_YM, year, month, greater));
				// The 福祉専門 change table is consulted only when a dated H27 row exists; the undated
				// fallback branch skips it.
				if (rs031.next()) {
					int fukusi = rs031.getInt("福祉専門職員H27");
					int sou = rs031.getInt("送迎加算H27");
					int tanjikan = rs031.getInt("平均利用時間H27");
					int teichaku = rs031.getInt("就労定着実績H27");
					int tokutei = rs031.getInt("特定事業所");
					office.fukusisenmonH27 = fukusi;
					office.sougeiH27 = sou;
					office.tanjikanH27 = tanjikan;
					office.teichakuH27 = teichaku;
					office.tokutei = tokutei;
					rs031.close();
					// 福祉専門変更テーブル年月
					ResultSet rs0311 = s.executeQuery("SELECT * FROM 福祉専門変更テーブル年月 WHERE 年月='" + office.loadYear + "-" + office.loadMonth + "-1'");
					if (rs0311.next()) {
						// Reuses the local fukusisenmon, which was already passed to the Office
						// constructor, so this assignment changes only fukusisenmonH27 or the
						// pending change fields, never office.fukusisenmon.
						fukusisenmon = rs0311.getInt("福祉専門職員");
						if (year == office.loadYear && month == office.loadMonth) {
							office.fukusisenmonHenkouAri = true;
							office.fukusisenmonHenkouGo = fukusisenmon;
							int hi = rs0311.getInt("日");
							office.fukusisenmonHenkouDate = Calendar.getInstance();
							office.fukusisenmonHenkouDate.set(Calendar.YEAR, year);
							office.fukusisenmonHenkouDate.set(Calendar.MONTH, month-1);
							office.fukusisenmonHenkouDate.set(Calendar.DAY_OF_MONTH, hi);
						} else if (year == office.loadYear && month > office.loadMonth || year > office.loadYear) {
							office.fukusisenmonH27 = fukusisenmon;
						}
					}
					rs0311.close();
				} else {
					rs031.close();
					ResultSet rs032 = s.executeQuery("SELECT * FROM 事業所H27テーブル");
					if (rs032.next()) {
						int fukusi = rs032.getInt("福祉専門職員H27");
						int sou = rs032.getInt("送迎加算H27");
						int tanjikan = rs032.getInt("平均利用時間H27");
						int teichaku = rs032.getInt("就労定着実績H27");
						int tokutei = rs032.getInt("特定事業所");
						office.fukusisenmonH27 = fukusi;
						office.sougeiH27 = sou;
						office.tanjikanH27 = tanjikan;
						office.teichakuH27 = teichaku;
						office.tokutei = tokutei;
					}
					rs032.close();
				}
				
				// 事業所H30テーブル
				{
					// Each H30 block reads its own nearest-month row with no undated fallback,
					// leaving the fields unchanged when no row qualifies.
					ResultSet rs21 = s.executeQuery(getQueryString(OFFICEH30_43_TABLE_YM, year, month, greater));
					if (rs21.next()) {
						int teichaku = rs21.getInt("就労定着実績");
						office.teichakuH30 = teichaku;
						rs21.close();
					}
				}
				{
					ResultSet rs22 = s.executeQuery(getQueryString(OFFICEH30_22_TABLE_YM, year, month, greater));
					if (rs22.next()) {
						office.syuurou22Teiin = rs22.getInt("就労定員");
						office.syuurou22Ninzuu = rs22.getInt("就労人数");
						rs22.close();
					}
				}
				{
					ResultSet rs22 = s.executeQuery(getQueryString(OFFICEH30_41_TABLE_YM, year, month, greater));
					if (rs22.next()) {
						office.syuurou41Teiin = rs22.getInt("就労定員");
						office.syuurou41Ninzuu = rs22.getInt("就労人数");
						rs22.close();
					}
				}
				{
					ResultSet rs22 = s.executeQuery(getQueryString(OFFICEH30_42_TABLE_YM, year, month, greater));
					if (rs22.next()) {
						office.syuurou42Teiin = rs22.getInt("就労定員");
						office.syuurou42Ninzuu = rs22.getInt("就労人数");
						rs22.close();
					}
				}
				{
					ResultSet rs22 = s.executeQuery(getQueryString(OFFICEH30_45_TABLE_YM, year, month, greater));
					if (rs22.next()) {
						office.roudouJikan = rs22.getInt("平均労働時間");
						office.syuurouATeiin = rs22.getInt("就労定員");
						office.syuurouANinzuu = rs22.getInt("就労人数");
						rs22.close();
					}
				}
				{
					ResultSet rs22 = s.executeQuery(getQueryString(OFFICEH30_46_TABLE_YM, year, month, greater));
					if (rs22.next()) {
						office.koutin = rs22.getInt("平均工賃月額");
						office.syuurouBTeiin = rs22.getInt("就労定員");
						office.syuurouBNinzuu = rs22.getInt("就労人数");
						rs22.close();
					}
				}
				{
					ResultSet rs23 = s.executeQuery(getQueryString(OFFICEH30_47_TABLE_YM, year, month, greater));
					if (rs23.next()) {
						int teichaku = rs23.getInt("就労定着率");
						office.teichaku47 = teichaku;
						rs23.close();
					}
				}
				{
					ResultSet rs23 = s.executeQuery(getQueryString(OFFICEH30_47_TABLE2_YM, year, month, greater));
					if (rs23.next()) {
						int riyousya = rs23.getInt("利用者数");
						office.riyousya47 = riyousya;
						rs23.close();
					}
				}
				
				// kyouseigata is read only for codes 22, 41, 42, 61 or 63 and is otherwise left
				// untouched; setOffice still writes it whatever the codes are.
				if (office.syuruis.contains(22) || office.syuruis.contains(41) || office.syuruis.contains(42) || office.syuruis.contains(61) || office.syuruis.contains(63)) {
					ResultSet rs99 = s.executeQuery("SELECT * FROM 共生型テーブル");
					if (rs99.next()) {
						int kyouseigata = rs99.getInt("共生型");
						office.kyouseigata = kyouseigata;
					} else
						office.kyouseigata = 0;
					rs99.close();
				}
				
				ResultSet rs100 = s.executeQuery(getQueryString(OFFICEJ_TABLE_YM, year, month, greater));
				if (rs100.next()) {
					int yuusikaku = rs100.getInt("有資格者");
					int kanrisennin = rs100.getInt("管理責任者専任加算");
					int sidouinkahai = rs100.getInt("指導員加配加算");
					if (yuusikaku > 0) office.yuusikaku = true;
					else office.yuusikaku = false;
					if (kanrisennin > 0) office.kanrisennin = true;
					else office.kanrisennin = false;
					// One stored value seeds both the 61 and 63 fields; OFFICEJ30_TABLE3_YM may
					// later override the 63 pair.
					office.sidouinkahai61_1 = sidouinkahai;
					office.sidouinkahai63_1 = sidouinkahai;
					rs100.close();
				} else {
					rs100.close();
					ResultSet rs101 = s.executeQuery("SELECT * FROM 児童事業所テーブル");
					if (rs101.next()) {
						int yuusikaku = rs101.getInt("有資格者");
						int kanrisennin = rs101.getInt("管理責任者専任加算");
						int sidouinkahai = rs101.getInt("指導員加配加算");
						if (yuusikaku > 0) office.yuusikaku = true;
						else office.yuusikaku = false;
						if (kanrisennin > 0) office.kanrisennin = true;
						else office.kanrisennin = false;
						office.sidouinkahai61_1 = sidouinkahai;
						office.sidouinkahai63_1 = sidouinkahai;
					}
					rs101.close();
				}
				ResultSet rs102 = s.executeQuery(getQueryString(OFFICEJ30_TABLE_YM, year, month, greater));
				if (rs102.next()) {
					office.misyuugaku = rs102.getInt("未就学");
					office.kubun63 = rs102.getInt("区分");
					office.jikan63 = rs102.getInt("平日時間");
					rs102.close();
				}
				ResultSet rs103 = s.executeQuery(getQueryString(OFFICEJ30_TABLE2_YM, year, month, greater));
				if (rs103.next()) {
					int sidouinkahai2 = rs103.getInt("指導員加配加算2");
					office.sidouinkahai61_2 = sidouinkahai2;
					office.sidouinkahai63_2 = sidouinkahai2;
					rs103.close();
					// This and the next switch run only when a TABLE2 row exists, and only for
					// 61_1 values from 21 to 39. When 61_2 is 0, its tens digit picks the case and
					// the ones digit becomes the second value: 23 makes 61_2 and 63_2 equal 3.
					// Values of 40 and above pass the test but match no case.
					if (office.sidouinkahai61_2 == 0 && office.sidouinkahai61_1 > 20) {
						switch (office.sidouinkahai61_1 / 10) {
							case 2:
								office.sidouinkahai61_2 = office.sidouinkahai61_1 % 10;
								office.sidouinkahai63_2 = office.sidouinkahai61_1 % 10;
								break;
							case 3:
								office.sidouinkahai61_2 = office.sidouinkahai61_1 % 10;
								office.sidouinkahai63_2 = office.sidouinkahai61_1 % 10;
								break;
						}
					}
					// The tens digit decides what remains in the first value: 2 clears it, so 23
					// ends as 61_1=0 with 61_2=3, and 3 keeps the ones digit, so 34 ends as 61_1=4
					// with 61_2=4.
					if (office.sidouinkahai61_1 > 20) {
						switch (office.sidouinkahai61_1 / 10) {
							case 2:
								office.sidouinkahai61_1 = 0;
								office.sidouinkahai63_1 = 0;
								break;
							case 3:
								office.sidouinkahai61_1 = office.sidouinkahai61_1 % 10;
								office.sidouinkahai63_1 = office.sidouinkahai61_1 % 10;
								break;
						}
					}
				}
				ResultSet rs1030 = s.executeQuery(getQueryString(OFFICEJ30_TABLE3_YM, year, month, greater));
				// -1 marks "no row"; the override below then leaves the 63 values taken from the
				// tables above.
				int sidouinkahai63_1 = -1;
				int sidouinkahai63_2 = -1;
				if (rs1030.next()) {
					sidouinkahai63_1 = rs1030.getInt("指導員加配加算1");
					sidouinkahai63_2 = rs1030.getInt("指導員加配加算2");
					rs1030.close();
				}
				// A stored -1, which is the column default, also skips the override, so only
				// values of 0 or more replace the derived 63 fields.
				if (sidouinkahai63_1 >= 0) office.sidouinkahai63_1 = sidouinkahai63_1;
				if (sidouinkahai63_2 >= 0) office.sidouinkahai63_2 = sidouinkahai63_2;
				ResultSet rs104 = s.executeQuery(getQueryString(OFFICEJ30_TABLE4_YM, year, month, greater));
				if (rs104.next()) {
					office.kangosyokuin61 = rs104.getInt("看護職員加配加算61");
					office.kangosyokuin63 = rs104.getInt("看護職員加配加算63");
					rs104.close();
				}
				ResultSet rs105 = s.executeQuery(getQueryString(OFFICEJ30_TABLE5_YM, year, month, greater));
				if (rs105.next()) {
					office.tokubetusien61 = rs105.getInt("特別支援加算61");
					office.tokubetusien63 = rs105.getInt("特別支援加算63");
					rs105.close();
				}
				ResultSet rs106 = s.executeQuery(getQueryString(HOHOUSENMON_TABLE_YM, year, month, greater));
				if (rs106.next()) {
					office.hohousenmon = rs106.getInt("保訪専門");
					rs106.close();
				}
				
				ResultSet rs30 = s.executeQuery(getQueryString(OFFICE_KYOUSEI_TABLE_YM, year, month, greater));
				if (rs30.next()) {
					int kyouseikasan = rs30.getInt("共生型加算");
					office.kyouseikasan = kyouseikasan;
					rs30.close();
				}
				
				ResultSet rs107 = s.executeQuery(getQueryString(OYATU_TABLE_YM, year, month, greater));
				if (rs107.next()) {
					int oyatu = rs107.getInt("おやつ有");
					// Stored as an int and turned into a boolean here; setOffice converts it back
					// to 1 or 0.
					if (oyatu > 0) office.oyatu = true;
					else office.oyatu = false;
					office.oyatuTanka = rs107.getInt("おやつ単価");
					rs107.close();
				} else {
					rs107.close();
					ResultSet rs108 = s.executeQuery("SELECT * FROM おやつテーブル");
					if (rs108.next()) {
						int oyatu = rs108.getInt("おやつ有");
						if (oyatu > 0) office.oyatu = true;
						else office.oyatu = false;
						office.oyatuTanka = rs108.getInt("おやつ単価");
					}
					rs108.close();
				}
				
				ResultSet rs1081 = s.executeQuery(getQueryString(JUUSYOUSINSIN_TABLE_YM, year, month, greater));
				if (rs1081.next()) {
					int syurui = rs1081.getInt("主たる障害種別");
					office.juusyouSinsin = syurui;
					rs1081.close();
				} else {
					rs1081.close();
					// Falls back to the undated table; without a row there, juusyouSinsin keeps
					// its previous value.
					ResultSet rs1082 = s.executeQuery("SELECT * FROM 重症心身テーブル");
					if (rs1082.next()) {
						int syurui = rs1082.getInt("主たる障害種別");
						office.juusyouSinsin = syurui;
					}
					rs1082.close();
				}
				
				ResultSet rs109 = s.executeQuery(getQueryString(JUUSYOUSINSINTEIIN_TABLE_YM, year, month, greater));
				if (rs109.next()) {
					office.juusyouSinsinTeiin = rs109.getInt("定員");
					rs109.close();
				} else {
					rs109.close();
					// Falls back to the undated table; without a row there, juusyouSinsinTeiin
					// keeps its previous value.
					ResultSet rs110 = s.executeQuery("SELECT * FROM 重症心身定員テーブル");
					if (rs110.next()) {
						office.juusyouSinsinTeiin = rs110.getInt("定員");
					}
					rs110.close();
				}
				
				ResultSet rs1031 = s.executeQuery(getQueryString(ISIMIHAITI_TABLE_YM, year, month, greater));
				if (rs1031.next()) {
					office.isiMihaiti = rs1031.getInt("医師未配置");
				} else {
					// Has no undated fallback; a missing row means 0.
					office.isiMihaiti = 0;
				}
				rs1031.close();
				
				// kijungaitou is refreshed only for codes 61 or 63; for other offices it keeps its
				// previous value.
				if (office.syuruis.contains(61) || office.syuruis.contains(63)) {
					ResultSet rs1032 = s.executeQuery("SELECT * FROM 基準該当テーブル");
					if (rs1032.next()) {
						office.kijungaitou = rs1032.getInt("基準該当");
					} else {
						office.kijungaitou = 0;
					}
					rs1032.close();
				}
				
				// Returns from inside the row branch, so the close and the null return below run
				// only when the main table had no qualifying row.
				return office;
			}
			// Reached only when the main table has no row on the chosen side; the method then
			// returns null.
			rs01.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			// Ends the whole process, so a database failure while loading never produces a partly
			// filled Office.
			System.exit(1);
		}
		return null;
		
	}
	
	/**
	 * Both branches join the table to a one-value subquery, so every row dated exactly at that
	 * single chosen month comes back, which gives list tables their whole month's list. The bound
	 * is built as year-month-1 with no zero padding, so month 4 gives "-4-1", and the database
	 * must parse that text as a DATE. If no row lies on the chosen side, the subquery yields NULL
	 * and the join matches nothing, so the caller gets an empty ResultSet.
	 */
	static String getQueryString(String tableName, int year, int month, boolean greater) {
		
		// [年月条件]
		// greater=true: 指定年月以上の最小年月
		// greater=false: 指定年月以下の最大年月
		String ret = "SELECT * FROM " + tableName + " AS T1";
		if (greater) {
			ret += (" INNER JOIN ("
							+ "   SELECT MIN(年月) AS MIN年月"
							+ "   FROM " + tableName
							+ "   WHERE 年月 >= '" + year + "-" + month + "-1') AS T2 ON T2.MIN年月=T1.年月");
		} else {
			ret += (" INNER JOIN ("
							+ "   SELECT MAX(年月) AS MAX年月"
							+ "   FROM " + tableName
							+ "   WHERE 年月 <= '" + year + "-" + month + "-1') AS T2 ON T2.MAX年月=T1.年月");
		}
		return ret;
		
	}
	
	// [save]
	static void setOffice(DataBase dataBase, Office office) {
		
		// Writes every dated table under office.year/office.month, not loadYear/loadMonth, so
		// saving an Office that was loaded from another month creates rows for the requested
		// month.
		Connection con = dataBase.con;
		Statement s = dataBase.s;
		
		int year = office.year;
		int month = office.month;
		// Uses the same unpadded year-month-1 text that getQueryString and the change-table
		// lookups use.
		String ym = "" + year + "-" + month + "-1";
		String where = " WHERE 年月='" + ym + "'";

		try {
			
			// Commits are manual and come after each table, so a failure keeps the tables already
			// saved and rolls back only the table in progress.
			con.setAutoCommit(false);

			// 事業所テーブル年月
			//------------------------------------
			// [削除・追加]
			//------------------------------------
			String query001 = "DELETE FROM " + OFFICE_TABLE_YM + where;
			// The month's row is deleted first because the 年月 primary key would reject a second
			// row for the same month.
			s.executeUpdate(query001);
			// The three text fields go in as bound parameters while the numbers are concatenated;
			// the four times are written as hh:mm:ss through Time.toString, dropping the date part
			// of each Calendar.
			String query002 = "INSERT INTO " + OFFICE_TABLE_YM + " VALUES ('" + ym + "', "
											+ office.no + " ,?,?,?, "
											+ office.chiikiKubun23 + " , "
											+ office.teiin + " , "
											+ office.shokuinhaiti + " , "
											+ office.fukusisenmon + " , "
											+ office.chikoutai + " , "
											+ office.ketuin + " ,'"
											+ new Time(office.startTime.getTimeInMillis()).toString() + "','"
											+ new Time(office.endTime.getTimeInMillis()).toString() + "','"
											+ new Time(office.startTime2.getTimeInMillis()).toString() + "','"
											+ new Time(office.endTime2.getTimeInMillis()).toString() + "')";
			PreparedStatement ps002 = con.prepareStatement(query002);
			ps002.setString(1, office.name);
			ps002.setString(2, office.ken);
			ps002.setString(3, office.city);
			ps002.executeUpdate();
			ps002.close();
			
			con.commit();
			
			// 事業所住所テーブル年月
			//------------------------------------
			// ・削除・追加
			//------------------------------------
			String query003 = "DELETE FROM " + OFFICE_JUUSYO_TABLE_YM + where;
			s.executeUpdate(query003);
			String query004 = "INSERT INTO " + OFFICE_JUUSYO_TABLE_YM + " VALUES ('" + ym + "',?,?,?)";
			PreparedStatement ps004 = con.prepareStatement(query004);
			ps004.setString(1, office.juusyo);
			ps004.setString(2, office.tel);
			ps004.setString(3, office.simei);
			ps004.executeUpdate();
			ps004.close();
			
			con.commit();

			// サービス種類テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.syuruis）
			//------------------------------------
			String query005 = "DELETE FROM " + SYURUI_TABLE_YM + where;
			s.executeUpdate(query005);
			// An empty list leaves the month with no rows, so a later getOffice for this month
			// resolves to the nearest other month's list instead.
			for (int i : office.syuruis) {
				int syurui = i;
				String query0051 = "INSERT INTO " + SYURUI_TABLE_YM + " VALUES ('" + ym + "', " + syurui + ")";
				s.executeUpdate(query0051);
			}

			con.commit();
			
			// 事業所加算テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.kasans）
			//------------------------------------
			String query006 = "DELETE FROM " + KASAN_TABLE_YM + where;
			s.executeUpdate(query006);
			for (int i : office.kasans) {
				int kasan = i;
				String query061 = "INSERT INTO " + KASAN_TABLE_YM + " VALUES ('" + ym + "', " + kasan + ")";
				s.executeUpdate(query061);
			}
			// The extra 0 row keeps the month present even when kasans is empty, so getOffice
			// resolves to this month and skips the 0, rather than picking up another month's
			// codes.
			String query062 = "INSERT INTO " + KASAN_TABLE_YM + " VALUES ('" + ym + "', " + 0 + ")";
			s.executeUpdate(query062);
			
			con.commit();
			
			// 職員配置テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.shokuinhaitis）
			//------------------------------------
			String query2 = "DELETE FROM " + SHOKUINHAITI_TABLE_YM + where;
			s.executeUpdate(query2);
			for (int i : office.shokuinhaitis) {
				int shokuinhaiti = i;
				String query21 = "INSERT INTO " + SHOKUINHAITI_TABLE_YM + " VALUES ('" + ym + "', " + shokuinhaiti + ")";
				s.executeUpdate(query21);
			}

			con.commit();

			// 期間超過テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.kikantyouka43）
			//------------------------------------
			String query3 = "DELETE FROM " + KIKANTYOUKA_TABLE_YM + where;
			s.executeUpdate(query3);
			// In auto mode no row is written, so a later load of this month takes the nearest
			// other month's setting, or auto if no such row exists.
			if (!office.kikantyoukaAuto) {
				int kikantyouka = 0;
				// Only kikantyouka43 decides the stored value; getOffice then gives all three
				// flags that value.
				if (office.kikantyouka43) kikantyouka = 1;
				String query31 = "INSERT INTO " + KIKANTYOUKA_TABLE_YM + " VALUES ('" + ym + "', " + kikantyouka + ")";
				s.executeUpdate(query31);
			}
							
			con.commit();

			// 地域区分テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.chiikiKubuns）
			//------------------------------------
			String query4 = "DELETE FROM " + CHIIKIKUBUN_TABLE_YM + where;
			s.executeUpdate(query4);
			for (int i : office.chiikiKubuns) {
				int kubun = i;
				String query41 = "INSERT INTO " + CHIIKIKUBUN_TABLE_YM + " VALUES ('" + ym + "', " + kubun + ")";
				s.executeUpdate(query41);
			}

			con.commit();

			// 家賃sテーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.yachins）
			//------------------------------------
			String query5 = "DELETE FROM " + YACHINS_TABLE_YM + where;
			s.executeUpdate(query5);
			for (int i : office.yachins) {
				int yachins = i;
				String query51 = "INSERT INTO " + YACHINS_TABLE_YM + " VALUES ('" + ym + "', " + yachins + ")";
				s.executeUpdate(query51);
			}

			con.commit();
			
			// 大規模住居減算テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query6 = "DELETE FROM " + DAIKIBO_TABLE_YM + where;
			s.executeUpdate(query6);
			// Scalar tables always get a row, even when the value is 0, so the saved month stays
			// the nearest match for later loads.
			String query61 = "INSERT INTO " + DAIKIBO_TABLE_YM + " VALUES ('" + ym + "', " + office.daikibo + ")";
			s.executeUpdate(query61);

			con.commit();

			// 家賃テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query7 = "DELETE FROM " + YACHIN_TABLE_YM + where;
			s.executeUpdate(query7);
			String query71 = "INSERT INTO " + YACHIN_TABLE_YM + " VALUES ('" + ym + "', " + office.yachin + ")";
			s.executeUpdate(query71);

			con.commit();
			
			// 包括テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query8 = "DELETE FROM " + HOUKATU_TABLE_YM + where;
			s.executeUpdate(query8);
			String query81 = "INSERT INTO " + HOUKATU_TABLE_YM + " VALUES ('" + ym + "', " + office.houkatu + ")";
			s.executeUpdate(query81);

			con.commit();

			// 地域移行テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query9 = "DELETE FROM " + CHIIKI53_TABLE_YM + where;
			s.executeUpdate(query9);
			String query91 = "INSERT INTO " + CHIIKI53_TABLE_YM + " VALUES ('" + ym + "', " + office.chiiki53 + ")";
			s.executeUpdate(query91);

			con.commit();

			// 処遇改善テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query10 = "DELETE FROM " + SYOGUUKAIZEN_TABLE_YM + where;
			s.executeUpdate(query10);
			String query101 = "INSERT INTO " + SYOGUUKAIZEN_TABLE_YM + " VALUES ('" + ym + "', " + office.syoguuKaizen + ")";
			s.executeUpdate(query101);

			con.commit();

			// キャリアパス要件テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query11 = "DELETE FROM " + SYOGUUYOUKEN_TABLE_YM + where;
			s.executeUpdate(query11);
			String query111 = "INSERT INTO " + SYOGUUYOUKEN_TABLE_YM + " VALUES ('" + ym + "', " + office.syoguuYouken + ")";
			s.executeUpdate(query111);

			con.commit();

			// 処遇改善サービス種類テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.syoguuSyuruis）
			//------------------------------------
			String query12 = "DELETE FROM " + SYOGUU_SYURUI_TABLE_YM + where;
			s.executeUpdate(query12);
			for (int i : office.syoguuSyuruis) {
				int syoguuSyurui = i;
				String query121 = "INSERT INTO " + SYOGUU_SYURUI_TABLE_YM + " VALUES ('" + ym + "', " + syoguuSyurui + ")";
				s.executeUpdate(query121);
			}

			con.commit();

			// 特定処遇改善テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query13 = "DELETE FROM " + SYOGUUR01_TABLE_YM + where;
			s.executeUpdate(query13);
			String query131 = "INSERT INTO " + SYOGUUR01_TABLE_YM + " VALUES ('" + ym + "', " + office.syoguuR01 + ")";
			s.executeUpdate(query131);

			con.commit();

			// 特定処遇改善サービス種類テーブル年月
			//------------------------------------
			// ・削除
			// ・追加（office.syoguuR01Syuruis）
			//------------------------------------
			String query14 = "DELETE FROM " + SYOGUUR01_SYURUI_TABLE_YM + where;
			s.executeUpdate(query14);
			for (int i : office.syoguuR01Syuruis) {
				int syoguuR01Syurui = i;
				String query145 = "INSERT INTO " + SYOGUUR01_SYURUI_TABLE_YM + " VALUES ('" + ym + "', " + syoguuR01Syurui + ")";
				s.executeUpdate(query145);
			}

			con.commit();

			// 事業運営安定化テーブル（boolean/value）
			//---------------------------------------
			// ・削除/追加
			//---------------------------------------
			String query15 = "DELETE FROM 事業運営安定化テーブル";
			s.executeUpdate(query15);
			// A row is written only when jigyouAntei is positive, matching getOffice, which treats
			// the presence of any row as 1.
			if (office.jigyouAntei > 0) {
				String query16 = "INSERT INTO 事業運営安定化テーブル VALUES (" + office.jigyouAnteiHosyouTani + ")";
				s.executeUpdate(query16);
			}

			con.commit();

			// 移行時運営安定化テーブル（boolean/value）
			//---------------------------------------
			// ・削除/追加
			//---------------------------------------
			String query17 = "DELETE FROM 移行時運営安定化テーブル";
			s.executeUpdate(query17);
			if (office.ikoujiAntei > 0) {
				String query18 = "INSERT INTO 移行時運営安定化テーブル VALUES (" + office.ikoujiAnteiHosyouTani + ")";
				s.executeUpdate(query18);
			}

			con.commit();

			// 送迎加算２テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query19 = "DELETE FROM " + SOUGEI2_TABLE_YM + where;
			s.executeUpdate(query19);
			String query191 = "INSERT INTO " + SOUGEI2_TABLE_YM + " VALUES ('" + ym + "', " + office.sougei2 + ")";
			s.executeUpdate(query191);

			con.commit();

			// 短時間定着テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query20 = "DELETE FROM " + TANTEI_TABLE_YM + where;
			s.executeUpdate(query20);
			String query201 = "INSERT INTO " + TANTEI_TABLE_YM + " VALUES ('" + ym + "', " + office.tanjikan + "," + office.teichaku + ")";
			s.executeUpdate(query201);

			con.commit();

			// 事業所H27テーブル年月
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query21 = "DELETE FROM " + OFFICEH27_TABLE_YM + where;
			s.executeUpdate(query21);
			// Values are written in the column order of CREATE_OFFICEH27_TABLE_YM: 福祉専門, 送迎,
			// 平均利用時間, 就労定着 and 特定事業所.
			String query211 = "INSERT INTO " + OFFICEH27_TABLE_YM + " VALUES ('" + ym + "', " + office.fukusisenmonH27 + "," + office.sougeiH27 + "," + office.tanjikanH27 + "," + office.teichakuH27 + "," + office.tokutei + ")";
			s.executeUpdate(query211);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query22 = "DELETE FROM " + OFFICEH30_43_TABLE_YM + where;
			s.executeUpdate(query22);
			String query221 = "INSERT INTO " + OFFICEH30_43_TABLE_YM + " VALUES ('" + ym + "', " + office.teichakuH30 + ")";
			s.executeUpdate(query221);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query23 = "DELETE FROM " + OFFICEH30_47_TABLE_YM + where;
			s.executeUpdate(query23);
			String query231 = "INSERT INTO " + OFFICEH30_47_TABLE_YM + " VALUES ('" + ym + "', " + office.teichaku47 + ")";
			s.executeUpdate(query231);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query24 = "DELETE FROM " + OFFICEH30_47_TABLE2_YM + where;
			s.executeUpdate(query24);
			String query241 = "INSERT INTO " + OFFICEH30_47_TABLE2_YM + " VALUES ('" + ym + "', " + office.riyousya47 + ")";
			s.executeUpdate(query241);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query25 = "DELETE FROM " + OFFICEH30_22_TABLE_YM + where;
			s.executeUpdate(query25);
			String query251 = "INSERT INTO " + OFFICEH30_22_TABLE_YM + " VALUES ('" + ym + "', " + office.syuurou22Teiin + "," + office.syuurou22Ninzuu + ")";
			s.executeUpdate(query251);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query26 = "DELETE FROM " + OFFICEH30_41_TABLE_YM + where;
			s.executeUpdate(query26);
			String query261 = "INSERT INTO " + OFFICEH30_41_TABLE_YM + " VALUES ('" + ym + "', " + office.syuurou41Teiin + "," + office.syuurou41Ninzuu + ")";
			s.executeUpdate(query261);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query27 = "DELETE FROM " + OFFICEH30_42_TABLE_YM + where;
			s.executeUpdate(query27);
			String query271 = "INSERT INTO " + OFFICEH30_42_TABLE_YM + " VALUES ('" + ym + "', " + office.syuurou42Teiin + "," + office.syuurou42Ninzuu + ")";
			s.executeUpdate(query271);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query29 = "DELETE FROM " + OFFICEH30_45_TABLE_YM + where;
			s.executeUpdate(query29);
			String query291 = "INSERT INTO " + OFFICEH30_45_TABLE_YM + " VALUES ('" + ym + "', " + office.roudouJikan + "," + office.syuurouATeiin + "," + office.syuurouANinzuu + ")";
			s.executeUpdate(query291);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query30 = "DELETE FROM " + OFFICEH30_46_TABLE_YM + where;
			s.executeUpdate(query30);
			String query301 = "INSERT INTO " + OFFICEH30_46_TABLE_YM + " VALUES ('" + ym + "', " + office.koutin + "," + office.syuurouBTeiin + "," + office.syuurouBNinzuu + ")";
			s.executeUpdate(query301);

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query31 = "DELETE FROM " + FUKUSISENMONHENKOU_TABLE_YM + where;
			s.executeUpdate(query31);
			// A change row is written only while one is pending; the stored day comes from the
			// Calendar that getOffice, or the caller, set.
			if (office.fukusisenmonHenkouAri) {
				String query311 = "INSERT INTO " + FUKUSISENMONHENKOU_TABLE_YM + " VALUES ('" + ym + "', " + office.fukusisenmonHenkouDate.get(Calendar.DAY_OF_MONTH) + "," + office.fukusisenmonHenkouGo + ")";
				s.executeUpdate(query311);
			}
			

			con.commit();
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query32 = "DELETE FROM " + SHOKUINHAITIHENKOU_TABLE_YM + where;
			s.executeUpdate(query32);
			// There is no commit between this table and the next one, so the 職員配置 and 賃金A changes
			// are committed together below.
			if (office.shokuinhaitiHenkouAri) {
				String query321 = "INSERT INTO " + SHOKUINHAITIHENKOU_TABLE_YM + " VALUES ('" + ym + "', " + office.shokuinhaitiHenkouDate.get(Calendar.DAY_OF_MONTH) + "," + office.shokuinhaitiHenkouGo + ")";
				s.executeUpdate(query321);
			}
			
			//---------------------------------------
			// ・削除・追加
			//---------------------------------------
			String query300 = "DELETE FROM " + CHINGINAHENKOU_TABLE_YM + where;
			s.executeUpdate(query300);
			if (office.chinginAHenkouAri) {
				String query310 = "INSERT INTO " + CHINGINAHENKOU_TABLE_YM + " VALUES ('" + ym + "', " + office.chinginAHenkouDate.get(Calendar.DAY_OF_MONTH) + "," + office.chinginAHenkouGo + ")";
				s.executeUpdate(query310);
			}
			
			con.commit();
			
			// Turns the boolean fields back into the 1/0 integers that getOffice tests with "> 0".
			int yuusikaku = 0;
			int kanrisennin = 0;
			if (office.yuusikaku) yuusikaku = 1;
			if (office.kanrisennin) kanrisennin = 1;
			String query33 = "DELETE FROM " + OFFICEJ_TABLE_YM + where;
			s.executeUpdate(query33);
			// Only sidouinkahai61_1 goes into this table; the 63 pair is saved separately in
			// OFFICEJ30_TABLE3_YM so it can differ on reload.
			String query331 = "INSERT INTO " + OFFICEJ_TABLE_YM + " VALUES ('" + ym + "', " + yuusikaku + "," + kanrisennin + "," + office.sidouinkahai61_1 + ")";
			s.executeUpdate(query331);
			
			con.commit();
			
			String query34 = "DELETE FROM " + OFFICEJ30_TABLE_YM + where;
			s.executeUpdate(query34);
			// The trailing 0 fills the 看護職員加配加算 column, which getOffice does not read.
			String query341 = "INSERT INTO " + OFFICEJ30_TABLE_YM + " VALUES ('" + ym + "', " + office.misyuugaku + "," + office.kubun63 + "," + office.jikan63 + ", 0)";
			s.executeUpdate(query341);
			
			con.commit();
			
			String query35 = "DELETE FROM " + OFFICEJ30_TABLE2_YM + where;
			s.executeUpdate(query35);
			String query351 = "INSERT INTO " + OFFICEJ30_TABLE2_YM + " VALUES ('" + ym + "', " + office.sidouinkahai61_2 + ")";
			s.executeUpdate(query351);
			
			con.commit();
			
			String query1031 = "DELETE FROM " + OFFICEJ30_TABLE3_YM + where;
			s.executeUpdate(query1031);
			// Always writes both 63 values, so on reload they are 0 or more and override the
			// values derived from the 61 fields, unless the stored value is negative.
			String query10311 = "INSERT INTO " + OFFICEJ30_TABLE3_YM + " VALUES ('" + ym + "', " + office.sidouinkahai63_1 + "," + office.sidouinkahai63_2 + ")";
			s.executeUpdate(query10311);
			
			con.commit();
			
			String query36 = "DELETE FROM " + OFFICEJ30_TABLE4_YM + where;
			s.executeUpdate(query36);
			String query361 = "INSERT INTO " + OFFICEJ30_TABLE4_YM + " VALUES ('" + ym + "', " + office.kangosyokuin61 + "," + office.kangosyokuin63 + ")";
			s.executeUpdate(query361);
			
			con.commit();
			
			String query37 = "DELETE FROM " + OFFICEJ30_TABLE5_YM + where;
			s.executeUpdate(query37);
			String query371 = "INSERT INTO " + OFFICEJ30_TABLE5_YM + " VALUES ('" + ym + "', " + office.tokubetusien61 + "," + office.tokubetusien63 + ")";
			s.executeUpdate(query371);
			
			con.commit();
			
			String query372 = "DELETE FROM " + HOHOUSENMON_TABLE_YM + where;
			s.executeUpdate(query372);
			String query3721 = "INSERT INTO " + HOHOUSENMON_TABLE_YM + " VALUES ('" + ym + "', " + office.hohousenmon + ")";
			s.executeUpdate(query3721);
			
			con.commit();
			
			String query373 = "DELETE FROM " + OFFICE_KYOUSEI_TABLE_YM + where;
			s.executeUpdate(query373);
			String query3731 = "INSERT INTO " + OFFICE_KYOUSEI_TABLE_YM + " VALUES ('" + ym + "', " + office.kyouseikasan + ")";
			s.executeUpdate(query3731);
			
			con.commit();
			
			int oyatu = 0;
			if (office.oyatu) oyatu = 1;
			String query38 = "DELETE FROM " + OYATU_TABLE_YM + where;
			s.executeUpdate(query38);
			String query381 = "INSERT INTO " + OYATU_TABLE_YM + " VALUES ('" + ym + "', " + oyatu + "," + office.oyatuTanka + ")";
			s.executeUpdate(query381);
			
			con.commit();
			
			// This undated table is emptied and gets a row only when kijungaitou is positive, so
			// any other value reads back as 0.
			s.executeUpdate("DELETE FROM 基準該当テーブル");
			if (office.kijungaitou > 0) {
				String query382 = "INSERT INTO 基準該当テーブル VALUES (" + office.kijungaitou+ ")";
				s.executeUpdate(query382);
			}
			
			con.commit();
			
			s.executeUpdate("DELETE FROM 共生型テーブル");
			// Also undated: a row is written only for a positive kyouseigata, and getOffice reads
			// 0 when the table is empty.
			if (office.kyouseigata > 0) {
				String query3821 = "INSERT INTO 共生型テーブル VALUES (" + office.kyouseigata+ ")";
				s.executeUpdate(query3821);
			}
			
			con.commit();
			
			String query383 = "DELETE FROM " + JUUSYOUSINSINTEIIN_TABLE_YM + where;
			s.executeUpdate(query383);
			String query3831 = "INSERT INTO " + JUUSYOUSINSINTEIIN_TABLE_YM + " VALUES ('" + ym + "', " + office.juusyouSinsinTeiin + ")";
			s.executeUpdate(query3831);
			
			con.commit();
			
			String query384 = "DELETE FROM " + JUUSYOUSINSIN_TABLE_YM + where;
			s.executeUpdate(query384);
			String query3841 = "INSERT INTO " + JUUSYOUSINSIN_TABLE_YM + " VALUES ('" + ym + "', " + office.juusyouSinsin + ")";
			s.executeUpdate(query3841);
			
			con.commit();
			
			String query385 = "DELETE FROM " + ISIMIHAITI_TABLE_YM + where;
			s.executeUpdate(query385);
			String query3851 = "INSERT INTO " + ISIMIHAITI_TABLE_YM + " VALUES ('" + ym + "', " + office.isiMihaiti + ")";
			s.executeUpdate(query3851);
			
			con.commit();
			
			// Auto-commit is restored here only on success; the catch block restores it after
			// rolling back.
			con.setAutoCommit(true);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Shows a dialog, rolls back the uncommitted table and returns normally, so the caller
			// is not told which tables were saved.
			JOptionPane.showMessageDialog(new JFrame(), "データベースでエラーが発生しました。");
			try {
				con.rollback();
				con.setAutoCommit(true);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Deletes the office.year/office.month rows from each table named by a *_TABLE_YM constant in
	 * one transaction, so either all are removed or, on failure, none. Undated tables such as
	 * 事業運営安定化テーブル, 基準該当テーブル and 共生型テーブル are left alone. Afterwards getOffice for that month
	 * resolves to neighbouring months, or returns null if no main row remains on the chosen side.
	 */
	static void reset(DataBase dataBase, Office office) {
		
		Connection con = dataBase.con;
		Statement s = dataBase.s;
		
		int year = office.year;
		int month = office.month;
		// Builds the same unpadded date text as setOffice, so reset matches exactly the rows that
		// setOffice wrote for this month.
		String ym = "" + year + "-" + month + "-1";
		String where = " WHERE 年月='" + ym + "'";
		
		try {
			con.setAutoCommit(false);
			
			s.executeUpdate("DELETE FROM " + OFFICE_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICE_JUUSYO_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SYURUI_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + KASAN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SHOKUINHAITI_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + KIKANTYOUKA_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + CHIIKIKUBUN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + YACHINS_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + DAIKIBO_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + YACHIN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + HOUKATU_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + CHIIKI53_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SYOGUUKAIZEN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SYOGUUYOUKEN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SYOGUU_SYURUI_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SYOGUUR01_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SYOGUUR01_SYURUI_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SOUGEI2_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + TANTEI_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH27_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_43_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_47_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_47_TABLE2_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_22_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_41_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_42_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_45_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEH30_46_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + FUKUSISENMONHENKOU_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + SHOKUINHAITIHENKOU_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + CHINGINAHENKOU_TABLE_YM + where);
			
			s.executeUpdate("DELETE FROM " + OFFICEJ_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEJ30_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEJ30_TABLE2_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEJ30_TABLE3_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEJ30_TABLE4_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICEJ30_TABLE5_YM + where);
			s.executeUpdate("DELETE FROM " + HOHOUSENMON_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + OFFICE_KYOUSEI_TABLE_YM + where);
			
			s.executeUpdate("DELETE FROM " + OYATU_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + JUUSYOUSINSINTEIIN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + JUUSYOUSINSIN_TABLE_YM + where);
			s.executeUpdate("DELETE FROM " + ISIMIHAITI_TABLE_YM + where);
			
			// This single commit makes all the deletes take effect together; an exception before
			// it rolls back every delete in the catch block.
			con.commit();
			con.setAutoCommit(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "データベースでエラーが発生しました。");
			try {
				con.rollback();
				con.setAutoCommit(true);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}

	}
	
}
