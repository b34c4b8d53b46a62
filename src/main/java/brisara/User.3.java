package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * Settings for one recipient, identified by no and cityNo together. Fields ending in 1 hold an
 * update taking effect within the loaded month, and -1 or null there means no update.
 */
public class User implements Serializable {

	long no; // 受給者証番号
	String kana; // カナ
	String parentName = "";
	String parentKana = "";
	int cityNo; // 市町村番号
	int serviceSyuruiCode = 46; // サービス種類コード
	Calendar serviceStartDate; // サービス開始年月日
	int serviceEnd = 0; // サービス終了
	Calendar serviceEndDate; // サービス終了年月日
	int serviceSyuruiCode1 = -1; // サービス種類コード更新
	Calendar service1StartDate = null; // サービス開始年月日更新
	int service1End = 0; // サービス終了更新
	Calendar service1EndDate; // サービス終了年月日更新
	boolean noSyoki = false; // 非初期加算
	boolean noSyoki1 = false; // 非初期加算
	Calendar kankeiKikanRenkei1Date; // 関係機関連携
	Calendar kankeiKikanRenkei2Date; // 関係機関連携
	boolean tyoukikan = false; // 長期間
	boolean tiikiseikatu = false; // 地域生活
	boolean seisinsyougai = false; // 精神障害
	boolean kyoudokoudou = false; // 強度行動
	int kitakujisien = 0; // 帰宅時支援加算
	/**
	 * True by default and cleared only when the matching 非夜間 flag is 1.
	 */
	boolean yakan1 = true; // 夜間支援
	boolean yakan2 = true; // 夜間支援
	boolean yakan3 = true; // 夜間支援
	int yakanCode1 = 0; // 夜間コード
	int yakanCode2 = 0; // 夜間コード
	int yakanCode3 = 0; // 夜間コード
	boolean tokubetusien = true; // 特別支援
	boolean kobetukeikaku = true; // 個別計画
	int chiikiKubun = 0; // 地域区分
	int shokuinhaiti = 0; // 職員配置
	int yachin = 0; // 家賃
	Calendar tiikiikouNyuusyo1 = null; // 地域移行
	Calendar tiikiikouNyuusyo2 = null; // 地域移行
	Calendar tiikiikouTaisyo = null; // 地域移行
	int daikibo = 0; // 大規模住居減算
	int daikibo1 = -1; // 大規模住居減算更新
	Calendar daikibo1Date; // 大規模住居減算更新日
	int keiyakuGensoku = 1; // 契約原則
	int keiyaku1Gensoku = 1; // 契約原則更新
	int keiyaku1Ryou = 0; // 契約支給量更新
	int keiyaku1No = 1; // 契約番号更新
	Calendar keiyaku1StartDate; // 契約開始年月日更新
	int keiyaku1End = 0; // 契約終了更新
	Calendar keiyaku1EndDate; // 契約終了年月日更新
	boolean jougenHukuJidou = false;
	/**
	 * Number of slots for managed offices read per recipient.
	 */
	static int jougenNum = 8;
	boolean rehabili = false;
	int ketteiCode = 461000;
	int syogaiKubun = 0;
	int syogaiKubun1 = -1;
	Calendar syogaiKubun1Date;
	int customJougen = 0; //カスタム上限
	int tasiKeigen = 0; //多子軽減
	boolean keikaku = false; //計画相談支援
	int keikakuGensan = 0; //計画相談支援 減算
	boolean tokubetutiiki = false; //計画相談支援 特別地域
	boolean hikoyou = false; //雇用契約なし
	boolean juusyouSinsin = false; //重症心身障害児
	boolean nantyou = false;
	boolean kasanH30 = false; //利用者加算H30
	Calendar kasanH30Date;
	boolean zaitaku = false; //在宅利用者

	/**
	 * Rebuilds main.users for the given year and 1-based month, replacing any earlier list. The
	 * joined update tables can yield several rows for one recipient, so a recipient is keyed by
	 * 受給者証番号 and 市町村番号 together. The first row creates the User and later rows only apply updates.
	 * ORDER BY puts each recipient's rows in ascending update-date order, so the latest update
	 * dated before the month is the one that ends up in the base fields.
	 */
	static void getUsers(Main main, int year, int month) {
		Main.splash("利用者設定を読み込み中です...");
		Office office = main.office;
		DataBase db = main.db;
		ArrayList<User> users = main.users;
		users.clear();
		db.rowNoHash = new Hashtable<>();
		// 4月始まりの年度
		int syuukeiYear = year;
		// Fiscal years start in April: January to March belong to the previous year, so 2019-02
		// gives 2018.
		if (month < 4) {
			syuukeiYear--;
		}
		// The first of the month without zero padding, such as "2019-4-1", compared against the 年月
		// columns of the per-month joins.
		String hiduke = year + "-" + month + "-1";
		try {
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
			// Counts Users added, not result rows, so later rows for the same recipient do not
			// advance it.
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
				Integer rowHash = db.rowNoHash.get(Long.toString(ukeokusyou) + " " + Long.toString(cityNo));
				User preUser = null;
				if (rowHash != null) {
					preUser = users.get(rowHash);
				}
				int syougaiKubun = rs.getInt("障害程度区分");
				int daikibo = rs.getInt("大規模住居減算");
				int syougaiKubun1 = -1;
				Calendar syougaiKubun1Date = null;
				// An update dated after the month is ignored: its date is cleared and the value
				// stays -1.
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

				// An office whose syuruis hold only 52, or only 55, forces that code onto every
				// recipient, whatever the stored type.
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
						// An end flag of 1 with no end date counts as not ended.
						Date tmpDate = rs.getDate("サービス終了年月日");
						if (tmpDate != null) {
							endDate = Calendar.getInstance();
							endDate.setTime(tmpDate);
						} else {
							syuryou = 0;
						}
					}
				}
				Date date4 = rs.getDate("サービス種類コード更新年月日");
				if (date4 != null) {
					start1Date = Calendar.getInstance();
					start1Date.setTime(date4);
					syurui1 = rs.getInt("サービス種類コード更新");
					syuryou1 = rs.getInt("サービス種類コード更新終了");
					if (syuryou1 == 1) {
						end1Date = Calendar.getInstance();
						end1Date.setTime(rs.getDate("サービス種類コード更新終了年月日"));
						// For a multi-service recipient whose base service and update both have
						// end dates, the whole row is skipped when both ends pass beforeThisMonth.
						// The base end is shifted one month first when office.is61364() holds.
						// Such a row neither creates a User nor updates an earlier one.
						if (isMultiServiceUser(office, syurui, syurui1) && (syuryou == 1)) {
							boolean bl = false;
							boolean bl2 = false;
							Calendar clone = (Calendar) endDate.clone();
							if (office.is61364()) {
								clone.add(Calendar.MONTH, 1);
							}
							if (beforeThisMonth(clone, year, month)) {
								bl = true;
							}
							if (beforeThisMonth(end1Date, year, month)) {
								bl2 = true;
							}
							if (bl && bl2) {
								continue;
							}
						}
					}
					// For a single-service recipient, an update starting after the month is
					// dropped. A multi-service recipient keeps it.
					if (!isMultiServiceUser(office, syurui, syurui1) && afterThisMonth(start1Date, year, month)) {
						syurui1 = -1;
						start1Date = null;
						syuryou1 = 0;
					}
				}
				// A later row for a recipient already listed. An update dated inside the month is
				// kept as the pending "1" value. An earlier one is promoted into the base field
				// and the pending value is reset to -1, keeping its date. Because rows arrive
				// oldest first, each promotion overwrites the previous one.
				if (preUser != null) { // 既に登録済み
					if (syougaiKubun1Date != null) {
						if (isThisMonth(syougaiKubun1Date, year, month)) {
							preUser.syogaiKubun1 = syougaiKubun1;
							preUser.syogaiKubun1Date = syougaiKubun1Date;
						} else {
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
							// Called after the base service type is replaced, so the decision code
							// follows the promoted type.
							preUser.setKetteiCode();
							preUser.serviceSyuruiCode1 = -1;
							preUser.service1StartDate = start1Date;
							preUser.service1End = 0;
							preUser.service1EndDate = null;
						}
					}
					continue;
				}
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
				// Same promotion as for later rows, applied to the first row. A multi-service
				// recipient's update is never merged into the base service.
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
				// Ended recipients stay listed for a while after the end date: one month more for
				// 61 and 63, and 30 days more for 33 and 34. For example, a 33 ending 2019-03-20
				// is shifted to 2019-04-19 and is still loaded for April 2019. A recipient is
				// dropped only when beforeThisMonth holds for the shifted date and no update
				// starts on the 1st of this month.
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
				Date kiyakuStartDate = rs.getDate("契約開始年月日");
				if (kiyakuStartDate != null) {
					keiyakuStartDate = Calendar.getInstance();
					keiyakuStartDate.setTime(kiyakuStartDate);
				} else {
					// With no contract start date, the contract starts with the service.
					keiyakuStartDate = (Calendar) startDate.clone();
				}
				if (keiyakuGensoku == 0) {
					keiyakuRyou = rs.getInt("契約支給量");
				}
				{
					keiyakuNo = rs.getInt("契約番号");
					kiyakuSyuryou = rs.getInt("契約終了");
					Date kiyakuEnd = rs.getDate("契約終了年月日");
					// A contract end flag without a date is likewise treated as not ended.
					if (kiyakuEnd == null) {
						kiyakuSyuryou = 0;
					}
					if (kiyakuSyuryou == 1) {
						kiyakuEndDate = Calendar.getInstance();
						kiyakuEndDate.setTime(kiyakuEnd);
					}
				}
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
				// These stay-type settings are read only for types 34 and 33. The 非夜間 flags invert
				// the defaults, so a 1 turns night support off.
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
					// A recipient rent of 0, including a missing row, falls back to the office
					// rent.
					if (yachin == 0) {
						yachin = office.yachin;
					}
					
					yakanCode1 = rs.getInt("夜間コード1");
					yakanCode2 = rs.getInt("夜間コード2");
					yakanCode3 = rs.getInt("夜間コード3");
					// A stored night code the office does not hold in kasans is discarded, so only
					// the office's own codes are ever used.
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
						for (int i = 0; i < 9; i++) {
							if (office.kasans.contains(335630 + i)) {
								yakanCode2 = 335630 + i;
								break;
							}
						}
					}
					if (yakanCode3 == 0) {
						if (office.kasans.contains(335640)) {
							yakanCode3 = 335640;
						}
					}
				}
				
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
				int customJougen = rs.getInt("カスタム上限");
				int tasiKeigen = rs.getInt("多子軽減対象区分");
				int severeChildCode = rs.getInt("重症心身障害児");
				int ketteiCode = rs.getInt("決定サービスコード");
				// A missing decision code reads as 0 and is derived from the service type and the
				// severe-child code.
				if (ketteiCode == 0) {
					ketteiCode = getKetteiCode(syurui, severeChildCode);
				}
				
				boolean keikaku = false;
				boolean tokubetutiiki = false;
				int keikakuGensan = 0;
				// Plan-consultation settings are read only when the office offers 52 or 55.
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
				// Both arrays always have jougenNum slots, and slots not filled stay 0 and null.
				// They are filled only when 上限額管理 is 2. Rows beyond jougenNum are dropped.
				long[] jigyousyoNos = new long[jougenNum];
				String[] jigyousyoNames = new String[jougenNum];
				if (jougenKanri == 2) {
					Statement s2 = db.con.createStatement();
					String sql = "SELECT * FROM 上限額被管理事業所テーブルR01 WHERE 受給者証番号=" + ukeokusyou +
						" AND 市町村番号=" + cityNo + " ORDER BY 項番";
					
					ResultSet rs2 = s2.executeQuery(sql);
					int i = 0;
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
					
					// R01に無ければV41から読む
					if (i == 0) { 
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
				// A contract number of 0 is stored as 1.
				if (keiyakuNo == 0) {
					keiyakuNo = 1;
				}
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
				// Code 1 marks juusyouSinsin and code 2 marks nantyou. Any other value sets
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
				// The index stored here is the User's position in users, which the preUser lookup
				// relies on.
				db.rowNoHash.put(Long.toString(ukeokusyou) + " " + Long.toString(cityNo), Integer.valueOf(row));
				// Writes the list position back as 行番号 when they differ. Since rows are read in
				// 行番号 order, this closes gaps and keeps the relative order: stored 0, 2, 5 become
				// 0, 1, 2.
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
		
		// Second pass over the finished list. A recipient counts as new while the first of the
		// month is before the start date plus 30 days. For example, a start of 2019-03-10 gives
		// 2019-04-09, so it is checked for April but not for May. Only then is 非初期加算テーブル searched
		// for the exact start date, written unpadded as '2019-3-10'.
		try {
			for (User user : users) {
				Calendar c = (Calendar) user.serviceStartDate.clone();
				c.add(Calendar.DAY_OF_MONTH, 30);
				Calendar today = Calendar.getInstance();
				today.set(Calendar.YEAR, year);
				today.set(Calendar.MONTH, month - 1);
				today.set(Calendar.DAY_OF_MONTH, 1);
				if (today.before(c)) {
					String date = "'" + user.serviceStartDate.get(Calendar.YEAR) +
						"-" + (user.serviceStartDate.get(Calendar.MONTH) + 1) +
						"-" + user.serviceStartDate.get(Calendar.DAY_OF_MONTH) + "'";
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
				// The same check for a pending service update, which sets noSyoki1 instead.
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
			e.printStackTrace();
		}

		
		// One flag per User at the same index, and every recipient starts selected.
		main.selectUsers = new ArrayList<>(users.size());
		
		for (int i = 0; i < users.size(); i++) {
			main.selectUsers.add(true);
		}
	}
	
	/**
	 * Sets 行番号 for the recipient's row. Returns 0 on success, or -1 after printing the failing
	 * SQL.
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
}
