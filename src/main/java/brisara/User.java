/*
 * Loads, edits and stores the settings of each recipient, keyed by 受給者証番号 and 市町村番号, across one
 * main table and many side tables. getUsers runs one large outer-join query for a chosen year and
 * month. It folds the several joined rows a recipient can produce into one User and fills
 * main.users together with db.rowNoHash, which maps the text "no cityNo" to the user's list
 * position and stored 行番号. updateUser, addUser with insertUsersTable, and delUser write a User
 * back inside a transaction on the shared DataBase connection, and the add, delete and
 * key-changing paths also update rowNoHash. isThisMonth, afterThisMonth and beforeThisMonth decide
 * which dated update rows become current, stay pending or are ignored, and the remaining static
 * methods copy rows from older table layouts and create two sample users.
 */
package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 利用者クラス
 *
 * The static SQL strings and jougenNum belong to the class and are not stored with a serialized
 * user. Only instance fields are.
 *
 * Settings for one recipient, identified by no and cityNo together. Fields ending in 1 hold an
 * update taking effect within the loaded month, and -1 or null there means no update.
 *
 * One user, keyed by 受給者証番号 and 市町村番号, with the values that updateUser writes across many tables.
 *
 * クラスコメント
 シリアライズという機能を使うためにSerializableインターフェース
 を実装している。
*/
public class User implements Serializable {

	/** 利用者テーブル */
	static final String USERS_TABLE = "利用者テーブルV41";
	/** カナテーブル */
	static final String KANA_TABLE = "カナテーブル";
	/** 保護者テーブル */
	static final String PARENT_TABLE = "保護者テーブル";
	/** カスタム上限テーブル */
	static final String CUSTOM_JOUGEN_TABLE = "カスタム上限テーブル";
	/** 多子軽減テーブル */
	static final String TASIKEIGEN_TABLE = "多子軽減テーブル";
	/** 宿泊型利用者テーブル */
	static final String SYUKUHAKU_USERS_TABLE = "宿泊型利用者テーブル";
	/** 宿泊型利用者H30テーブル */
	static final String SYUKUHAKU_USERS_H30_TABLE = "宿泊型利用者H30テーブル";
	/** 宿泊型利用者テーブル2 */
	static final String SYUKUHAKU_USERS_TABLE2 = "宿泊型利用者テーブル2";
	/** 家賃利用者テーブル */
	static final String YACHIN_USERS_TABLE = "家賃利用者テーブル";
	/** 地域生活テーブル */
	static final String TIIKISEIKATU_TABLE = "地域生活テーブル";
	/** 精神強度テーブル */
	static final String SEISINKYOUDO_TABLE = "精神強度テーブル";
	/** 非夜間支援利用者テーブル1 */
	static final String NO_YAKAN_USER_TABLE1 = "非夜間支援利用者テーブル1";
	/** 非夜間支援利用者テーブル2 */
	static final String NO_YAKAN_USER_TABLE2 = "非夜間支援利用者テーブル2";
	/** 非夜間支援利用者テーブル3 */
	static final String NO_YAKAN_USER_TABLE3 = "非夜間支援利用者テーブル3";
	/** 非特別支援利用者テーブル */
	static final String NO_TOKUBETUSIEN_USER_TABLE = "非特別支援利用者テーブル";
	/** 非個別計画利用者テーブル */
	static final String NO_KOBETUKEIKAKU_USER_TABLE = "非個別計画利用者テーブル";
	/** 上限額被管理事業所テーブル */
	static final String JOUGEN_OFFICE_TABLE = "上限額被管理事業所テーブルV41";
	/** 上限額被管理事業所テーブル */
	static final String JOUGEN_OFFICE_R01_TABLE = "上限額被管理事業所テーブルR01";
	/** 複数児童上限額管理テーブル */
	static final String JOUGEN_HUKU_JIDOU_TABLE = "複数児童上限額管理テーブル";
	/** リハビリテーション加算テーブル */
	static final String REHABILI_TABLE = "リハビリテーション加算テーブルV41";
	/** 障害程度区分テーブル */
	static final String SYOGAIKUBUN_TABLE = "障害程度区分テーブルV41";
	/** 障害程度区分更新テーブル */
	static final String UPDATED_SYOGAIKUBUN_TABLE = "障害程度区分更新テーブル";
	/** サービス種類更新テーブル */
	static final String UPDATED_SERVICESYURUI_TABLE = "サービス種類更新テーブル";
	/** 契約更新テーブル */
	static final String UPDATED_KEIYAKU_TABLE = "契約更新テーブル";
	/** 非初期加算テーブル */
	static final String NO_SYOKIKASAN_TABLE = "非初期加算テーブル";
	/** 決定サービスコードテーブル */
	static final String KETTEICODE_TABLE = "決定サービスコードテーブルV41";
	/** 計画相談支援テーブル */
	static final String KEIKAKU_TABLE = "計画相談支援テーブル";
	/** 非雇用契約テーブル */
	static final String HIKOYOU_TABLE = "非雇用契約テーブル";
	/** 関係機関連携1テーブル */
	static final String KANKEIKIKANRENKEI1_TABLE = "関係機関連携1テーブル";
	/** 関係機関連携2テーブル */
	static final String KANKEIKIKANRENKEI2_TABLE = "関係機関連携2テーブル";
	/** 関係機関連携1テーブルH30 */
	static final String KANKEIKIKANRENKEI1_H30_TABLE = "関係機関連携1H30テーブル";
	/** 関係機関連携2テーブルH30 */
	static final String KANKEIKIKANRENKEI2_H30_TABLE = "関係機関連携2H30テーブル";
	/** 帰宅時支援加算テーブル */
	static final String KITAKUJISIEN_TABLE = "帰宅時支援加算テーブル";
	/** 利用者加算H30テーブル */
	static final String USER_KASAN_H30_TABLE = "利用者加算H30テーブル";
	/** 在宅利用者テーブル */
	static final String ZAITAKU_TABLE = "在宅利用者テーブル";
	/** 重症心身障害児テーブル */
	static final String JUUSYOUSINSIN_TABLE = "重症心身障害児テーブル";
	/** 大規模住居減算利用者テーブル */
	static final String DAIKIBO_USER_TABLE = "大規模住居減算利用者テーブル";
	/** 大規模住居減算利用者更新テーブル */
	static final String UPDATED_DAIKIBO_USER_TABLE = "大規模住居減算利用者更新テーブル";
	/** 利用者テーブル作成SQL */
	static final String CREATE_USERS_TABLE = "CREATE TABLE " + USERS_TABLE
			+ "(行番号                INT NOT NULL, 受給者証番号          BIGINT, 氏名                  VARCHAR(50), 都道府県              VARCHAR(50), 市町村                VARCHAR(50), 市町村番号            INT NOT NULL, 所得区分              INT DEFAULT 1, サービス種類コード    INT DEFAULT 46, サービス開始年月日    DATE NOT NULL, サービス終了          INT DEFAULT 0, サービス終了年月日    DATE, 契約原則              INT DEFAULT 1, 契約支給量            INT DEFAULT 0, 契約番号              INT DEFAULT 0, 契約開始年月日        DATE, 契約終了              INT DEFAULT 0, 契約終了年月日        DATE, 上限額管理            INT DEFAULT 0, 上限額管理事業所番号  BIGINT, 上限額管理事業所名称  VARCHAR(50), PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * Every table here shares the 受給者証番号 and 市町村番号 key, and the INSERT statements in this class
	 * use VALUES without column lists, so the column order in these CREATE strings must match the
	 * value order built in insertUsersTable, updateUser and the save methods.
	 */
	static final String CREATE_KANA_TABLE = "CREATE TABLE " + KANA_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, カナ                  VARCHAR(50), PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * getUsers reads 保護者氏名 and 保護者カナ from here through an outer join; a missing row becomes two
	 * empty strings, and both write paths add a row only when either text is non-empty.
	 */
	static final String CREATE_PARENT_TABLE = "CREATE TABLE " + PARENT_TABLE
			+ "(受給者証番号 BIGINT, 市町村番号   INT NOT NULL, 氏名         VARCHAR(50), カナ         VARCHAR(50), PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * カスタム上限 is NOT NULL, and a row exists only while customJougen is above 0; getJougen returns
	 * this value for 所得区分 6.
	 */
	static final String CREATE_CUSTOM_JOUGEN_TABLE = "CREATE TABLE " + CUSTOM_JOUGEN_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, カスタム上限          INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 対象区分 is copied into tasiKeigen; a missing row reads as 0 through getInt, which is also the
	 * value at which the write paths skip the insert.
	 */
	static final String CREATE_TASIKEIGEN_TABLE = "CREATE TABLE " + TASIKEIGEN_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 対象区分              INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * Holds 1 when juusyouSinsin is set and 2 when only nantyou is set; getUsers also passes this
	 * value to getKetteiCode when no stored 決定サービスコード exists.
	 */
	static final String CREATE_JUUSYOUSINSIN_TABLE = "CREATE TABLE " + JUUSYOUSINSIN_TABLE
			+ "(受給者証番号   BIGINT, 市町村番号     INT NOT NULL, 重症心身障害児 INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * A row with 複数児童 above 0 sets jougenHukuJidou on load; the write paths store 1.
	 */
	static final String CREATE_JOUGEN_HUKU_JIDOU_TABLE = "CREATE TABLE " + JOUGEN_HUKU_JIDOU_TABLE
			+ "(受給者証番号 BIGINT, 市町村番号   INT NOT NULL, 複数児童     INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * For service codes 33 and 34, getUsers takes the start and end of service from this table
	 * instead of 利用者テーブルV41 and reads 長期間 from it, while 入所中算定日 and 退所後算定日 are read here for every
	 * user.
	 */
	static final String CREATE_SYUKUHAKU_USERS_TABLE = "CREATE TABLE " + SYUKUHAKU_USERS_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, サービス開始年月日    DATE NOT NULL, サービス終了          INT DEFAULT 0, サービス終了年月日    DATE, 長期間                INT DEFAULT 0, 入所中算定日          DATE, 退所後算定日          DATE, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 夜間コード1 to 3 are checked against office.kasans on load; a code the office does not offer
	 * becomes 0 and is then replaced by a default picked from office.kasans.
	 */
	static final String CREATE_SYUKUHAKU_USERS_H30_TABLE = "CREATE TABLE " + SYUKUHAKU_USERS_H30_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 入所中算定日          DATE, 夜間コード1           INT DEFAULT 0, 夜間コード2           INT DEFAULT 0, 夜間コード3           INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 地域区分 and 職員配置 map to chiikiKubun and shokuinhaiti and are read only for service codes 33 and
	 * 34.
	 */
	static final String CREATE_SYUKUHAKU_USERS_TABLE2 = "CREATE TABLE " + SYUKUHAKU_USERS_TABLE2
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 地域区分              INT DEFAULT 0, 職員配置              INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * A stored 家賃 of 0, or no row at all, makes getUsers use office.yachin instead.
	 */
	static final String CREATE_YACHIN_USERS_TABLE = "CREATE TABLE " + YACHIN_USERS_TABLE
			+ "(受給者証番号 BIGINT, 市町村番号   INT NOT NULL, 家賃         INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 地域生活 equal to 1 sets tiikiseikatu; any other value, or no row, leaves it false.
	 */
	static final String CREATE_TIIKISEIKATU_TABLE = "CREATE TABLE " + TIIKISEIKATU_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 地域生活              INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * Each flag is read as true only for 1, and the write paths store 0 or 1 for each.
	 */
	static final String CREATE_SEISINKYOUDO_TABLE = "CREATE TABLE " + SEISINKYOUDO_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 精神障害              INT DEFAULT 0, 強度行動              INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * The three 非夜間 tables hold a row only for users whose matching yakan flag is false; a value
	 * of 1 there clears that flag on load.
	 */
	static final String CREATE_NO_YAKAN_USER_TABLE1 = "CREATE TABLE " + NO_YAKAN_USER_TABLE1
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 非夜間支援            INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_NO_YAKAN_USER_TABLE2 = "CREATE TABLE " + NO_YAKAN_USER_TABLE2
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 非夜間支援            INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_NO_YAKAN_USER_TABLE3 = "CREATE TABLE " + NO_YAKAN_USER_TABLE3
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 非夜間支援            INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * A row with value 1 clears tokubetusien; the write paths insert one only when the flag is
	 * false.
	 */
	static final String CREATE_NO_TOKUBETUSIEN_USER_TABLE = "CREATE TABLE 非特別支援利用者テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "非特別支援" + "   INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";
	/**
	 * Same scheme as the 非特別支援 table, driving kobetukeikaku.
	 */
	static final String CREATE_NO_KOBETUKEIKAKU_USER_TABLE = "CREATE TABLE 非個別計画利用者テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "非個別計画" + "   INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";
	/**
	 * Keyed by recipient and office number with no slot position, so getUsers reads it unordered
	 * and only as a fallback when 上限額被管理事業所テーブルR01 has no rows for the user.
	 */
	static final String CREATE_JOUGEN_OFFICE_TABLE = "CREATE TABLE 上限額被管理事業所テーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT NOT NULL, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "事業所番号" + "   BIGINT NOT NULL, "
			+ "事業所名称" + "   VARCHAR(50), "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 事業所番号))";
	/**
	 * 項番 stores the array slot of each managed office and orders the read, but it is not part of
	 * the key, so a given office number can appear only once per user.
	 */
	static final String CREATE_JOUGEN_OFFICE_R01_TABLE = "CREATE TABLE 上限額被管理事業所テーブルR01"
			+ "("
			+ "受給者証番号" + " BIGINT NOT NULL, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "項番" + "         INT NOT NULL, "
			+ "事業所番号" + "   BIGINT NOT NULL, "
			+ "事業所名称" + "   VARCHAR(50), "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 事業所番号))";
	/**
	 * Read as true only for the value 1; the column default is also 1.
	 */
	static final String CREATE_REHABILI_TABLE = "CREATE TABLE リハビリテーション加算テーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "リハビリテーション加算" + " INT DEFAULT 1, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";
	/**
	 * Holds the current 障害程度区分; updateUser rewrites it only when the key or the value changes, and
	 * a value of 0 leaves no row.
	 */
	static final String CREATE_SYOGAIKUBUN_TABLE = "CREATE TABLE 障害程度区分テーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "障害程度区分" + " INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * The update date is part of the key, so one user can hold several dated changes; the main
	 * query joins all of them and getUsers keeps only those not after the loaded month.
	 */
	static final String CREATE_UPDATED_SYOGAIKUBUN_TABLE = "CREATE TABLE 障害程度区分更新テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "障害程度区分" + " INT DEFAULT 0, "
			+ "更新年月日" + "   DATE NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 更新年月日))";

	/**
	 * Keyed by the start date of the new service, so each dated service change is its own row;
	 * updateUser deletes and reinserts these rows by start year and month.
	 */
	static final String CREATE_UPDATED_SERVICESYURUI_TABLE = "CREATE TABLE サービス種類更新テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "サービス種類コード" + " INT DEFAULT 0, "
			+ "サービス開始年月日" + "    DATE NOT NULL, "
			+ "サービス終了" + "          INT DEFAULT 0, "
			+ "サービス終了年月日" + "    DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, サービス開始年月日))";

	/**
	 * Same scheme as the service update table but for contracts, keyed by 契約開始年月日.
	 */
	static final String CREATE_UPDATED_KEIYAKU_TABLE = "CREATE TABLE 契約更新テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "契約原則" + "              INT DEFAULT 1, "
			+ "契約支給量" + "            INT DEFAULT 0, "
			+ "契約番号" + "              INT DEFAULT 0, "
			+ "契約開始年月日" + "        DATE, "
			+ "契約終了" + "              INT DEFAULT 0, "
			+ "契約終了年月日" + "        DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 契約開始年月日))";

	/**
	 * A row marks the service starting on that date; getUsers looks it up only while the loaded
	 * month begins within 30 days of that start and turns a hit into noSyoki or noSyoki1.
	 */
	static final String CREATE_NO_SYOKIKASAN_TABLE = "CREATE TABLE 非初期加算テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "サービス開始年月日" + "    DATE NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, サービス開始年月日))";


	/**
	 * Written only for service codes 22 and 41; for other users getUsers derives the code with
	 * getKetteiCode.
	 */
	static final String CREATE_KETTEICODE_TABLE = "CREATE TABLE 決定サービスコードテーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "決定サービスコード" + " INT NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * getUsers reads these three columns only when the office offers service code 52 or 55; a row
	 * is written when any of them is set.
	 */
	static final String CREATE_KEIKAKU_TABLE = "CREATE TABLE 計画相談支援テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "支援あり" + "     INT NOT NULL, "
			+ "減算" + "         INT NOT NULL, "
			+ "特別地域" + "     INT NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * A row with 1 sets hikoyou.
	 */
	static final String CREATE_HIKOYOU_TABLE = "CREATE TABLE 非雇用契約テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "雇用契約なし" + " INT NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * 年度 is an April-start year; getUsers joins this table and the next on that year for months
	 * before April 2018.
	 */
	static final String CREATE_KANKEIKIKANRENKEI1_TABLE = "CREATE TABLE 関係機関連携1テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年度" + "         INT NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年度))";

	/**
	 * Same layout as 関係機関連携1テーブル, for the second date.
	 */
	static final String CREATE_KANKEIKIKANRENKEI2_TABLE = "CREATE TABLE 関係機関連携2テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年度" + "         INT NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年度))";

	/**
	 * 年月 holds the first day of a month, and getUsers joins on the loaded month from April 2018
	 * onward.
	 */
	static final String CREATE_KANKEIKIKANRENKEI1_H30_TABLE = "CREATE TABLE 関係機関連携1H30テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年月" + "         DATE NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年月))";

	/**
	 * Same layout as 関係機関連携1H30テーブル, for the second date.
	 */
	static final String CREATE_KANKEIKIKANRENKEI2_H30_TABLE = "CREATE TABLE 関係機関連携2H30テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年月" + "         DATE NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年月))";

	/**
	 * One row per user and month; getUsers joins it on the loaded month and copies 加算 into
	 * kitakujisien.
	 */
	static final String CREATE_KITAKUJISIEN_TABLE = "CREATE TABLE 帰宅時支援加算テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT  NOT NULL, "
			+ "年月" + "         DATE NOT NULL, "
			+ "加算" + "         INT  NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年月))";

	/**
	 * A row's existence sets kasanH30 and its date becomes kasanH30Date; getUsers reads it only
	 * for months from April 2018.
	 */
	static final String CREATE_USER_KASAN_H30_TABLE = "CREATE TABLE 利用者加算H30テーブル"
				+ "("
				+ "受給者証番号" + " BIGINT, "
				+ "市町村番号" + "   INT NOT NULL, "
				+ "年月日" + "       DATE, "
				+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * 在宅利用者 above 0 sets zaitaku; like 利用者加算H30 it is read only for months from April 2018.
	 */
	static final String CREATE_ZAITAKU_TABLE = "CREATE TABLE 在宅利用者テーブル"
					+ "("
					+ "受給者証番号" + " BIGINT, "
					+ "市町村番号" + "   INT NOT NULL, "
					+ "在宅利用者" + "   INT, "
					+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";


	/**
	 * Holds the current 大規模住居減算 value; updateUser rewrites it only for service codes 33 and 34 and
	 * only when the user has no rows left in the update table.
	 */
	static final String CREATE_DAIKIBO_USER_TABLE = "CREATE TABLE 大規模住居減算利用者テーブル"
			+ "("
			+ "受給者証番号" + "   BIGINT, "
			+ "市町村番号" + "     INT NOT NULL, "
			+ "大規模住居減算" + " INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * Dated 大規模住居減算 changes, folded by getUsers the same way as the dated 障害程度区分 changes.
	 */
	static final String CREATE_UPDATED_DAIKIBO_USER_TABLE = "CREATE TABLE 大規模住居減算利用者更新テーブル"
			+ "("
			+ "受給者証番号" + "   BIGINT, "
			+ "市町村番号" + "     INT NOT NULL, "
			+ "大規模住居減算" + " INT DEFAULT 0, "
			+ "更新年月日" + "   DATE NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 更新年月日))";

	/**
	 * Stored as BIGINT 受給者証番号. Together with cityNo, stored as INT 市町村番号, it forms the key shared
	 * by every table above.
	 */
	// 受給者証番号
	long no; // 受給者証番号
	String        name;      // 利用者氏名
	/**
	 * updateUser calls length on kana, so it must be non-null there; getUsers supplies an empty
	 * string when no カナ row exists.
	 */
	String kana; // カナ
	/**
	 * Starts as an empty string, not null, unlike name and kana.
	 *
	 * Defaults to "" so the length checks in updateUser work when no parent is set.
	 */
	String        parentName  = ""; // 保護者氏名
	String        parentKana  = ""; // 保護者氏名カナ
	String        ken;       // 都道府県名
	String        city;      // 利用者市町村
	// 市区町村
	int cityNo; // 市町村番号
	/**
	 * getJougen maps 1 to 6 to a monthly cap and any other value to -1; 6 means customJougen is
	 * used.
	 */
	int syotokuKubun;
	// 契約情報
	int serviceSyuruiCode = 46; // サービス種類コード
	/**
	 * Must be set before getUsers' second pass, updateUser or insertUsersTable run, since each
	 * reads fields from it; the no-argument constructor leaves it null.
	 */
	Calendar serviceStartDate; // 契約期間（開始）
	/**
	 * 1 means serviceEndDate is meaningful; the write paths read serviceEndDate only when this is
	 * 1, and the private update sets it from whether an end date was passed.
	 */
	int serviceEnd = 0; // 契約終了ステータス
	Calendar serviceEndDate; // 契約期間（終了）
	/**
	 * Starts at -1, which none of the column defaults (0 or 1) produce, so an unset value stays
	 * distinct from a stored default.
	 *
	 * -1 means no second service. updateUser tests for a value above 0.
	 *
	 * -1 means there is no second service. update(User) checks for > 0.
	 */
	int serviceSyuruiCode1 = -1; // サービス種類コード更新
	/**
	 * After getUsers promotes an earlier service change to current, this still holds that change's
	 * start date while serviceSyuruiCode1 is -1, so readers test serviceSyuruiCode1 first.
	 */
	Calendar service1StartDate = null; // サービス開始年月日更新
	int service1End = 0; // サービス終了更新
	Calendar service1EndDate; // サービス終了年月日更新
	/**
	 * getUsers sets this only when the loaded month begins less than 30 days after the service
	 * start and a matching 非初期加算 row exists; otherwise it stays false.
	 */
	boolean noSyoki = false; // 非初期加算
	/**
	 * The same flag for the second service, looked up by service1StartDate.
	 */
	boolean noSyoki1 = false; // 非初期加算
	// 関係機関連携１・２の日付
	//   年度単位のテーブル（関係機関連携1/2テーブル）と
	//   年月単位のテーブル（関係機関連携1H30/2H30テーブル）に分けて保存する
	Calendar kankeiKikanRenkei1Date; // 関係機関連携加算１ 日付
	/**
	 * Both link dates go into the 年度 tables or the monthly H30 tables, chosen by the loaded month
	 * in updateUser and by the date's own month in insertUsersTable.
	 */
	Calendar kankeiKikanRenkei2Date; // 関係機関連携加算２ 日付
	/**
	 * tyoukikan and the three flags below are read only for service codes 33 and 34 and are stored
	 * as 0 or 1.
	 */
	boolean tyoukikan = false;     // 長期利用フラグ
	boolean tiikiseikatu = false;  // 地域生活移行
	boolean seisinsyougai = false; // 精神障害
	boolean kyoudokoudou = false;  // 強度行動障害

	// 帰宅時支援加算
	int kitakujisien = 0;          // 帰宅時支援加算
	/**
	 * True by default and cleared only when the matching 非夜間 flag is 1.
	 *
	 * The yakan flags default to true. false writes a row into 非夜間支援利用者テーブル1 to 3.
	 */
	boolean yakan1 = true;         // 夜間支援基準1　false の時非夜間支援利用者として登録
	boolean yakan2 = true;         // 夜間支援基準2
	boolean yakan3 = true;         // 夜間支援基準3
	/**
	 * getUsers replaces a code not found in office.kasans with 0 and then picks the first matching
	 * code from a fixed list, so a loaded user of service 33 or 34 carries an offered code or 0.
	 */
	int yakanCode1 = 0;            // 夜間支援等体制加算区分(1)
	int yakanCode2 = 0;            // 夜間支援等体制加算区分(2)
	int yakanCode3 = 0;            // 夜間支援等体制加算区分(3)
	boolean tokubetusien = true;   // 特別支援フラグ =false の時非特別支援利用者として登録
	boolean kobetukeikaku = true;  // 個別計画フラグ =false の時非個別計画利用者として登録
	/**
	 * chiikiKubun, shokuinhaiti and yachin are read only for service codes 33 and 34; other users
	 * keep 0.
	 */
	int chiikiKubun = 0;          // 区分
	int shokuinhaiti = 0;         // 職員配置数
	int yachin = 0;               // 家賃
	/**
	 * tiikiikouNyuusyo1 and tiikiikouTaisyo come from 宿泊型利用者テーブル and tiikiikouNyuusyo2 from
	 * 宿泊型利用者H30テーブル; getUsers reads all three for every user.
	 */
	Calendar tiikiikouNyuusyo1 = null; // 地域移行加算 入所期間
	Calendar tiikiikouNyuusyo2 = null; // 地域移行加算 入所
	Calendar tiikiikouTaisyo = null;   // 地域移行加算 対象となる期間

	/**
	 * Current value of 大規模住居減算; getUsers replaces it with a change dated before the loaded month.
	 */
	int daikibo = 0;              // 大規模住居減算
	/**
	 * A value above 0 in oldUser makes updateUser delete the row dated by oldUser.daikibo1Date
	 * before writing the new pending row.
	 */
	int daikibo1 = -1; // 大規模住居減算更新
	Calendar daikibo1Date; // 大規模住居減算更新日
	/**
	 * 0 means a 契約支給量 is set; getUsers reads keiyakuRyou only in that case.
	 */
	int keiyakuGensoku = 1; // 契約原則
	int keiyakuRyou = 0;
	/**
	 * getUsers and fromB10toUsersTable replace a stored 0 with 1.
	 */
	int keiyakuNo = 1;
	Calendar keiyakuStartDate;       // 契約期間（開始）
	int keiyakuEnd = 0;           // 契約終了ステータス
	Calendar keiyakuEndDate;         // 契約期間（終了）
	/**
	 * The keiyaku1 fields hold a contract change read from 契約更新テーブル; keiyaku1StartDate null means
	 * there is none, and updateUser then deletes contract changes starting in the loaded month.
	 */
	int keiyaku1Gensoku = 1; // 契約原則更新
	int keiyaku1Ryou = 0; // 契約支給量更新
	int keiyaku1No = 1; // 契約番号更新
	Calendar keiyaku1StartDate; // 契約開始年月日更新
	int keiyaku1End = 0; // 契約終了更新
	Calendar keiyaku1EndDate; // 契約終了年月日更新

	// 上限額データ
	int jougen = 0;               // 上限額区分
	/**
	 * Stored in 利用者テーブルV41 together with jougen, whose value 2 makes getUsers load the jougenNos
	 * and jougenNames slots.
	 */
	long jougenNo = 0;            // 上限額No
	String jougenName = "";       // 上限額拠点
	/**
	 * Stored as 1 in 複数児童上限額管理テーブル when true; no row means false.
	 */
	boolean jougenHukuJidou = false; // 複数児童上限額管理
	boolean jougenHukuJidouKasan = false;
	/**
	 * Read only when an instance is created, so changing it later does not resize the arrays of
	 * existing users. Being static, it is not written by serialization.
	 *
	 * Number of slots for managed offices read per recipient.
	 *
	 * Static and read when each User is built, so the arrays always hold 8 slots.
	 *
	 * Length of the per-user 上限額被管理事業所 and 上限実績 arrays built in fromB10toUsersTable; they are
	 * created empty, so this only sets their size.
	 *
	 * Not final. The arrays are sized when each User is built, so changing this later does not
	 * resize existing arrays.
	 */
	static int jougenNum = 8;             // 上限額の数
	/**
	 * A slot holding 0 is empty and is skipped on write; the slot index is stored as 項番, so filled
	 * slots 0 and 2 are reloaded into slots 0 and 1.
	 */
	long[] jougenNos = new long[jougenNum];
	/**
	 * Shares its index with jougenNos; a name is written only for slots whose number is above 0.
	 */
	String[] jougenNames = new String[jougenNum];

	boolean rehabili = false;     // リハビリテーション加算
	/**
	 * The default equals getKetteiCode(46, 0): 46 * 10000 + 1000 = 461000, matching the default
	 * serviceSyuruiCode.
	 */
	int ketteiCode = 461000;      // 決定サービスコード
	/**
	 * Stored only when above 0; a pending change sits in syogaiKubun1 and syogaiKubun1Date.
	 */
	int syogaiKubun = 0;          // 障害区分
	int syogaiKubun1 = -1;        // 更新後の障害区分
	Calendar syogaiKubun1Date;    // 障害区分更新日

	int customJougen = 0;         // カスタム上限額
	int tasiKeigen = 0;           // 多子軽減

	/**
	 * keikaku, keikakuGensan and tokubetutiiki are loaded only when the office offers service code
	 * 52 or 55.
	 */
	boolean keikaku = false;      // 計画相談支援
	int keikakuGensan = 0;        // 計画相談支援減算
	boolean tokubetutiiki = false; // 特別地域加算
	boolean hikoyou = false;      // 非雇用
	/**
	 * juusyouSinsin and nantyou come from one column value, 1 or 2, so at most one is set on load;
	 * on write juusyouSinsin takes precedence.
	 */
	boolean juusyouSinsin = false;// 重症心身
	boolean nantyou = false;      // 難聴

	/**
	 * Saved with kasanH30Date, which must be non-null whenever this is true.
	 */
	boolean kasanH30 = false;     // 利用者加算H30
	Calendar kasanH30Date;        // 利用者加算H30の適用日
	boolean zaitaku = false;      // 在宅利用者加算

	/**
	 * Rebuilds main.users, db.rowNoHash and main.selectUsers for the given year and month; a
	 * failure in the main read prints the trace and exits the process.
	 */
	static void getUsers(Main main, int year, int month) {
		Main.splash("利用者設定を読み込み中です...");
		Office office = main.office;
		DataBase db = main.db;
		ArrayList<User> users = main.users;
		// rowNoHash is replaced together with the list, since its values are indexes into this
		// list.
		users.clear();
		db.rowNoHash = new Hashtable<>();
		// 4月始まりの年度
		int syuukeiYear = year;
		// Months 1 to 3 belong to the previous April-start year: loading 2019-02 joins the 年度
		// tables on 2018, loading 2019-04 on 2019.
		if (month < 4) {
			syuukeiYear--;
		}
		// No zero padding, so February 2019 gives 2019-2-1; it is compared with the DATE column 年月
		// as a quoted literal.
		String hiduke = year + "-" + month + "-1";
		try {
			// Every side table is LEFT OUTER JOINed, so a user appears even with no side rows. The
			// four dated update tables can hold several rows per user, which multiplies the joined
			// rows; ORDER BY sorts by 行番号 and then each update date ascending, so the loop sees
			// earlier changes before later ones.
			ResultSet rs = db.s.executeQuery(
					"SELECT " +
					"利用者テーブルV41.行番号 as 行番号, " +
					"利用者テーブルV41.受給者証番号 as 受給者証番号, " +
					"利用者テーブルV41.氏名 as 氏名, " +
					"カナテーブル.カナ as カナ, " +
					"保護者テーブル.氏名 as 保護者氏名, " +
					"保護者テーブル.カナ as 保護者カナ, " +
					"利用者テーブルV41.都道府県 as 都道府県, " +
					"利用者テーブルV41.市町村 as 市町村, " +
					"利用者テーブルV41.市町村番号 as 市町村番号, " +
					"利用者テーブルV41.所得区分 as 所得区分, " +
					"利用者テーブルV41.サービス種類コード as サービス種類コード, " +
					"利用者テーブルV41.サービス開始年月日 as サービス開始年月日, " +
					"利用者テーブルV41.サービス終了 as サービス終了, " +
					"利用者テーブルV41.サービス終了年月日 as サービス終了年月日, " +
					"宿泊型利用者テーブル.サービス開始年月日 as サービス開始年月日1, " +
					"宿泊型利用者テーブル.サービス終了 as サービス終了1, " +
					"宿泊型利用者テーブル.サービス終了年月日 as サービス終了年月日1, " +
					"サービス種類更新テーブル.サービス種類コード as サービス種類コード更新, " +
					"サービス種類更新テーブル.サービス開始年月日 as サービス種類コード更新年月日, " +
					"サービス種類更新テーブル.サービス終了 as サービス種類コード更新終了, " +
					"サービス種類更新テーブル.サービス終了年月日 as サービス種類コード更新終了年月日, " +
					"利用者テーブルV41.契約原則 as 契約原則, " +
					"利用者テーブルV41.契約開始年月日 as 契約開始年月日, " +
					"利用者テーブルV41.契約支給量 as 契約支給量, " +
					"利用者テーブルV41.契約番号 as 契約番号, " +
					"利用者テーブルV41.契約終了 as 契約終了, " +
					"利用者テーブルV41.契約終了年月日 as 契約終了年月日, " +
					"契約更新テーブル.契約原則 as 契約更新原則, " +
					"契約更新テーブル.契約開始年月日 as 契約更新開始年月日, " +
					"契約更新テーブル.契約支給量 as 契約更新支給量, " +
					"契約更新テーブル.契約番号 as 契約更新番号, " +
					"契約更新テーブル.契約終了 as 契約更新終了, " +
					"契約更新テーブル.契約終了年月日 as 契約更新終了年月日, " +
					"カスタム上限テーブル.カスタム上限 as カスタム上限, " +
					"多子軽減テーブル.対象区分 as 多子軽減対象区分, " +
					"重症心身障害児テーブル.重症心身障害児 as 重症心身障害児, " +
					"障害程度区分テーブルV41.障害程度区分 as 障害程度区分, " +
					"障害程度区分更新テーブル.障害程度区分 as 障害程度区分更新, " +
					"障害程度区分更新テーブル.更新年月日 as 障害程度区分更新年月日, " +
					"決定サービスコードテーブルV41.決定サービスコード as 決定サービスコード, " +
					"関係機関連携1テーブル.年月日 as 関係機関連携1, " +
					"関係機関連携2テーブル.年月日 as 関係機関連携2, " +
					"関係機関連携1H30テーブル.年月日 as 関係機関連携1H30, " +
					"関係機関連携2H30テーブル.年月日 as 関係機関連携2H30, " +
					"利用者加算H30テーブル.年月日 as 利用者加算H30, " +
					"在宅利用者テーブル.在宅利用者 as 在宅利用者, " +
					"宿泊型利用者テーブル.長期間 as 長期間, " +
					"宿泊型利用者テーブル.入所中算定日 as 入所中算定日1, " +
					"宿泊型利用者テーブル.退所後算定日 as 退所後算定日, " +
					"宿泊型利用者H30テーブル.入所中算定日 as 入所中算定日2, " +
					"宿泊型利用者H30テーブル.夜間コード1 as 夜間コード1, " +
					"宿泊型利用者H30テーブル.夜間コード2 as 夜間コード2, " +
					"宿泊型利用者H30テーブル.夜間コード3 as 夜間コード3, " +
					"非夜間支援利用者テーブル1.非夜間支援 as 非夜間1, " +
					"非夜間支援利用者テーブル2.非夜間支援 as 非夜間2, " +
					"非夜間支援利用者テーブル3.非夜間支援 as 非夜間3, " +
					"宿泊型利用者テーブル2.地域区分 as 地域区分, " +
					"宿泊型利用者テーブル2.職員配置 as 職員配置, " +
					"家賃利用者テーブル.家賃 as 家賃, " +
					"大規模住居減算利用者テーブル.大規模住居減算 as 大規模住居減算, " +
					"大規模住居減算利用者更新テーブル.大規模住居減算 as 大規模住居減算更新, " +
					"大規模住居減算利用者更新テーブル.更新年月日 as 大規模住居減算更新年月日, " +
					"帰宅時支援加算テーブル.加算 as 帰宅時支援加算, " +
					"地域生活テーブル.地域生活 as 地域生活, " +
					"精神強度テーブル.精神障害 as 精神障害, " +
					"精神強度テーブル.強度行動 as 強度行動, " +
					"非特別支援利用者テーブル.非特別支援 as 非特別支援, " +
					"非個別計画利用者テーブル.非個別計画 as 非個別計画, " +
					"リハビリテーション加算テーブルV41.リハビリテーション加算 as リハビリテーション加算, " +
					"非雇用契約テーブル.雇用契約なし as 雇用契約なし, " +
					"計画相談支援テーブル.支援あり as 支援あり, " +
					"計画相談支援テーブル.特別地域 as 特別地域, " +
					"計画相談支援テーブル.減算 as 減算, " +
					"利用者テーブルV41.上限額管理 as 上限額管理, " +
					"利用者テーブルV41.上限額管理事業所番号 as 上限額管理事業所番号, " +
					"利用者テーブルV41.上限額管理事業所名称 as 上限額管理事業所名称, " +
					"複数児童上限額管理テーブル.複数児童 as 複数児童 " +
					" FROM 利用者テーブルV41 " +

					"LEFT OUTER JOIN カナテーブル  ON " +
					"(利用者テーブルV41.受給者証番号=カナテーブル.受給者証番号   " +
					"AND 利用者テーブルV41.市町村番号=カナテーブル.市町村番号)  " +
					"LEFT OUTER JOIN 保護者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=保護者テーブル.受給者証番号   " +
					"AND 利用者テーブルV41.市町村番号=保護者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN リハビリテーション加算テーブルV41  ON " +
					"(利用者テーブルV41.受給者証番号=リハビリテーション加算テーブルV41.受給者証番号   " +
					"AND 利用者テーブルV41.市町村番号=リハビリテーション加算テーブルV41.市町村番号)  " +
					"LEFT OUTER JOIN 障害程度区分テーブルV41  ON " +
					"(利用者テーブルV41.受給者証番号=障害程度区分テーブルV41.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=障害程度区分テーブルV41.市町村番号)  " +
					//カスタム上限
					"LEFT OUTER JOIN カスタム上限テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=カスタム上限テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=カスタム上限テーブル.市町村番号) " +
					//多子軽減
					"LEFT OUTER JOIN 多子軽減テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=多子軽減テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=多子軽減テーブル.市町村番号) " +
					"LEFT OUTER JOIN 重症心身障害児テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=重症心身障害児テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=重症心身障害児テーブル.市町村番号) " +
					"LEFT OUTER JOIN 決定サービスコードテーブルV41  ON " +
					"(利用者テーブルV41.受給者証番号=決定サービスコードテーブルV41.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=決定サービスコードテーブルV41.市町村番号)  " +
					"LEFT OUTER JOIN 計画相談支援テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=計画相談支援テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=計画相談支援テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 宿泊型利用者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=宿泊型利用者テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=宿泊型利用者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 宿泊型利用者H30テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=宿泊型利用者H30テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=宿泊型利用者H30テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 宿泊型利用者テーブル2  ON " +
					"(利用者テーブルV41.受給者証番号=宿泊型利用者テーブル2.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=宿泊型利用者テーブル2.市町村番号)  " +
					"LEFT OUTER JOIN 家賃利用者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=家賃利用者テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=家賃利用者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 非雇用契約テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=非雇用契約テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=非雇用契約テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 地域生活テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=地域生活テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=地域生活テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 精神強度テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=精神強度テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=精神強度テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 非夜間支援利用者テーブル1  ON " +
					"(利用者テーブルV41.受給者証番号=非夜間支援利用者テーブル1.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=非夜間支援利用者テーブル1.市町村番号)  " +
					"LEFT OUTER JOIN 非夜間支援利用者テーブル2  ON " +
					"(利用者テーブルV41.受給者証番号=非夜間支援利用者テーブル2.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=非夜間支援利用者テーブル2.市町村番号)  " +
					"LEFT OUTER JOIN 非夜間支援利用者テーブル3  ON " +
					"(利用者テーブルV41.受給者証番号=非夜間支援利用者テーブル3.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=非夜間支援利用者テーブル3.市町村番号)  " +
					"LEFT OUTER JOIN 非特別支援利用者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=非特別支援利用者テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=非特別支援利用者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 非個別計画利用者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=非個別計画利用者テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=非個別計画利用者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 大規模住居減算利用者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=大規模住居減算利用者テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=大規模住居減算利用者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 関係機関連携1テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=関係機関連携1テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=関係機関連携1テーブル.市町村番号  " +
					"AND 関係機関連携1テーブル.年度=" + syuukeiYear + ")  " +
					"LEFT OUTER JOIN 関係機関連携2テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=関係機関連携2テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=関係機関連携2テーブル.市町村番号  " +
					"AND 関係機関連携2テーブル.年度=" + syuukeiYear + ")  " +
					"LEFT OUTER JOIN 関係機関連携1H30テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=関係機関連携1H30テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=関係機関連携1H30テーブル.市町村番号  " +
					"AND 関係機関連携1H30テーブル.年月='" + hiduke + "')  " +
					"LEFT OUTER JOIN 関係機関連携2H30テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=関係機関連携2H30テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=関係機関連携2H30テーブル.市町村番号  " +
					"AND 関係機関連携2H30テーブル.年月='" + hiduke + "')  " +
					"LEFT OUTER JOIN 帰宅時支援加算テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=帰宅時支援加算テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=帰宅時支援加算テーブル.市町村番号  " +
					"AND 帰宅時支援加算テーブル.年月='" + hiduke + "')  " +
					"LEFT OUTER JOIN 利用者加算H30テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=利用者加算H30テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=利用者加算H30テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 在宅利用者テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=在宅利用者テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=在宅利用者テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 障害程度区分更新テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=障害程度区分更新テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=障害程度区分更新テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 大規模住居減算利用者更新テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=大規模住居減算利用者更新テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=大規模住居減算利用者更新テーブル.市町村番号)  " +
					"LEFT OUTER JOIN サービス種類更新テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=サービス種類更新テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=サービス種類更新テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 契約更新テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=契約更新テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=契約更新テーブル.市町村番号)  " +
					"LEFT OUTER JOIN 複数児童上限額管理テーブル  ON " +
					"(利用者テーブルV41.受給者証番号=複数児童上限額管理テーブル.受給者証番号  " +
					"AND 利用者テーブルV41.市町村番号=複数児童上限額管理テーブル.市町村番号)  " +
					"ORDER BY 利用者テーブルV41.行番号, 障害程度区分更新テーブル.更新年月日, " +
					"大規模住居減算利用者更新テーブル.更新年月日, サービス種類更新テーブル.サービス開始年月日, " +
					"契約更新テーブル.契約開始年月日");
			// Position of the next new user in users; it becomes the user's 行番号 when the stored
			// one differs.
			int row = 0;
			System.err.println();
			while (rs.next()) {
				int rowNo = rs.getInt("行番号");
				String name = rs.getString("氏名");
				String todouhuken = rs.getString("都道府県");
				String sityouson = rs.getString("市町村");
				int syotoku = rs.getInt("所得区分");
				long ukeokusyou = rs.getLong("受給者証番号");
				int cityNo = rs.getInt("市町村番号");
				// A hit means this row is a further join combination for a user already built from
				// an earlier row; only the dated update columns are used from it.
				Integer rowHash = db.rowNoHash.get(Long.toString(ukeokusyou) + " " + Long.toString(cityNo));
				User preUser = null;
				if (rowHash != null) {
					preUser = users.get(rowHash);
				}
				int syougaiKubun = rs.getInt("障害程度区分");
				int daikibo = rs.getInt("大規模住居減算");
				int syougaiKubun1 = -1;
				Calendar syougaiKubun1Date = null;
				// A 障害程度区分 change dated after the loaded month is ignored; one dated in or before
				// it is kept for the folding below.
				Date date2 = rs.getDate("障害程度区分更新年月日");
				if (date2 != null) {
					syougaiKubun1Date = Calendar.getInstance();
					syougaiKubun1Date.setTime(date2);
					if (afterThisMonth(syougaiKubun1Date, year, month)) {
						syougaiKubun1Date = null;
					} else {
						syougaiKubun1 = rs.getInt("障害程度区分更新");
					}
				}
				// Same rule for the dated 大規模住居減算 change.
				int daikibo1 = -1;
				Calendar daikibo1Date = null;
				Date date3 = rs.getDate("大規模住居減算更新年月日");
				if (date3 != null) {
					daikibo1Date = Calendar.getInstance();
					daikibo1Date.setTime(date3);
					if (afterThisMonth(daikibo1Date, year, month)) {
						daikibo1Date = null;
					} else {
						daikibo1 = rs.getInt("大規模住居減算更新");
					}
				}
				int syurui = rs.getInt("サービス種類コード");
				Calendar startDate = Calendar.getInstance();
				Calendar endDate = null;
				int syurui1 = -1;
				Calendar start1Date = null;
				int syuryou1 = 0;
				Calendar end1Date = null;

				// An office offering only service 52, or only 55, treats every user as that
				// service regardless of the stored code.
				if (main.office.syuruis.contains(52) && (main.office.syuruis.size() == 1)) {
					syurui = 52;
				}
				if (main.office.syuruis.contains(55) && (main.office.syuruis.size() == 1)) {
					syurui = 55;
				}
				
				// 短期入所は宿泊型利用者テーブルを使う
				if ((syurui == 34) || (syurui == 33)) {
					startDate.setTime(rs.getDate("サービス開始年月日1"));
				}else {
					startDate.setTime(rs.getDate("サービス開始年月日"));
				}

				// For 33 and 34 the end flag and date come from 宿泊型利用者テーブル; for other codes a flag
				// of 1 with no stored date is reset to 0, so a stored end date exists whenever the
				// flag stays 1.
				int syuryou;
				if ((syurui == 34) || (syurui == 33)) {
					syuryou = rs.getInt("サービス終了1");
					if (syuryou == 1) {
						endDate = Calendar.getInstance();
						endDate.setTime(rs.getDate("サービス終了年月日1"));
					}
				}else {
					syuryou = rs.getInt("サービス終了");
					if (syuryou == 1) {
						Date tmpDate = rs.getDate("サービス終了年月日");
						if (tmpDate != null) {
							endDate = Calendar.getInstance();
							endDate.setTime(tmpDate);
						} else {
							syuryou = 0;
						}
					}
				}
				// A service change row is read here regardless of its date; below, a change
				// starting after the loaded month is dropped for single-service users, while
				// multi-service users keep it.
				Date date4 = rs.getDate("サービス種類コード更新年月日");
				if (date4 != null) {
					start1Date = Calendar.getInstance();
					start1Date.setTime(date4);
					syurui1 = rs.getInt("サービス種類コード更新");
					syuryou1 = rs.getInt("サービス種類コード更新終了");
					if (syuryou1 == 1) {
						end1Date = Calendar.getInstance();
						end1Date.setTime(rs.getDate("サービス種類コード更新終了年月日"));
						// For a multi-service pair where both services ended before the loaded
						// month, the whole row is skipped. When office.is61364 holds, the base
						// service gets one extra month: an end of 2019-01-15 becomes 2019-02-15,
						// which is not before February 2019, so that user is still loaded for
						// February.
						if (isMultiServiceUser(office, syurui, syurui1) && (syuryou == 1)) {
							boolean serviceEnded = false;
							boolean service1Ended = false;
							Calendar clone = (Calendar) endDate.clone();
							if (office.is61364()) {
								clone.add(Calendar.MONTH, 1);
							}
							if (beforeThisMonth(clone, year, month)) {
								serviceEnded = true;
							}
							if (beforeThisMonth(end1Date, year, month)) {
								service1Ended = true;
							}
							if (serviceEnded && service1Ended) {
								continue;
							}
						}
					}
					if (!isMultiServiceUser(office, syurui, syurui1) && afterThisMonth(start1Date, year, month)) {
						syurui1 = -1;
						start1Date = null;
						syuryou1 = 0;
					}
				}
				// Repeat rows only fold dated changes into the existing user. A change dated in
				// the loaded month stays pending in the fields ending in 1; one dated earlier
				// replaces the current value and clears the pending one, and since dates arrive
				// ascending the latest earlier change ends up current.
				if (preUser != null) { // 既に登録済み
					if (syougaiKubun1Date != null) {
						if (isThisMonth(syougaiKubun1Date, year, month)) {
							preUser.syogaiKubun1 = syougaiKubun1;
							preUser.syogaiKubun1Date = syougaiKubun1Date;
						} else {
							// The date is kept while syogaiKubun1 becomes -1, so syogaiKubun1Date
							// can be non-null with no pending value.
							preUser.syogaiKubun = syougaiKubun1;
							preUser.syogaiKubun1 = -1;
							preUser.syogaiKubun1Date = syougaiKubun1Date;
						}
					}
					if (daikibo1Date != null) {
						if (isThisMonth(daikibo1Date, year, month)) {
							preUser.daikibo1 = daikibo1;
							preUser.daikibo1Date = daikibo1Date;
						} else {
							preUser.daikibo = daikibo1;
							preUser.daikibo1 = -1;
							preUser.daikibo1Date = daikibo1Date;
						}
					}
					if (start1Date != null) {
						if (isThisMonth(start1Date, year, month)) {
							preUser.serviceSyuruiCode1 = syurui1;
							preUser.service1StartDate = start1Date;
							preUser.service1End = syuryou1;
							preUser.service1EndDate = end1Date;
						} else {
							preUser.serviceSyuruiCode = syurui1;
							preUser.serviceStartDate = start1Date;
							preUser.serviceEnd = syuryou1;
							preUser.serviceEndDate = end1Date;
							// setKetteiCode recomputes the code from the promoted service type and
							// the juusyouSinsin and nantyou flags already set on the user.
							preUser.setKetteiCode();
							preUser.serviceSyuruiCode1 = -1;
							preUser.service1StartDate = start1Date;
							preUser.service1End = 0;
							preUser.service1EndDate = null;
						}
					}
					// Contract, side-table and office data are taken only from the user's first
					// row.
					continue;
				}
				// The first row applies the same promotion to the local values before the User is
				// built.
				if (syougaiKubun1Date != null) {
					if (!isThisMonth(syougaiKubun1Date, year, month)) {
						syougaiKubun = syougaiKubun1;
						syougaiKubun1 = -1;
					}
				}
				if (daikibo1Date != null) {
					if (!isThisMonth(daikibo1Date, year, month)) {
						daikibo = daikibo1;
						daikibo1 = -1;
					}
				}
				// Multi-service users keep both services side by side, so an earlier-dated second
				// service is not promoted for them.
				if (start1Date != null) {
					if (!isThisMonth(start1Date, year, month)
							&& !isMultiServiceUser(office, syurui, syurui1)) {
						syurui = syurui1;
						startDate = start1Date;
						syuryou = syuryou1;
						endDate = end1Date;
						syurui1 = -1;
						syuryou1 = 0;
						end1Date = null;
					}
				}
				// Single-service users whose service ended before the loaded month are dropped.
				// Codes 61 and 63 get one extra month and 33 and 34 thirty extra days: a 34 ending
				// 2019-01-10 counts until 2019-02-09, so it is loaded for February 2019 but
				// dropped for March.
				if (syuryou == 1) {
					if (!isMultiServiceUser(office, syurui, syurui1)) {
						Calendar clone = (Calendar) endDate.clone();
						if ((syurui == 61) || (syurui == 63)) {
							clone.add(Calendar.MONTH, 1);
						}
						// 短期入所は終了後30日まで対象
						if ((syurui == 33) || (syurui == 34)){
							clone.add(Calendar.DATE, 30);
						}
						if (beforeThisMonth(clone, year, month)) {
							// The user is still kept when a second service starts on the 1st of
							// the loaded month.
							if ((syurui1 <= 0) || (start1Date == null) || !isThisMonth(start1Date, year, month) || (start1Date.get(Calendar.DATE) != 1)) {
								continue;
							}
						}
					}
				}
				
				int keiyakuGensoku = rs.getInt("契約原則");
				int keiyakuRyou = 0;
				int keiyakuGensoku1 = 1;
				int keiyakuRyou1 = 0;
				int keiyakuNo = 1;
				Calendar keiyakuStartDate = null;
				int kiyakuSyuryou = 0;
				Calendar kiyakuEndDate = null;
				int keiyakuNo1 = 1;
				int keiyakuSyuryou1 = 0;
				Calendar keiyakuStartDate1 = null;
				Calendar keiyakuEndDate1 = null;
				// With no stored contract start, the contract is taken to start with the service.
				Date kiyakuStartDate = rs.getDate("契約開始年月日");
				if (kiyakuStartDate != null) {
					keiyakuStartDate = Calendar.getInstance();
					keiyakuStartDate.setTime(kiyakuStartDate);
				} else {
					keiyakuStartDate = (Calendar) startDate.clone();
				}
				if (keiyakuGensoku == 0) {
					keiyakuRyou = rs.getInt("契約支給量");
				}
				{
					keiyakuNo = rs.getInt("契約番号");
					kiyakuSyuryou = rs.getInt("契約終了");
					Date kiyakuEnd = rs.getDate("契約終了年月日");
					// An end flag without a stored end date is treated as not ended.
					if (kiyakuEnd == null) {
						kiyakuSyuryou = 0;
					}
					if (kiyakuSyuryou == 1) {
						kiyakuEndDate = Calendar.getInstance();
						kiyakuEndDate.setTime(kiyakuEnd);
					}
				}
				// Only the first joined row reaches this point, so the contract change comes from
				// that row, and unlike the other dated changes it is not compared with the loaded
				// month.
				Date keiyakuKoushinDate = rs.getDate("契約更新開始年月日");
				if (keiyakuKoushinDate != null) {
					keiyakuStartDate1 = Calendar.getInstance();
					keiyakuStartDate1.setTime(keiyakuKoushinDate);
					keiyakuGensoku1 = rs.getInt("契約更新原則");
					if (keiyakuGensoku1 == 0) {
						keiyakuRyou1 = rs.getInt("契約更新支給量");
					}
					keiyakuNo1 = rs.getInt("契約更新番号");
					keiyakuSyuryou1 = rs.getInt("契約更新終了");
					if (keiyakuSyuryou1 == 1) {
						keiyakuEndDate1 = Calendar.getInstance();
						keiyakuEndDate1.setTime(rs.getDate("契約更新終了年月日"));
					}
				}
				// Defaults used for every service code; only 33 and 34 overwrite them from the
				// side tables below.
				boolean tyoukikan = false;
				boolean tiikiseikatu = false;
				boolean seisinsyougai = false;
				boolean kyoudokoudou = false;
				boolean yakan1 = true;
				boolean yakan2 = true;
				boolean yakan3 = true;
				int yakanCode1 = 0;
				int yakanCode2 = 0;
				int yakanCode3 = 0;
				boolean tokubetusien = true;
				boolean kobetukeikaku = true;
				int chiikiKubun = 0;
				int shokuinhaiti = 0;
				int yachin = 0;
				Calendar tiikiikouNyuusyo1 = null;
				Calendar tiikiikouNyuusyo2 = null;
				Calendar tiikiikouTaisyo = null;
				if ((syurui == 34) || (syurui == 33)) {
					int field = rs.getInt("長期間");
					if (field == 1) {
						tyoukikan = true;
					}
					field = rs.getInt("地域生活");
					if (field == 1) {
						tiikiseikatu = true;
					}
					field = rs.getInt("精神障害");
					if (field == 1) {
						seisinsyougai = true;
					}
					field = rs.getInt("強度行動");
					if (field == 1) {
						kyoudokoudou = true;
					}
					field = rs.getInt("非夜間1");
					if (field == 1) {
						yakan1 = false;
					}
					field = rs.getInt("非夜間2");
					if (field == 1) {
						yakan2 = false;
					}
					field = rs.getInt("非夜間3");
					if (field == 1) {
						yakan3 = false;
					}
					chiikiKubun = rs.getInt("地域区分");
					shokuinhaiti = rs.getInt("職員配置");
					yachin = rs.getInt("家賃");
					// 0 also covers a missing 家賃利用者 row, since getInt returns 0 for NULL.
					if (yachin == 0) {
						yachin = office.yachin;
					}
					
					yakanCode1 = rs.getInt("夜間コード1");
					yakanCode2 = rs.getInt("夜間コード2");
					yakanCode3 = rs.getInt("夜間コード3");
					// Stored codes the office does not offer are cleared so the defaults below can
					// replace them.
					if (!office.kasans.contains(yakanCode1)) {
						yakanCode1 = 0;
					}
					if (!office.kasans.contains(yakanCode2)) {
						yakanCode2 = 0;
					}
					if (!office.kasans.contains(yakanCode3)) {
						yakanCode3 = 0;
					}
					
					// 未設定なら事業所の加算から夜間コードを選ぶ
					if (yakanCode1 == 0) {
						// Preference order: 335641, then 335642, then the lowest of 335620 to
						// 335628 present in office.kasans; if none is present the code stays 0.
						if (office.kasans.contains(335641)) {
							yakanCode1 = 335641;
						} else if (office.kasans.contains(335642)) {
							yakanCode1 = 335642;
						} else {
							for (int i = 0; i < 9; i++) {
								if (office.kasans.contains(335620 + i)) {
									yakanCode1 = 335620 + i;
									break;
								}
							}
						}
					}
					if (yakanCode2 == 0) {
						// Lowest of 335630 to 335638 present in office.kasans, or 0 if none is.
						for (int i = 0; i < 9; i++) {
							if (office.kasans.contains(335630 + i)) {
								yakanCode2 = 335630 + i;
								break;
							}
						}
					}
					if (yakanCode3 == 0) {
						// Only 335640 is tried; otherwise the code stays 0.
						if (office.kasans.contains(335640)) {
							yakanCode3 = 335640;
						}
					}
				}
				
				// These three dates are read for every service code, not only 33 and 34.
				Date nyuusyo1Date = rs.getDate("入所中算定日1");
				Date nyuusyo2Date = rs.getDate("入所中算定日2");
				Date taisyoDate = rs.getDate("退所後算定日");
				if (nyuusyo1Date != null) {
					tiikiikouNyuusyo1 = Calendar.getInstance();
					tiikiikouNyuusyo1.setTime(nyuusyo1Date);
				}
				if (nyuusyo2Date != null) {
					tiikiikouNyuusyo2 = Calendar.getInstance();
					tiikiikouNyuusyo2.setTime(nyuusyo2Date);
				}
				if (taisyoDate != null) {
					tiikiikouTaisyo = Calendar.getInstance();
					tiikiikouTaisyo.setTime(taisyoDate);
				}
				Calendar keiyakuRenkei1 = null;
				Calendar keiyakuRenkei2 = null;
				Calendar kasanH30Date = null;
				boolean kasanH30 = false;
				boolean zaitaku = false;
				// 2018年4月以降はH30のテーブルを使う
				if (year >= 2018 && (year != 2018 || month >= 4)) {
					// From April 2018 the monthly H30 link dates, 利用者加算H30 and 在宅 are read; before
					// that only the 年度 link dates, and kasanH30 and zaitaku stay false. The
					// condition equals year above 2018, or 2018 with month 4 or later.
					Date renkei1 = rs.getDate("関係機関連携1H30");
					if (renkei1 != null) {
						keiyakuRenkei1 = Calendar.getInstance();
						keiyakuRenkei1.setTime(renkei1);
					}
					Date renkei2 = rs.getDate("関係機関連携2H30");
					if (renkei2 != null) {
						keiyakuRenkei2 = Calendar.getInstance();
						keiyakuRenkei2.setTime(renkei2);
					}
					Date kasan = rs.getDate("利用者加算H30");
					if (kasan != null) {
						kasanH30 = true;
						kasanH30Date = Calendar.getInstance();
						kasanH30Date.setTime(kasan);
					}
					
					if (rs.getInt("在宅利用者") > 0) {
						zaitaku = true;
					}
				} else {
					Date renkei1 = rs.getDate("関係機関連携1");
					if (renkei1 != null) {
						keiyakuRenkei1 = Calendar.getInstance();
						keiyakuRenkei1.setTime(renkei1);
					}
					Date renkei2 = rs.getDate("関係機関連携2");
					if (renkei2 != null) {
						keiyakuRenkei2 = Calendar.getInstance();
						keiyakuRenkei2.setTime(renkei2);
					}
				}
				
				// Only the loaded month's row is joined, so 0 means no value recorded for this
				// month.
				int konkaiKasan = rs.getInt("帰宅時支援加算");
				{
					int field = rs.getInt("非特別支援");
					if (field == 1) {
						tokubetusien = false;
					}
					field = rs.getInt("非個別計画");
					if (field == 1) {
						kobetukeikaku = false;
					}
					
				}
				// Missing カナ and 保護者 rows become empty strings, which updateUser relies on when it
				// measures their length.
				String seiKanaKome = rs.getString("カナ");
				if (seiKanaKome == null) {
					seiKanaKome = "";
				}
				String parentName = rs.getString("保護者氏名");
				String parentKana = rs.getString("保護者カナ");
				if (parentName == null) {
					parentName = "";
				}
				if (parentKana == null) {
					parentKana = "";
				}
				
				boolean rehabili = false;
				
				if (rs.getInt("リハビリテーション加算") == 1) {
					rehabili = true;
				}
				
				boolean hikoyou = false;
				if (rs.getInt("雇用契約なし") == 1) {
					hikoyou = true;
				}
				// NULLs from missing rows read as 0 through getInt, the same values at which the
				// write paths store no row.
				int customJougen = rs.getInt("カスタム上限");
				int tasiKeigen = rs.getInt("多子軽減対象区分");
				int severeChildCode = rs.getInt("重症心身障害児");
				int ketteiCode = rs.getInt("決定サービスコード");
				// 0 means no stored code. Example: service 61 with 重症心身障害児 value 2 gives 61 *
				// 10000 + 2000 = 612000.
				if (ketteiCode == 0) {
					ketteiCode = getKetteiCode(syurui, severeChildCode);
				}
				
				boolean keikaku = false;
				boolean tokubetutiiki = false;
				int keikakuGensan = 0;
				// Read only for offices offering 52 or 55; other users keep all three at their
				// defaults.
				if (main.office.syuruis.contains(52) || main.office.syuruis.contains(55)) {
					if (rs.getInt("支援あり") == 1) {
						keikaku = true;
					}
					if (rs.getInt("特別地域") == 1) {
						tokubetutiiki = true;
					}
					keikakuGensan = rs.getInt("減算");
				}
				int jougenKanri = rs.getInt("上限額管理");
				long jougenJigyousyoNo = rs.getLong("上限額管理事業所番号");
				String jougenJigyousyoName = rs.getString("上限額管理事業所名称");
				
				boolean jougenHukuJidou = false;
				if (rs.getInt("複数児童") > 0) {
					jougenHukuJidou = true;
				}
				// Fresh arrays per user, sized from jougenNum at this moment.
				long[] jigyousyoNos = new long[jougenNum];
				String[] jigyousyoNames = new String[jougenNum];
				if (jougenKanri == 2) {
					// A separate Statement is used because db.s still has the outer ResultSet
					// open, and running another query on db.s would close that result set.
					Statement s2 = db.con.createStatement();
					String sql = "SELECT * FROM 上限額被管理事業所テーブルR01 WHERE 受給者証番号=" + ukeokusyou +
						" AND 市町村番号=" + cityNo + " ORDER BY 項番";
					
					ResultSet rs2 = s2.executeQuery(sql);
					int i = 0;
					while (rs2.next()) {
						// Rows beyond jougenNum are not read.
						if (i < jougenNum) {
							jigyousyoNos[i] = rs2.getLong("事業所番号");
							jigyousyoNames[i] = rs2.getString("事業所名称");
						} else {
							break;
						}
						i++;
					}
					rs2.close();
					
					// R01に無ければV41から読む
					if (i == 0) { 
						// Fallback to the older table, used only when R01 has no rows for the
						// user; its rows come in no set order.
						sql = "SELECT * FROM 上限額被管理事業所テーブルV41 WHERE 受給者証番号=" + ukeokusyou +
						" AND 市町村番号=" + cityNo;
						rs2 = s2.executeQuery(sql);
						i = 0;
						while (rs2.next()) {
							if (i < jougenNum) {
								jigyousyoNos[i] = rs2.getLong("事業所番号");
								jigyousyoNames[i] = rs2.getString("事業所名称");
							} else {
								break;
							}
							i++;
						}
						rs2.close();
					} 
					s2.close();
				}
				// A stored 0 contract number becomes 1, the field default.
				if (keiyakuNo == 0) {
					keiyakuNo = 1;
				}
				// The constructor runs setKetteiCode with both child flags still false, so
				// ketteiCode is assigned again afterwards with the stored or derived value.
				User user = new User(
					ukeokusyou,
					name,
					todouhuken,
					sityouson,
					cityNo,
					syotoku,
					syurui,
					startDate,
					endDate,
					keiyakuStartDate,
					kiyakuEndDate,
					keiyakuRyou,
					keiyakuNo,
					jougenKanri, jougenJigyousyoNo, jougenJigyousyoName,
					jigyousyoNos, jigyousyoNames);
				user.keiyakuGensoku = keiyakuGensoku;
				user.rehabili = rehabili;
				user.ketteiCode = ketteiCode;
				user.kana = seiKanaKome;
				user.parentName = parentName;
				user.parentKana = parentKana;
				user.jougenHukuJidou = jougenHukuJidou;
				user.syogaiKubun = syougaiKubun;
				user.syogaiKubun1 = syougaiKubun1;
				user.syogaiKubun1Date = syougaiKubun1Date;
				user.serviceSyuruiCode1 = syurui1;
				user.service1StartDate = start1Date;
				user.service1End = syuryou1;
				user.service1EndDate = end1Date;
				user.keiyaku1Gensoku = keiyakuGensoku1;
				user.keiyaku1Ryou = keiyakuRyou1;
				user.keiyaku1No = keiyakuNo1;
				user.keiyaku1StartDate = keiyakuStartDate1;
				user.keiyaku1End = keiyakuSyuryou1;
				user.keiyaku1EndDate = keiyakuEndDate1;
				user.customJougen = customJougen;
				user.tasiKeigen = tasiKeigen;
				// One column drives two flags: 1 sets juusyouSinsin, 2 sets nantyou, anything else
				// neither.
				if (severeChildCode == 1) {
					user.juusyouSinsin = true;
				} else {
					user.juusyouSinsin = false;
				}
				if (severeChildCode == 2) {
					user.nantyou = true;
				} else {
					user.nantyou = false;
				}
				
				user.tyoukikan = tyoukikan;
				user.tiikiseikatu = tiikiseikatu;
				user.seisinsyougai = seisinsyougai;
				user.kyoudokoudou = kyoudokoudou;
				user.yakan1 = yakan1;
				user.yakan2 = yakan2;
				user.yakan3 = yakan3;
				user.yakanCode1 = yakanCode1;
				user.yakanCode2 = yakanCode2;
				user.yakanCode3 = yakanCode3;
				user.tokubetusien = tokubetusien;
				user.kobetukeikaku = kobetukeikaku;
				user.daikibo = daikibo;
				user.daikibo1 = daikibo1;
				user.daikibo1Date = daikibo1Date;

				user.chiikiKubun = chiikiKubun;
				user.shokuinhaiti = shokuinhaiti;
				user.yachin = yachin;
				user.tiikiikouNyuusyo1 = tiikiikouNyuusyo1;
				user.tiikiikouNyuusyo2 = tiikiikouNyuusyo2;
				user.tiikiikouTaisyo = tiikiikouTaisyo;
				user.keikaku = keikaku;
				user.keikakuGensan = keikakuGensan;
				user.tokubetutiiki = tokubetutiiki;
				user.hikoyou = hikoyou;
				user.kankeiKikanRenkei1Date = keiyakuRenkei1;
				user.kankeiKikanRenkei2Date = keiyakuRenkei2;
				
				user.kasanH30 = kasanH30;
				user.kasanH30Date = kasanH30Date;
				user.zaitaku = zaitaku;
				user.kitakujisien = konkaiKasan;

				users.add(user);
				// The hash value equals the index just used in users, which the repeat-row lookup
				// above relies on.
				db.rowNoHash.put(Long.toString(ukeokusyou) + " " + Long.toString(cityNo), Integer.valueOf(row));
				// Keeps 行番号 equal to the list position, so delUser can shift later rows down by
				// one and addUser can append at rowNoHash.size().
				if (rowNo != row) {
					updateRowNo(db, user, row);
				}
				row++;
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		// Second pass, after the main ResultSet is closed, looking up 非初期加算 for each kept user.
		// The lookup runs only while the 1st of the loaded month is before start plus 30 days: a
		// start of 2019-01-20 gives 2019-02-19, so February is checked and March is not.
		try {
			for (User user : users) {
				Calendar c = (Calendar) user.serviceStartDate.clone();
				c.add(Calendar.DAY_OF_MONTH, 30);
				// today keeps the current time of day, so when start plus 30 days falls exactly on
				// the 1st, today is normally not before it and no lookup is made.
				Calendar today = Calendar.getInstance();
				today.set(Calendar.YEAR, year);
				today.set(Calendar.MONTH, month - 1);
				today.set(Calendar.DAY_OF_MONTH, 1);
				if (today.before(c)) {
					String date = "'" + user.serviceStartDate.get(Calendar.YEAR) +
						"-" + (user.serviceStartDate.get(Calendar.MONTH) + 1) +
						"-" + user.serviceStartDate.get(Calendar.DAY_OF_MONTH) + "'";
					// The date literal is built without zero padding, for example '2019-1-20'.
					String sql = "SELECT * FROM 非初期加算テーブル WHERE 受給者証番号=" + user.no +
					" AND 市町村番号=" + user.cityNo +
					" AND サービス開始年月日=" + date;
					Statement s = db.con.createStatement();
					ResultSet rs = s.executeQuery(sql);
					if (rs.next()) {
						user.noSyoki = true;
					}
					rs.close();
					s.close();
				}
				// Same check for the second service, keyed by service1StartDate.
				if (user.serviceSyuruiCode1 > 0) {
					Calendar c1 = (Calendar) user.service1StartDate.clone();
					c1.add(Calendar.DAY_OF_MONTH, 30);
					Calendar today1 = Calendar.getInstance();
					today1.set(Calendar.YEAR, year);
					today1.set(Calendar.MONTH, month - 1);
					today1.set(Calendar.DAY_OF_MONTH, 1);
					if (today1.before(c1)) {
						String date2 = "'" + user.service1StartDate.get(Calendar.YEAR) +
							"-" + (user.service1StartDate.get(Calendar.MONTH) + 1) +
							"-" + user.service1StartDate.get(Calendar.DAY_OF_MONTH) + "'";
						String sql = "SELECT * FROM 非初期加算テーブル WHERE 受給者証番号=" + user.no +
						" AND 市町村番号=" + user.cityNo +
						" AND サービス開始年月日=" + date2;
						Statement s = db.con.createStatement();
						ResultSet rs = s.executeQuery(sql);
						if (rs.next()) {
							user.noSyoki1 = true;
						}
						rs.close();
						s.close();
					}
				}
			}
		} catch (Exception e) {
			// Failures here only print the trace; the noSyoki flags not yet set stay false.
			e.printStackTrace();
		}

		
		// One selection flag per user, all true, sharing indexes with users.
		main.selectUsers = new ArrayList<>(users.size());
		
		for (int i = 0; i < users.size(); i++) {
			main.selectUsers.add(true);
		}
	}
	
	/**
	 * Rewrites 行番号 for one user, matched by its key; returns 0 on success and -1 after printing
	 * the trace and the SQL.
	 */
	static int updateRowNo(DataBase db, User user, int n) {
		String where = " WHERE 受給者証番号=" + user.no + " AND 市町村番号=" + user.cityNo;
		String sql = "UPDATE 利用者テーブルV41 SET 行番号=" + n + 
		where;
		try {
			Statement s = db.con.createStatement();
			s.executeUpdate(sql);
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(sql);
			return -1;
		}
		return 0;
	}

  /**
   * oldUser supplies the key the rows are found under and user the new values, including a
   * possibly new key. Returns 2 when oldUser's row no longer exists, 1 when a changed key is
   * already taken, -1 after a rollback on any failure, and 0 on success; the two checks run before
   * the transaction starts.
   */
  static int updateUser(DataBase base, User oldUser, User user, int year, int month) {
    Office office = base.main.office;
    String keyText;

    // April-start year of the loaded month: 2019-02 gives 2018, 2019-04 gives 2019.
    int kendoNendo = (month < 4) ? year - 1 : year;
    // First day of the loaded month, for example 2019-2-1, passed to the monthly save methods.
    String yearMonth  = "" + year + "-" + month + "-" + 1;

    // Side-table deletes use this old key while inserts use user's key, so a key change moves each
    // side table's rows as they are rewritten.
    String whereText = " WHERE 受給者証番号=" + oldUser.no + " AND 市町村番号=" + oldUser.cityNo;
    //変更前と同じ利用者が存在する事を確認する。
    String sqlText = "SELECT * FROM 利用者テーブルV41" + whereText;
    try {
      ResultSet rs = base.s.executeQuery(sqlText);
      if(rs.next()) {
        rs.close();
      }
      else {
        rs.close();
        return 2;
      }
      String newWhereText = " WHERE 受給者証番号=" + user.no + " AND 市町村番号=" + user.cityNo;
      // Only a changed key needs the collision check.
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

      // The main row is rewritten first, key included; from here on it is found only by
      // newWhereText, which the later updates of this table use.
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
      ps.setString(1, user.name);
      ps.setString(2, user.ken);
      ps.setString(3, user.city);
      ps.setString(4, user.jougenName);
      ps.executeUpdate();
      ps.close();

    // -------- 非初期加算テーブル --------

      //指定月の初日がサービス開始日＋30日より前なら更新
      Calendar temp = (Calendar) user.serviceStartDate.clone();
      // Same 30-day window as getUsers, so a flag outside the window, which getUsers never loads,
      // is left untouched in the table.
      temp.add(Calendar.DATE, 30);
      Calendar now = Calendar.getInstance();
      now.set(Calendar.YEAR, year);
      now.set(Calendar.MONTH, month - 1);
      now.set(Calendar.DAY_OF_MONTH, 1);
      if (now.before(temp)) {
        String startDateText = "'" + user.serviceStartDate.get(Calendar.YEAR) + "-" +
                (user.serviceStartDate.get(Calendar.MONTH) + 1) + "-" +
                user.serviceStartDate.get(Calendar.DAY_OF_MONTH) + "'";
        // Delete and optional insert keep at most one row for this start date.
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
        // Same window for the second service's start date.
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
      // type4Write is true when a single-service user has a service change dated in a month before
      // the loaded one. Then the edited current service and contract go into the update tables as
      // rows for their own start month instead of overwriting 利用者テーブルV41, so the base row stays as
      // stored. Multi-service users never take this path.
      if (!isMultiServiceUser(office, user)) {
        sqlText = "SELECT サービス種類更新テーブル.サービス開始年月日 as サービス種類コード更新年月日  " +
                "FROM サービス種類更新テーブル" + whereText + " ORDER BY " +
                "サービス種類更新テーブル.サービス開始年月日";
        ResultSet rs1 = base.s.executeQuery(sqlText);
        while (rs1.next()) {
          Date updateDate = rs1.getDate("サービス種類コード更新年月日");
          Calendar updateDateCal = Calendar.getInstance();
          updateDateCal.setTime(updateDate);
          int uYear = updateDateCal.get(Calendar.YEAR);
          int uMonth = updateDateCal.get(Calendar.MONTH) + 1;
          // Strictly earlier month: with 2019-02 loaded, 2018-12 and 2019-01 qualify and 2019-02
          // does not.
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
        // Any row starting in the same year and month as the current service is replaced by this
        // one.
        int sYear = user.serviceStartDate.get(Calendar.YEAR);
        int sMonth = user.serviceStartDate.get(Calendar.MONTH) + 1;
        sqlText = "DELETE FROM サービス種類更新テーブル" + whereText +
          "  AND YEAR(サービス開始年月日)=" + sYear +
          "  AND MONTH(サービス開始年月日)=" + sMonth;
        base.s.executeUpdate(sqlText);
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
        // No earlier change exists, so the base row holds the current service. Its end date column
        // is written only when serviceEnd is 1, so clearing the end flag stores 0 beside the
        // previous date, which readers ignore.
        base.s.executeUpdate(sqlText);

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
        // A multi-service user keeps a single second-service row, so all its service change rows
        // are deleted; a single-service user loses only the row for the same start month.
        int sYear = user.service1StartDate.get(Calendar.YEAR);
        int sMonth = user.service1StartDate.get(Calendar.MONTH) + 1;
        //まず削除
        if(isMultiServiceUser(office, user)) {
          sqlText = "DELETE FROM サービス種類更新テーブル" + whereText;
          base.s.executeUpdate(sqlText);
        }
        else {
          //同一開始年月の行を削除（後で挿入）
          sqlText = "DELETE FROM サービス種類更新テーブル" + whereText +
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
        sqlText = "DELETE FROM サービス種類更新テーブル" + whereText +
          "  AND YEAR(サービス開始年月日)=" + year +
          "  AND MONTH(サービス開始年月日)=" + month;
        // With no second service, a change starting in the loaded month is removed, which is how
        // clearing the pending service in the edited User takes effect.
        base.s.executeUpdate(sqlText);
      }
    //  --------- 契約更新テーブル ---------

      int tempYear = user.keiyakuStartDate.get(Calendar.YEAR);
      // The contract follows the same choice as the service: an update row for its start month
      // when type4Write is true, the base row otherwise.
      int tempMonth = user.keiyakuStartDate.get(Calendar.MONTH) + 1;
      String startText = "'" +
                        tempYear + "-" + tempMonth + "-" + user.keiyakuStartDate.get(Calendar.DAY_OF_MONTH) + "'";
      // Inserted unquoted, so it becomes SQL NULL.
      String endText = "null";
      if (user.keiyakuEnd == 1) {
        endText = "'" + user.keiyakuEndDate.get(Calendar.YEAR) + "-" +
                  (user.keiyakuEndDate.get(Calendar.MONTH) + 1) + "-" +
                  user.keiyakuEndDate.get(Calendar.DAY_OF_MONTH) + "'";

      }

      if (type4Write) {
        sqlText = "DELETE FROM 契約更新テーブル" + whereText +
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
        // A pending contract change is written the same way as the second service.
        tempYear = user.keiyaku1StartDate.get(Calendar.YEAR);
        tempMonth = user.keiyaku1StartDate.get(Calendar.MONTH) + 1;
        startText =
        "'" + tempYear + "-" + tempMonth + "-" +
        user.keiyaku1StartDate.get(Calendar.DAY_OF_MONTH) + "'";
      // These two statements are inside the if block despite their indentation, so keiyaku1EndDate
      // is read only when keiyaku1StartDate is set.
      endText = "null";
      if (user.keiyaku1End == 1) {
        endText = "'" + user.keiyaku1EndDate.get(Calendar.YEAR) + "-" +
                  (user.keiyaku1EndDate.get(Calendar.MONTH) + 1) + "-" +
                  user.keiyaku1EndDate.get(Calendar.DAY_OF_MONTH) + "'";

      }
        //まず削除
        if(isMultiServiceUser(office, user)) {
          // As with services, a multi-service user keeps only one contract change row.
          sqlText = "DELETE FROM 契約更新テーブル" + whereText;
          base.s.executeUpdate(sqlText);
        }
        else {
          sqlText = "DELETE FROM 契約更新テーブル" + whereText +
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
        sqlText = "DELETE FROM 契約更新テーブル" + whereText +
          "  AND YEAR(契約開始年月日)=" + year +
          "  AND MONTH(契約開始年月日)=" + month;
        // No pending contract: the change starting in the loaded month is removed.
        base.s.executeUpdate(sqlText);
      }

    // --------- カナテーブル ----------

      sqlText = "DELETE FROM カナテーブル" + whereText;
      base.s.executeUpdate(sqlText);
      // kana must be non-null here; an empty string leaves no row.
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
      // Both default to empty strings, and a row is written when either is non-empty.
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
      // customJougen of 0 or less leaves no row.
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
      // At most one row: value 1 when juusyouSinsin is set, else 2 when nantyou is set.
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
      // Both managed-office tables are cleared but only R01 is refilled, so after a save getUsers
      // reads R01 and no longer falls back to V41.
      base.s.executeUpdate(sqlText);
      sqlText = "DELETE FROM 上限額被管理事業所テーブルR01" + whereText;
      base.s.executeUpdate(sqlText);
      // --- 挿入 ---
      for (int i = 0; i < user.jougenNum; i++) {
        // The slot index i is stored as 項番; slots whose number is 0 or less are skipped.
        if (user.jougenNos[i] > 0) {
          sqlText = "INSERT INTO 上限額被管理事業所テーブルR01 VALUES (" +
            user.no + " , " + user.cityNo + " , " + i + " , " + user.jougenNos[i] + " ,?)";
          ps = base.con.prepareStatement(sqlText);
          ps.setString(1, user.jougenNames[i]);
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
        // The String argument selects the monthly H30 overload and the int argument the 年度 one.
        // Both delete and insert under oldUser's key with dates taken from user, and the
        // key-change block at the end moves those rows to the new key.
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
      // kasanH30Date must be set whenever kasanH30 is true.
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
        // A pending 障害程度区分 replaces any row in the same year and month; with none pending, the
        // loaded month's row is deleted.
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
        // Rewritten only when the key or the value changed, and stored only when above 0, so 0
        // removes the row.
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
      // A row exists when any of the three values is set; booleans are stored as 1 or 0.
      if (user.keikaku || user.keikakuGensan > 0 || user.tokubetutiiki) {
        sqlText = "INSERT INTO 計画相談支援テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + Integer.toString(user.keikaku ? 1 : 0)
          + "," + user.keikakuGensan + "," + Integer.toString(user.tokubetutiiki ? 1 : 0) + ")";
        base.s.executeUpdate(sqlText);
      }

      // --------- 決定サービスコードテーブルV41 ---------

      sqlText = "DELETE FROM 決定サービスコードテーブルV41" + whereText;
      base.s.executeUpdate(sqlText);
      // Only service codes 22 and 41 keep a stored code; for others the row is removed and
      // getUsers derives it again.
      if (user.serviceSyuruiCode == 22 ||
          user.serviceSyuruiCode == 41) {
        sqlText = "INSERT INTO 決定サービスコードテーブルV41 VALUES (" +
          user.no + "," + user.cityNo + "," + user.ketteiCode + ")";
        base.s.executeUpdate(sqlText);
      }
      // **************** 宿泊型テーブル類 ************************
      sqlText = "DELETE FROM 宿泊型利用者テーブル" + whereText;
      // All 宿泊型 side tables are cleared for every user, so a user moved away from 33, 34, 61 or 63
      // loses these rows. The non-special and non-plan flags just below are rewritten for every
      // service code.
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
        // Codes 61 and 63 also get a 宿泊型利用者テーブル row here, though getUsers takes start and end from
        // it only for 33 and 34.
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
      // The remaining 宿泊型 tables and the 非夜間 rows are written only for 33 and 34.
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

        int seisin = 0;
        int kyoudou = 0;
        if (user.seisinsyougai) {
          seisin = 1;
        }
        if (user.kyoudokoudou) {
          kyoudou = 1;
        }

        sqlText = "INSERT INTO 精神強度テーブル VALUES (" +
          user.no + "," + user.cityNo + "," + seisin + "," + kyoudou + ")";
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
        // The loaded month's change row is removed first, then oldUser's pending row by its month,
        // then the new pending row is inserted, so at most one row per month remains.
        base.s.executeUpdate(sqlText);
        if (user.daikibo1Date != null) {

          // For users loaded by getUsers, oldUser.daikibo1Date is set whenever oldUser.daikibo1 is
          // above 0.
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
        // The base 大規模住居減算 row is rewritten only when no change rows remain for the old key;
        // otherwise it is left as stored and the dated rows decide the value on the next load.
        ResultSet rs1 = base.s.executeQuery(sqlText);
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
        // Reached only when the key changed: the update tables are re-keyed from the old key to
        // the new one.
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
          // Rethrown so the outer handler rolls back the whole save.
          throw e;
        }


      // --------- 実績テーブルの変更 ----------

        sqlText = "DELETE FROM 実績テーブルV41" + newWhereText;
        // For each table below, rows already under the new key are deleted first so that re-keying
        // the old rows cannot collide with them; the old rows then take the new key.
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

      // --------- 備考テーブルの変更 ----------

        sqlText = "DELETE FROM 備考テーブル" + newWhereText;
        base.s.executeUpdate(sqlText);
        sqlText = "UPDATE 備考テーブル SET " + keyText + whereText;
        base.s.executeUpdate(sqlText);
      }
      // Nothing written above becomes visible to other connections before this commit; autocommit
      // is restored afterwards.
      base.con.commit();
      base.con.setAutoCommit(true);

      // rowNoHashの更新
      if (oldUser.no == user.no && oldUser.cityNo == user.cityNo)
        return 0;
      // The user keeps its row position; only the hash key moves from the old key text to the new
      // one.
      Integer rowNoInteger = base.rowNoHash.get(Long.toString(oldUser.no) + " " + Long.toString(oldUser.cityNo));
      int rowNo = rowNoInteger.intValue();
      base.rowNoHash.remove(Long.toString(oldUser.no) + " " + Long.toString(oldUser.cityNo));
      base.rowNoHash.put(Long.toString(user.no) + " " + Long.toString(user.cityNo), rowNo);

    }
    catch (Exception e) {
      // On any failure the transaction is rolled back and the last SQL text built is printed.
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

	/**
	 * Saves this user's own link dates under this user's key.
	 */
	void saveKankeiKikanRenkeiDates(DataBase base, int nendo) throws Exception {
		saveKankeiKikanRenkeiDates(base, nendo, this);
	}
	/**
	 * Dates come from this object and the key from u, so updateUser can write the edited dates
	 * under the old key. For each of the two dates the row for the given 年度 is deleted and written
	 * again only when the date is set.
	 */
	void saveKankeiKikanRenkeiDates(DataBase base, int nendo, User u) throws Exception {
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市町村番号=" + u.cityNo;
		
		String sql0 = "DELETE FROM 関係機関連携1テーブル" + where + " AND 年度=" + nendo;
		base.s.executeUpdate(sql0);
		
		// テーブルに入れるのは関係機関連携１の日付があるときのみ
		if(kankeiKikanRenkei1Date != null){
			String sql = "INSERT INTO 関係機関連携1テーブル"
						+ " VALUES ("
						+ u.no
						+ ","
						+ u.cityNo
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
						+ u.no
						+ ","
						+ u.cityNo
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
	/**
	 * Monthly variant: yymm, such as 2019-2-1, is bound as the 年月 value in both the delete and the
	 * insert.
	 */
	void saveKankeiKikanRenkeiDates(DataBase base, String yymm, User u) throws Exception {
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市町村番号=" + u.cityNo;
		
		String sql0 = "DELETE FROM 関係機関連携1H30テーブル" + where + " AND 年月=?";
		PreparedStatement ps0 = base.con.prepareStatement(sql0);
		ps0.setString(1, yymm);
		ps0.executeUpdate();
		ps0.close();
		
		// テーブルに入れるのは関係機関連携１の日付があるときのみ
		if(kankeiKikanRenkei1Date != null){
			String sql = "INSERT INTO 関係機関連携1H30テーブル"
						+ " VALUES ("
						+ u.no
						+ ","
						+ u.cityNo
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
						+ u.no
						+ ","
						+ u.cityNo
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
	
	
	// 帰宅時支援加算の値が記録されたときのみテーブルにセーブ
	void saveKitakujisien(DataBase base, String yymm) throws Exception {
		saveKitakujisien(base, yymm, this);
	}
	/**
	 * Replaces the row for month yymm under u's key with this object's kitakujisien; 0 or less
	 * leaves no row for that month, and updateUser's key-change block later moves the row to the
	 * new key.
	 */
	void saveKitakujisien(DataBase base, String yymm, User u) throws Exception {
		String where = " WHERE 受給者証番号=" + u.no + " AND 市町村番号=" + u.cityNo;
		String sql0 = "DELETE FROM 帰宅時支援加算テーブル" + where + " AND 年月=?";
		PreparedStatement ps0 = base.con.prepareStatement(sql0);
		ps0.setString(1, yymm);
		ps0.executeUpdate();
		ps0.close();
		if(kitakujisien > 0){
			String sql1 = "INSERT INTO 帰宅時支援加算テーブル VALUES ("
						+ u.no
						+ ","
						+ u.cityNo
						+ ",?,"
						+ kitakujisien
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
		// Appends at the end: with users in rows 0 to 4 the hash has 5 entries and the new user
		// gets 5, provided the hash holds one entry per row.
		int rowNo = base.rowNoHash.size();	// 追加しようとするユーザのハッシュ上の行番号
											// 登録されたユーザーの数だけ番号をつけることにする
		return addUser(base, u, rowNo);
	}
	/**
	 * Returns 1 when the key already exists, -1 when the existence check fails, and otherwise the
	 * result of insertUsersTable; the hash is updated only when that result is 0.
	 */
	static int addUser(DataBase base, User u, int rowNo){
		// 利用者テーブルに登録しようとする利用者が既に登録済みかどうかを調べる
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市町村番号=" + u.cityNo;
		
		// 登録済みの場合は１、エラーの場合は－１、それ以外は利用者テーブルへの追加結果を返す
		String sql0 = "SELECT * FROM 利用者テーブルV41" + where;
		try{
			ResultSet rs0 = base.s.executeQuery(sql0);
			if(rs0.next()){
				rs0.close();
				return 1;
			}
			rs0.close();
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
	 * With del true, later users are also shifted down by one in 行番号 and in rowNoHash; with del
	 * false only the rows are deleted and the hash entry is left in place.
	 */
	static int delUser(DataBase base, User u, boolean del){
		// WHERE句の共通部分
		String where = " WHERE 受給者証番号=" + u.no + " AND 市町村番号=" + u.cityNo;
		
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
		
		// All deletes and the renumbering run in one transaction; any failure rolls back and
		// returns -1.
		try{
			// トランザクションの開始
			base.con.setAutoCommit(false);
			// Tables with no row for the user simply delete nothing.
			for(int i = 0; i < sqlArray.length; ++i){
				String sql1 = "DELETE FROM " + sqlArray[i] + where;
				base.s.executeUpdate(sql1);
			}
			// 利用者テーブルの行番号更新
			if(del){
				// 削除対象ユーザのハッシュ上の行番号
				int selRow = base.rowNoHash.get(Long.toString(u.no) + " " + Long.toString(u.cityNo));
				// Example: deleting the user at row 3 of rows 0 to 5 turns 4 into 3 and 5 into 4.
				// The updates use a second Statement because rs2 is open on base.s.
				String sql2 = "SELECT * FROM 利用者テーブルV41 WHERE 行番号 > " + selRow;
				ResultSet rs2 = base.s.executeQuery(sql2);
				Statement s3 = base.con.createStatement();
				while(rs2.next()){
					long  u2no = rs2.getLong("受給者証番号");
					int   u2cn = rs2.getInt("市町村番号");
					int rowNo2 = rs2.getInt("行番号"); 
					String sql3 = "UPDATE 利用者テーブルV41 SET 行番号=" + (rowNo2 - 1) + " WHERE 受給者証番号=" + u2no + " AND   市町村番号=" + u2cn;
					s3.executeUpdate(sql3);
				}
				s3.close();
				rs2.close();
			}
			// トランザクション終了のコミット
			base.con.commit();
			base.con.setAutoCommit(true);
		}catch(Exception ex){
			// エラーの場合にはロールバック
			ex.printStackTrace();
			try{
				base.con.rollback();
				base.con.setAutoCommit(true);
			}catch(Exception ex1){
				ex1.printStackTrace();
			}
			return -1;
		}
		
		if(del){
			// 上記SQLで行番号を更新したことに対応してハッシュ（row -> ID）を更新
			int selRow = base.rowNoHash.get(Long.toString(u.no) + " " + Long.toString(u.cityNo));
			// The hash is shifted after the commit in the same way as the table, so 行番号 and hash
			// values stay equal for the remaining users.
			base.rowNoHash.remove(Long.toString(u.no) + " " + Long.toString(u.cityNo));
			for(Enumeration<String> e = base.rowNoHash.keys(); e.hasMoreElements(); ){
				String usIDstr = e.nextElement();
				int rowNo = base.rowNoHash.get(usIDstr);
				if(rowNo > selRow)
					base.rowNoHash.put(usIDstr, rowNo - 1);
			}
		}
		
		return 0;
	}

  /**
   * insertを行う静的メソッド
   * @param base データベース
   * @param u　利用者情報
   * @param index 利用者テーブルの先頭列に入れる値
   * @return 成功したなら0、しなかったら-1.
   */
  static int insertUsersTable(DataBase base, User u, int index){
    // Dates are written as unpadded year-month-day literals, for example '2019-4-1'.
    String sSDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-" + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
    String sEDate = "null";
    String startDate1 = "null";
    String endDate1 = "null";

    if (u.serviceEnd == 1)
      sEDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-" + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";

    // Without a contract start, the contract start column gets the service start.
    if (u.keiyakuStartDate == null)
      startDate1 = sSDate;
    else
      startDate1 = "'" + u.keiyakuStartDate.get(Calendar.YEAR) + "-" + (u.keiyakuStartDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuStartDate.get(Calendar.DATE) + "'";

    if (u.keiyakuEnd == 1)
      endDate1 = "'" + u.keiyakuEndDate.get(Calendar.YEAR) + "-" + (u.keiyakuEndDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuEndDate.get(Calendar.DATE) + "'";

    // Twenty values in the column order of CREATE_USERS_TABLE; the four text values are bound as
    // parameters.
    String sql = "INSERT INTO 利用者テーブルV41 VALUES ("
        + index + " , " + u.no +" , ?, ?, ?, " + u.cityNo + " , " + u.syotokuKubun + " , "
        + u.serviceSyuruiCode + " , " + sSDate + " , " + u.serviceEnd + " , " + sEDate + " , "
        + u.keiyakuGensoku + " , " + u.keiyakuRyou + " , " + u.keiyakuNo + " , " + startDate1 + " , " + u.keiyakuEnd + " , " + endDate1 + " , "
        + u.jougen + " , " + u.jougenNo + " , ?)";

    try{
      // st is created before autocommit is turned off, but autocommit belongs to the connection,
      // so every insert below joins the transaction committed at the end.
      Statement st = base.con.createStatement();
      base.con.setAutoCommit(false);
      PreparedStatement ps = base.con.prepareStatement(sql);
      ps.setString(1, u.name);
      ps.setString(2, u.ken);
      ps.setString(3, u.city);
      ps.setString(4, u.jougenName);
      ps.executeUpdate();
      ps.close();
      // 非初期加算 is keyed by the service start date, the same date getUsers looks up.
      if (u.noSyoki) {
        sql = "INSERT INTO 非初期加算テーブル VALUES (" + u.no + "," + u.cityNo + " ," + sSDate + ")";
        st.executeUpdate(sql);
      }

      // The slot index becomes 項番, as in updateUser.
      for (int i = 0; i < jougenNum; i++) {
        if (u.jougenNos[i] > 0) {
          sql = "INSERT INTO 上限額被管理事業所テーブルR01 VALUES (" + u.no + " , " + u.cityNo + " , " + i + " , " + u.jougenNos[i] + " , ?)";
          ps = base.con.prepareStatement(sql);
          ps.setString(1, u.jougenNames[i]);
          ps.executeUpdate();
          ps.close();
        }
      }

      // Null texts are accepted here and simply leave no row.
      if (u.kana != null && u.kana.length() > 0) {
        sql = "INSERT INTO カナテーブル VALUES (" + u.no + "," + u.cityNo + " , ?)";
        ps = base.con.prepareStatement(sql);
        ps.setString(1, u.kana);
        ps.executeUpdate();
        ps.close();
      }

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

        // The table is chosen by the date's own month, not the loaded month. Before April 2018 the
        // 年度 table gets the April-start year: 2018-03-10 and 2017-05-02 both give 2017. Otherwise
        // the H30 table gets the first of the date's month: 2019-06-15 gives 2019-6-1.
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
        // The month comes from office.year and office.month, not from any date on the user.
        String mS = "" + base.main.office.year + "-" + base.main.office.month + "-1";
        sql = "INSERT INTO 帰宅時支援加算テーブル VALUES (" + u.no + "," + u.cityNo + ",'" + mS + "'," + u.kitakujisien + ")";
        st.executeUpdate(sql);
      }

      if (u.kasanH30) {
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

      // The pending 障害程度区分 is stored with its own date, as updateUser does.
      if (u.syogaiKubun1Date != null) {
        int y = u.syogaiKubun1Date.get(Calendar.YEAR);
        int m = u.syogaiKubun1Date.get(Calendar.MONTH) + 1;
        int d = u.syogaiKubun1Date.get(Calendar.DAY_OF_MONTH);
        sql = "INSERT INTO 障害程度区分更新テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.syogaiKubun1 + ",'" + y + "-" + m + "-" + d + "')";
        st.executeUpdate(sql);
      }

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
        // Only 33 and 34 get the 宿泊型 rows here, while updateUser also writes 宿泊型利用者テーブル for 61 and
        // 63.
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

        // Inserted even when daikibo is 0, whereas updateUser writes this table only for a value
        // above 0.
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

      // One commit covers the main row and every side row, so a failure before it leaves none of
      // them.
      base.con.commit();
      base.con.setAutoCommit(true);
      st.close();
    }catch(Exception e){
      //　もし何らかの例外がおきたらe.printStackTrace()を実行し例外を吐き出す。
      e.printStackTrace();
      System.err.println(sql);
      try {
        base.con.rollback();
        base.con.setAutoCommit(true);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
      return -1;
    }
    return 0;
  }


	/**
	 * Converts the old 利用者テーブルB10 layout: each row becomes a User with empty managed-office arrays
	 * and is inserted with 行番号 counting from 0, after which the other old tables are copied.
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
				// Contract dates, amount and number are read only when 契約原則 is 0; otherwise the
				// contract start stays null and insertUsersTable uses the service start.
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
				// 0 becomes 1, as in getUsers.
				if(契約番号==0)契約番号=1;
				User u = new User(受給者証番号, 氏名, 都道府県, 市町村, 市町村番号, 所得区分, サービス種類コード, cal1, cal2, cal3, cal4, 契約支給量, 契約番号, 上限額管理, 上限額管理事業所番号, 上限額管理事業所名称, 上限額被管理事業所, 上限実績);
				u.keiyakuGensoku = 契約原則;
				insertUsersTable(db, u, row);
				row++;
			}
			rs.close();

			fromOldToOtherTable(db);

		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies rows one for one from the V32 layout, keeping 行番号; Date.toString gives yyyy-mm-dd, so
	 * these literals are zero-padded, unlike those built elsewhere in this class.
	 */
	static void fromV32toUsersTable(DataBase db) {
		try {
			ResultSet rs = db.s.executeQuery("SELECT * FROM 利用者テーブルV32");
			while(rs.next()) {
				Date 終了日 = rs.getDate("サービス終了年月日");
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
				// text values go in as parameters, so a NULL stays NULL
				String sql = "INSERT INTO 利用者テーブルV41 VALUES ("+rs.getInt("行番号")+" , "+rs.getLong("受給者証番号")+" , ?, ?, ?, "+rs.getInt("市町村番号")+" , "+rs.getInt("所得区分")+" , "+rs.getInt("サービス種類コード")+" ,'"+rs.getDate("サービス開始年月日").toString()+"', "+rs.getInt("サービス終了")+" , "+最終日+" , "+rs.getInt("契約原則")+" , "+rs.getInt("契約支給量")+" , "+rs.getInt("契約番号")+" , "+契約開始日+" , "+rs.getInt("契約終了")+" , "+契約最終日+" , "+rs.getInt("上限額管理")+" , "+rs.getLong("上限額管理事業所番号")+" , ?)";
				PreparedStatement smt = db.con.prepareStatement(sql);
				smt.setString(1, rs.getString("氏名"));
				smt.setString(2, rs.getString("都道府県"));
				smt.setString(3, rs.getString("市町村"));
				smt.setString(4, rs.getString("上限額管理事業所名称"));
				smt.executeUpdate();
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
		// Each old table is copied only if it exists. The old tables have no 市町村番号, so each row's
		// number is looked up in 利用者テーブルV41 by 受給者証番号; a row with no match is skipped, and with
		// several matches the first one returned is used.
		try {
			// The recipient number is appended to this query for each row.
			String target = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			String jougenKAT = "上限額被管理事業所テーブル";
			if(db.tableExists(jougenKAT)) {
				ResultSet rs = db.s.executeQuery("SELECT * FROM "+jougenKAT);
				while(rs.next()) {
					long id = rs.getLong("受給者証番号");
					// A separate Statement is used for the lookup because db.s holds the outer
					// ResultSet.
					Statement tmp = db.con.createStatement();
					ResultSet rs2 = tmp.executeQuery(target+id);
					if(rs2.next()) {
						int shiID = rs2.getInt("市町村番号");
						String sql = "INSERT INTO 上限額被管理事業所テーブルV41 VALUES ("+id+" , "+shiID+" , "+rs.getLong("事業所番号")+" , ?)";
						PreparedStatement sm = db.con.prepareStatement(sql);
						sm.setString(1, rs.getString("事業所名称"));
						sm.executeUpdate();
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
						// Same pattern for the recorded values, with 日付 and 値 copied as they are.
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
			e.printStackTrace();
		}
	}


	/**
	 * Inserts two example users in rows 0 and 1 with service 63, a parent name and one shared
	 * Calendar as service start. juusyouSinsin is set after the constructor, so the in-memory
	 * ketteiCode stays 631000; insertUsersTable does not store it for 63, and getUsers later
	 * derives 632000 from code 63 and the stored value 1.
	 */
	static void createSampleUsers(DataBase db) {
		User us;
       Calendar cl=Calendar.getInstance(); 
           us = new User(Long.parseLong("9999999991"), "見本 一郎", "東京都",
					"東大和市", 132209, 1, 63, cl,
					null, null, null, 0, 0, 0,
					0, "",
					new long[User.jougenNum], (new String[User.jougenNum]));
           us.juusyouSinsin = true;
           us.parentName = "見本 健二";
           insertUsersTable(db, us, 0);
       
           us = new User(Long.parseLong("9999999992"),
					"試験 桜子", "東京都", "東大和市", 132209, 1, 63,cl, null, null, null,
					0, 0, 0, 0, "", new long[User.jougenNum],
					new String[User.jougenNum]);
           us.juusyouSinsin = true;
           us.parentName = "試験 和代";
           insertUsersTable(db, us, 1);
	}

	/**
	 * Leaves every field at its declared default, including a null serviceStartDate, which the
	 * write paths need set.
	 */
	public User() {}

	/**
	 * @param ono 番号
	 * @param oname 氏名
	 * @param oken 都道府県
	 * @param ocity 市区町村
	 * @param ocityNo 市区町村コード
	 * @param osyotokuKubun  所得区分
	 * @param oserviceSyuruiCode サービス種類
	 * @param oserviceStart サービス開始日
	 * @param oserviceEnd サービス終了日
	 * @param okeiyakuStart 契約開始日
	 * @param okeiyakuEnd 契約終了日
	 * @param onoRyou 契約量
	 * @param okanriNo 契約番号
	 * @param ojougen 上限
	 * @param ojougenNo 上限番号
	 * @param ojougenName 上限名称
	 * @param ojougenNos 上限番号の一覧
	 * @param ojougenNames 上限名称の一覧
	 */
	public User(long ono,String oname, String oken,
			String ocity,int ocityNo, int osyotokuKubun,int oserviceSyuruiCode,
			Calendar oserviceStart, Calendar oserviceEnd,
			Calendar okeiyakuStart, Calendar okeiyakuEnd,
			int onoRyou, int okanriNo, 
			int ojougen, long ojougenNo, String ojougenName, 
			long[] ojougenNos, String[] ojougenNames
			)
	{
		// Delegates to the private update, so the end flags follow whether the end dates passed
		// are null.
		update(ono,oname, oken, ocity,ocityNo, 
				osyotokuKubun, oserviceSyuruiCode,
				oserviceStart,oserviceEnd,okeiyakuStart,okeiyakuEnd,
				onoRyou, okanriNo,
				ojougen, ojougenNo, ojougenName,
				ojougenNos, ojougenNames);
	}

	/**
	 * Passing null as an end date sets the flag to 0 but leaves any earlier end date in the field,
	 * which readers ignore while the flag is 0. The office arrays are stored by reference, not
	 * copied.
	 */
	private void update(long ono, String oname, String oken,
			String ocity, int ocityNo,int osyotokuKubun,int oserviceSyuruiCode,
			Calendar oserviceStart, Calendar oserviceEnd,
			Calendar okeiyakuStart, Calendar okeiyakuEnd,
			 int onoRyou, int okanriNo, 
			int ojougen, long ojougenNo, String ojougenName,
			long[] ojougenNos, String[] ojougenNames)
	{
		no = ono;
		name = oname;
		ken = oken;
		city = ocity;
		cityNo = ocityNo;
		syotokuKubun = osyotokuKubun;
		serviceSyuruiCode = oserviceSyuruiCode; 
		serviceStartDate = oserviceStart;
		if(oserviceEnd == null){
			serviceEnd = 0;
		}else{
			serviceEnd = 1;
			serviceEndDate = oserviceEnd;
		}
		
		keiyakuStartDate = okeiyakuStart;
		if(okeiyakuEnd == null){
			keiyakuEnd = 0;
		}else{
			keiyakuEnd = 1;
			keiyakuEndDate = okeiyakuEnd;
		}
		keiyakuRyou = onoRyou;
		keiyakuNo = okanriNo;
		jougen = ojougen;
		jougenNo =ojougenNo;
		jougenName = ojougenName;
		jougenNos =ojougenNos;
		jougenNames=ojougenNames;
		
		//ketteicodeなど
		setKetteiCode();
	}
	
	/**
	 * Copies another User into this one in place. The private update recomputes ketteiCode from
	 * ou's service code but this object's juusyouSinsin and nantyou, which are copied only later,
	 * and ou.ketteiCode then replaces it. service1StartDate is copied only when a second service
	 * exists, and fields not assigned here, such as tiikiikouNyuusyo1, tiikiikouNyuusyo2 and
	 * tiikiikouTaisyo, keep this object's values.
	 */
	void update(User ou) {
		//項目を増やしたときは忘れないようにせよ
		update(ou.no,ou.name,ou.ken,ou.city,ou.cityNo,
				ou.syotokuKubun,ou.serviceSyuruiCode,
				ou.serviceStartDate,ou.serviceEnd == 1 ? ou.serviceEndDate : null,
				ou.keiyakuStartDate,ou.keiyakuEnd == 1 ? ou.keiyakuEndDate : null,
				ou.keiyakuRyou,ou.keiyakuNo,
				ou.jougen,ou.jougenNo,ou.jougenName, ou.jougenNos, ou.jougenNames);
		
		
		keiyakuGensoku = ou.keiyakuGensoku;
		rehabili = ou.rehabili;
		ketteiCode = ou.ketteiCode;
		tyoukikan = ou.tyoukikan; hikoyou = ou.hikoyou;
		tiikiseikatu = ou.tiikiseikatu;
		seisinsyougai = ou.seisinsyougai;
		kyoudokoudou = ou.kyoudokoudou;
		noSyoki =ou.noSyoki;
		noSyoki1 = ou.noSyoki1;
		yakan1 = ou.yakan1; yakan2 = ou.yakan2; yakan3 = ou.yakan3;
		yakanCode1 = ou.yakanCode1; yakanCode2=ou.yakanCode2; yakanCode3=ou.yakanCode3;
		tokubetusien  = ou.tokubetusien;
		kobetukeikaku = ou.kobetukeikaku;
		daikibo = ou.daikibo;
		daikibo1 = ou.daikibo1;
		daikibo1Date = ou.daikibo1Date;
		chiikiKubun = ou.chiikiKubun;
		shokuinhaiti = ou.shokuinhaiti;
		yachin = ou.yachin;
		kana = ou.kana;
		parentName =ou.parentName;
		parentKana = ou.parentKana;
		jougenHukuJidou = ou.jougenHukuJidou;
		kankeiKikanRenkei1Date = ou.kankeiKikanRenkei1Date;
		kankeiKikanRenkei2Date=ou.kankeiKikanRenkei2Date;
		kasanH30 = ou.kasanH30;
		kasanH30Date = ou.kasanH30Date;
		
		zaitaku = ou.zaitaku;
		
		kitakujisien = ou.kitakujisien;
		
		syogaiKubun = ou.syogaiKubun;
		
		syogaiKubun1 = ou.syogaiKubun1;
		syogaiKubun1Date = ou.syogaiKubun1Date;
		
		serviceSyuruiCode1 = ou.serviceSyuruiCode1;
		if(serviceSyuruiCode1 > 0) {//2つ目のサービスがある場合のみ
			service1StartDate = ou.service1StartDate;
		}
		service1End = ou.service1End;
		service1EndDate = ou.service1EndDate;
		
		keiyaku1Gensoku = ou.keiyaku1Gensoku;
		keiyaku1Ryou = ou.keiyaku1Ryou;
		keiyaku1No = ou.keiyaku1No;
		keiyaku1StartDate = ou.keiyaku1StartDate;
		keiyaku1End = ou.keiyaku1End;
		keiyaku1EndDate = ou.keiyaku1EndDate;
		
		customJougen  = ou.customJougen;
		
		tasiKeigen  = ou.tasiKeigen;
		
		juusyouSinsin = ou.juusyouSinsin;
		
		nantyou = ou.nantyou;
		
		keikaku = ou.keikaku;
		
		keikakuGensan = ou.keikakuGensan;
		
		tokubetutiiki = ou.tokubetutiiki;
	}
    
	
	/**所得区分ごとの上限額
	 * 
	 * @param year 年
	 * @param month 月
	 * @return 上限額、不明な区分のときは-1
	 */
	int getJougen(int year,int month) {
		// Examples: 所得区分 2 gives 1500 for March 2010 and 0 from April 2010; 4 gives 4600 for
		// service 61, 63, 64 or 55 and 9300 otherwise; 6 gives customJougen; 0 or 7 gives -1.
		switch(syotokuKubun) {
		case 1: 
			return 0;
		case 2:
		case 3:
			if(year >= 2010 && !(
				 year == 2010 && month < 4
				 ) 
			)return 0; //2010年4月以降は0
			return 1500;
		case 4:
			if(serviceSyuruiCode == 61||serviceSyuruiCode == 63||serviceSyuruiCode == 64 || serviceSyuruiCode ==55) {
				return 4600;
			}

			return 9300;
		case 5: 
			return 37200;
		case 6:
			return customJougen;
			
		}
		return -1;
	}

	/**
	 * 重症心身(1)または難聴(2)の区分で決定コードを設定する
	 */
	void setKetteiCode() {
		// juusyouSinsin takes precedence when both flags are set.
		int sinsin = 0;
		if(juusyouSinsin) {
			sinsin = 1;
		}else if(nantyou) {
			sinsin = 2;
		}
		ketteiCode = getKetteiCode(serviceSyuruiCode, sinsin);
	}
	
	static int getKetteiCode(int serviceSyuruiCode, int juusyouSinsin){
		// The base code is the service type times 10000 plus 1000: 46 gives 461000 and 22 gives
		// 221000. 63 with value 1 gives 632000; 61 gives 613000 for 1, 612000 for 2 and 611000
		// otherwise.
		int kan = serviceSyuruiCode*10000+1000;
		switch(serviceSyuruiCode){
		case 63:
			if(juusyouSinsin==1) {
				kan = serviceSyuruiCode*10000+2000;
			}
			break;
		case 61:
			if(juusyouSinsin==1) {
				kan = serviceSyuruiCode*10000+3000;
			}else if(juusyouSinsin==2) {
				kan = serviceSyuruiCode*10000+2000;
			}
			break;
		default:
			break;
		}
		return kan;
	}
	
	static boolean isThisMonth(Calendar cld,int year,int month){
	     // Compares year and month only; the day is ignored.
	     if((cld.get(Calendar.YEAR) == year)
	             &&(cld.get(Calendar.MONTH)+1 == month))//MONTHは0始まりなので1を足す
		  return true;//年と月が等しいときtrue
	
	     return false;//それ以外はfalse
	}
	
	/**
	 * 現在の月より後か
	 * @param cld 判定するカレンダー
	 * @param year 現在の年
	 * @param month 現在の月
	 * @return 後の月ならtrue
	 */
	static boolean afterThisMonth(Calendar cld,int year,int month){
	     // With 2019-02 loaded, any date in 2019-03 or in 2020 is after; 2019-02-28 is not.
	     if(
	    		 		(cld.get(Calendar.YEAR) > year )|| 
	    		 		(cld.get(Calendar.YEAR) == year 
	    		 		   &&(cld.get(Calendar.MONTH)+1 > month)))
		  return true;//実際の月が大きい
	
	     return false;//それ以外
	}
	/**
	 * 現在の月より前か
	 * @param cld 判定するカレンダー
	 * @param year 現在の年
	 * @param month 現在の月
	 * @return 前の月ならtrue
	 */
	static boolean beforeThisMonth(Calendar cld,int year,int month){
		// With 2019-02 loaded, 2019-01-31 and any date in 2018 are before; 2019-02-01 is not.
		if( (cld.get(Calendar.YEAR) < year ) ||
	             ( (cld.get(Calendar.YEAR) == year ) &&  (cld.get(Calendar.MONTH)+1 < month) ) )
			return true;//過去にいる
		
		return false;
	   }

	/**
	 * 複数サービスの利用者かどうか判別する
	 * @param offi
	 * @return 
	 */
	boolean isMultiServiceUser(Office offi) {
		return isMultiServiceUser(offi,this);
	}

	static boolean isMultiServiceUser(Office offi,User usr) {
		// Uses the user's current service type and second service type.
		return isMultiServiceUser(offi, usr.serviceSyuruiCode, usr.serviceSyuruiCode1);
	}
	/**
	 * 上限複数をサポートする組み合わせかどうかの判別
	 * 22*46
	 * 43*46
	 * 61&63*64
	 * 22&42*24
	 * @param offi
	 * @param code1
	 * @param code2
	 * @return
	 */
	static boolean isMultiServiceUser(Office offi,int code1,int code2) {
		// && binds tighter than ||, so each office flag guards only its own pair. Order matters:
		// 22 then 46 qualifies under is2246, but 46 then 22 does not.
		return ((offi.is2246() && 
				code1 == 22 && code2 == 46) ||
				offi.is4346() &&
				code1 == 43 && code2 == 46 ||
				offi.is61364() &&
				(code1 == 61 || code1 == 63) && code2 == 64 ||
				offi.is22424() &&
				(code1 == 22 || code1 == 42) && code2 == 24
				);
				
	}
	/**
	 * 22424の組み合わせの利用者かどうかを判定する
	 * @param offi
	 * @return
	 */
	
   boolean is22424User(Office offi) {
	   // A narrower form of isMultiServiceUser covering only the is22424 pair, using this user's
	   // two codes.
	   return(offi.is22424() && 
			   ( serviceSyuruiCode == 22 || serviceSyuruiCode == 42) &&
				   serviceSyuruiCode1 == 24);
	   
	   
   }
}
