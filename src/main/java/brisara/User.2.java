package brisara;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The static SQL strings and jougenNum belong to the class and are not stored with a serialized
 * user. Only instance fields are.
 */
public class User implements Serializable{
	static final String CREATE_NO_TOKUBETUSIEN_USER_TABLE = "CREATE TABLE 非特別支援利用者テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "非特別支援" + "   INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";
	static final String CREATE_NO_KOBETUKEIKAKU_USER_TABLE = "CREATE TABLE 非個別計画利用者テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "非個別計画" + "   INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";
	static final String CREATE_JOUGEN_OFFICE_TABLE = "CREATE TABLE 上限額被管理事業所テーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT NOT NULL, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "事業所番号" + "   BIGINT NOT NULL, "
			+ "事業所名称" + "   VARCHAR(50), "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 事業所番号))";
	/**
	 * 項番 is required but is not part of the primary key, so a user can list each office only once
	 * here, whatever its 項番.
	 */
	static final String CREATE_JOUGEN_OFFICE_R01_TABLE = "CREATE TABLE 上限額被管理事業所テーブルR01"
			+ "("
			+ "受給者証番号" + " BIGINT NOT NULL, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "項番" + "         INT NOT NULL, "
			+ "事業所番号" + "   BIGINT NOT NULL, "
			+ "事業所名称" + "   VARCHAR(50), "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 事業所番号))";
	static final String CREATE_REHABILI_TABLE = "CREATE TABLE リハビリテーション加算テーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "リハビリテーション加算" + " INT DEFAULT 1, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";
	static final String CREATE_SYOGAIKUBUN_TABLE = "CREATE TABLE 障害程度区分テーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "障害程度区分" + " INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * Keyed by the update date as well, so a user can hold one row per date here. The base
	 * 障害程度区分テーブルV41 holds only one row per user and city.
	 */
	static final String CREATE_UPDATED_SYOGAIKUBUN_TABLE = "CREATE TABLE 障害程度区分更新テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "障害程度区分" + " INT DEFAULT 0, "
			+ "更新年月日" + "   DATE NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 更新年月日))";

	/**
	 * One row per service start date. The end date may be null while サービス終了 stays 0.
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
	 * Keyed by start date, so two contracts for the same user cannot share a start date.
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

	static final String CREATE_NO_SYOKIKASAN_TABLE = "CREATE TABLE 非初期加算テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "サービス開始年月日" + "    DATE NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, サービス開始年月日))";


	static final String CREATE_KETTEICODE_TABLE = "CREATE TABLE 決定サービスコードテーブルV41"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "決定サービスコード" + " INT NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	static final String CREATE_KEIKAKU_TABLE = "CREATE TABLE 計画相談支援テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "支援あり" + "     INT NOT NULL, "
			+ "減算" + "         INT NOT NULL, "
			+ "特別地域" + "     INT NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	static final String CREATE_HIKOYOU_TABLE = "CREATE TABLE 非雇用契約テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "雇用契約なし" + " INT NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	/**
	 * Keyed by the integer 年度, allowing one row per user and year. The H30 tables below key by a
	 * DATE 年月, allowing one row per month.
	 */
	static final String CREATE_KANKEIKIKANRENKEI1_TABLE = "CREATE TABLE 関係機関連携1テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年度" + "         INT NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年度))";

	static final String CREATE_KANKEIKIKANRENKEI2_TABLE = "CREATE TABLE 関係機関連携2テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年度" + "         INT NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年度))";

	static final String CREATE_KANKEIKIKANRENKEI1_H30_TABLE = "CREATE TABLE 関係機関連携1H30テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年月" + "         DATE NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年月))";

	static final String CREATE_KANKEIKIKANRENKEI2_H30_TABLE = "CREATE TABLE 関係機関連携2H30テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT NOT NULL, "
			+ "年月" + "         DATE NOT NULL, "
			+ "年月日" + "       DATE, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年月))";

	/**
	 * One 加算 value per user, city and month.
	 */
	static final String CREATE_KITAKUJISIEN_TABLE = "CREATE TABLE 帰宅時支援加算テーブル"
			+ "("
			+ "受給者証番号" + " BIGINT, "
			+ "市町村番号" + "   INT  NOT NULL, "
			+ "年月" + "         DATE NOT NULL, "
			+ "加算" + "         INT  NOT NULL, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号, 年月))";

	static final String CREATE_USER_KASAN_H30_TABLE = "CREATE TABLE 利用者加算H30テーブル"
				+ "("
				+ "受給者証番号" + " BIGINT, "
				+ "市町村番号" + "   INT NOT NULL, "
				+ "年月日" + "       DATE, "
				+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

	static final String CREATE_ZAITAKU_TABLE = "CREATE TABLE 在宅利用者テーブル"
					+ "("
					+ "受給者証番号" + " BIGINT, "
					+ "市町村番号" + "   INT NOT NULL, "
					+ "在宅利用者" + "   INT, "
					+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";


	static final String CREATE_DAIKIBO_USER_TABLE = "CREATE TABLE 大規模住居減算利用者テーブル"
			+ "("
			+ "受給者証番号" + "   BIGINT, "
			+ "市町村番号" + "     INT NOT NULL, "
			+ "大規模住居減算" + " INT DEFAULT 0, "
			+ "PRIMARY KEY " + "(受給者証番号, 市町村番号))";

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
	long no;
	String name;
	String kana;
	/**
	 * Starts as an empty string, not null, unlike name and kana.
	 */
	String parentName = "";
	String parentKana = "";
	String ken;
	String city;
	int cityNo;
	int syotokuKubun;
	int serviceSyuruiCode = 46;
	Calendar serviceStartDate;
	int serviceEnd = 0;
	Calendar serviceEndDate;
	/**
	 * Starts at -1, which none of the column defaults (0 or 1) produce, so an unset value stays
	 * distinct from a stored default.
	 */
	int serviceSyuruiCode1 = -1;
	Calendar service1StartDate = null;
	int service1End = 0;
	Calendar service1EndDate;
	boolean noSyoki = false;
	boolean noSyoki1 = false;
	Calendar kankeiKikanRenkei1Date;
	Calendar kankeiKikanRenkei2Date;
	boolean tyoukikan = false;
	boolean tiikiseikatu = false;
	boolean seisinsyougai = false;
	boolean kyoudokoudou = false;

	int kitakujisien = 0;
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

	int daikibo = 0;
	int daikibo1 = -1;
	Calendar daikibo1Date;
	int keiyakuGensoku = 1;
	int keiyakuRyou = 0;
	int keiyakuNo = 1;
	Calendar keiyakuStartDate;
	int keiyakuEnd = 0;
	Calendar keiyakuEndDate;
	int keiyaku1Gensoku = 1;
	int keiyaku1Ryou = 0;
	int keiyaku1No = 1;
	Calendar keiyaku1StartDate;
	int keiyaku1End = 0;
	Calendar keiyaku1EndDate;

	int jougen = 0;
	long jougenNo = 0L;
	String jougenName = "";
	boolean jougenHukuJidou = false;
	boolean jougenHukuJidouKasan = false;
	/**
	 * Read only when an instance is created, so changing it later does not resize the arrays of
	 * existing users. Being static, it is not written by serialization.
	 */
	static int jougenNum = 8;
	/**
	 * Sized by jougenNum, 8 by default. Unused slots hold 0 here and null in jougenNames.
	 */
	long[] jougenNos = new long[jougenNum];
	String[] jougenNames = new String[jougenNum];

	boolean rehabili = false;
	int ketteiCode = 461000;
	int syogaiKubun = 0;
	int syogaiKubun1 = -1;
	Calendar syogaiKubun1Date;

	int customJougen = 0;
	int tasiKeigen = 0;

	boolean keikaku = false;
	int keikakuGensan = 0;
	boolean tokubetutiiki = false;
	boolean hikoyou = false;
	boolean juusyouSinsin = false;
	boolean nantyou = false;

	boolean kasanH30 = false;
	Calendar kasanH30Date;
	boolean zaitaku = false;
}
