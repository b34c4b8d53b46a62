package brisara;

import java.io.Serializable;

/**
 * 利用者クラス
 *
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
	 * Each side table uses the same composite key as the users table, (受給者証番号, 市町村番号), so a user
	 * has at most one row per table and inserting the same pair twice is rejected. There is no IF
	 * NOT EXISTS, so running this against an existing table fails.
	 */
	static final String CREATE_KANA_TABLE = "CREATE TABLE " + KANA_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, カナ                  VARCHAR(50), PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_PARENT_TABLE = "CREATE TABLE " + PARENT_TABLE
			+ "(受給者証番号 BIGINT, 市町村番号   INT NOT NULL, 氏名         VARCHAR(50), カナ         VARCHAR(50), PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * カスタム上限 is NOT NULL with no default, so every insert must supply the value explicitly.
	 */
	static final String CREATE_CUSTOM_JOUGEN_TABLE = "CREATE TABLE " + CUSTOM_JOUGEN_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, カスタム上限          INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 対象区分 is NOT NULL with no default, so an insert without it is rejected.
	 */
	static final String CREATE_TASIKEIGEN_TABLE = "CREATE TABLE " + TASIKEIGEN_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 対象区分              INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 重症心身障害児 is NOT NULL with no default, so an insert without it is rejected.
	 */
	static final String CREATE_JUUSYOUSINSIN_TABLE = "CREATE TABLE " + JUUSYOUSINSIN_TABLE
			+ "(受給者証番号   BIGINT, 市町村番号     INT NOT NULL, 重症心身障害児 INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 複数児童 is NOT NULL with no default, so an insert without it is rejected.
	 */
	static final String CREATE_JOUGEN_HUKU_JIDOU_TABLE = "CREATE TABLE " + JOUGEN_HUKU_JIDOU_TABLE
			+ "(受給者証番号 BIGINT, 市町村番号   INT NOT NULL, 複数児童     INT NOT NULL, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * Start date is mandatory, while the end date stays nullable and サービス終了 defaults to 0, the
	 * same pattern the users table uses.
	 */
	static final String CREATE_SYUKUHAKU_USERS_TABLE = "CREATE TABLE " + SYUKUHAKU_USERS_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, サービス開始年月日    DATE NOT NULL, サービス終了          INT DEFAULT 0, サービス終了年月日    DATE, 長期間                INT DEFAULT 0, 入所中算定日          DATE, 退所後算定日          DATE, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 入所中算定日 is also in SYUKUHAKU_USERS_TABLE, so the two tables can hold differing values for one
	 * user.
	 */
	static final String CREATE_SYUKUHAKU_USERS_H30_TABLE = "CREATE TABLE " + SYUKUHAKU_USERS_H30_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 入所中算定日          DATE, 夜間コード1           INT DEFAULT 0, 夜間コード2           INT DEFAULT 0, 夜間コード3           INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * Both columns default to 0, so an insert that gives only the key pair still succeeds.
	 */
	static final String CREATE_SYUKUHAKU_USERS_TABLE2 = "CREATE TABLE " + SYUKUHAKU_USERS_TABLE2
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 地域区分              INT DEFAULT 0, 職員配置              INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * 家賃 defaults to 0 when it is omitted.
	 */
	static final String CREATE_YACHIN_USERS_TABLE = "CREATE TABLE " + YACHIN_USERS_TABLE
			+ "(受給者証番号 BIGINT, 市町村番号   INT NOT NULL, 家賃         INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_TIIKISEIKATU_TABLE = "CREATE TABLE " + TIIKISEIKATU_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 地域生活              INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_SEISINKYOUDO_TABLE = "CREATE TABLE " + SEISINKYOUDO_TABLE
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 精神障害              INT DEFAULT 0, 強度行動              INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	/**
	 * The three non-night-support tables share one schema and differ only in name, so a column
	 * change here has to be repeated in all three.
	 */
	static final String CREATE_NO_YAKAN_USER_TABLE1 = "CREATE TABLE " + NO_YAKAN_USER_TABLE1
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 非夜間支援            INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_NO_YAKAN_USER_TABLE2 = "CREATE TABLE " + NO_YAKAN_USER_TABLE2
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 非夜間支援            INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
	static final String CREATE_NO_YAKAN_USER_TABLE3 = "CREATE TABLE " + NO_YAKAN_USER_TABLE3
			+ "(受給者証番号          BIGINT, 市町村番号            INT NOT NULL, 非夜間支援            INT DEFAULT 0, PRIMARY KEY (受給者証番号, 市町村番号))";
}
