package brisara;

import java.util.Calendar;
import java.util.Vector;

/**
 * 事業所の設定。OfficeYM が月ごとのテーブルから読み込み、保存する。
 * A field whose column has a DEFAULT starts at that value, so a month without a row keeps it.
 */
public class Office {

	long no; // 事業所番号
	String name; // 名称
	String ken; // 都道府県
	String city; // 市町村
	String juusyo; // 住所
	String tel; // 電話番号
	String simei; // 氏名

	int chiikiKubun23 = 1; // 地域区分
	int chiikiKubun24;
	int chiikiKubun27;
	int chiikiKubun30;
	int teiin = 1; // 定員
	int shokuinhaiti = 1; // 職員配置基準
	int fukusisenmon = 0; // 福祉専門職員
	int chikoutai = 0; // 地方公共団体
	int ketuin = 0; // 生活指導員等欠員
	Calendar startTime = time(8, 30); // 開始時間
	Calendar endTime = time(17, 0); // 終了時間
	Calendar startTime2 = time(8, 30); // 休日開始時間
	Calendar endTime2 = time(17, 0); // 休日終了時間

	int year; // 読み込みを求めた年月
	int month;
	int loadYear; // 実際に読み込んだ年月
	int loadMonth;

	Vector<Integer> syuruis = new Vector<>(); // サービス種類コード
	Vector<Integer> kasans = new Vector<>(); // 加算コード
	Vector<Integer> shokuinhaitis = new Vector<>();
	Vector<Integer> chiikiKubuns = new Vector<>();
	Vector<Integer> yachins = new Vector<>();
	Vector<Integer> syoguuSyuruis = new Vector<>();
	Vector<Integer> syoguuR01Syuruis = new Vector<>();

	// 期間超過: 2 (自動) is the column default
	boolean kikantyoukaAuto = true;
	boolean kikantyouka41 = false;
	boolean kikantyouka42 = false;
	boolean kikantyouka43 = false;

	int daikibo = 0; // 大規模住居減算
	int yachin = 0; // 家賃
	int houkatu = 0; // 包括型
	int chiiki53 = 1; // 地域移行 サービス費
	int syoguuKaizen = 0; // 処遇改善
	int syoguuYouken = 2; // キャリアパス要件
	int syoguuR01 = 0; // 特定処遇改善
	int jigyouAntei = 0; // 事業運営安定化
	int jigyouAnteiHosyouTani = 0;
	int ikoujiAntei = 0; // 移行時運営安定化
	int ikoujiAnteiHosyouTani = 0;
	int sougei2 = 0; // 送迎加算２
	int tanjikan = 0; // 短時間
	int teichaku = 0; // 定着

	boolean shokuinhaitiHenkouAri = false; // 職員配置変更
	int shokuinhaitiHenkouGo = 0;
	Calendar shokuinhaitiHenkouDate;
	boolean chinginAHenkouAri = false; // 賃金A変更
	int chinginAHenkouGo = 0;
	Calendar chinginAHenkouDate;
	boolean fukusisenmonHenkouAri = false; // 福祉専門変更
	int fukusisenmonHenkouGo = 0;
	Calendar fukusisenmonHenkouDate;

	int fukusisenmonH27 = 0;
	int sougeiH27 = 0;
	int tanjikanH27 = 0;
	int teichakuH27 = 0;
	int tokutei = 0; // 特定事業所
	int teichakuH30 = 1; // 就労定着実績
	int syuurou22Teiin = 0;
	int syuurou22Ninzuu = 0;
	int syuurou41Teiin = 0;
	int syuurou41Ninzuu = 0;
	int syuurou42Teiin = 0;
	int syuurou42Ninzuu = 0;
	int roudouJikan = 1; // 平均労働時間
	int syuurouATeiin = 0;
	int syuurouANinzuu = 0;
	int koutin = 1; // 平均工賃月額
	int syuurouBTeiin = 0;
	int syuurouBNinzuu = 0;
	int teichaku47 = 1; // 就労定着率
	int riyousya47 = 1; // 利用者数

	int kyouseigata = 0; // 共生型
	int kyouseikasan = 0; // 共生型加算
	boolean yuusikaku = false; // 有資格者
	boolean kanrisennin = false; // 管理責任者専任加算
	int sidouinkahai61_1 = 0; // 指導員加配加算
	int sidouinkahai61_2 = 0;
	int sidouinkahai63_1 = -1; // -1: no value of its own
	int sidouinkahai63_2 = -1;
	int misyuugaku = 1; // 未就学
	int kubun63 = 1; // 区分
	int jikan63 = 1; // 平日時間
	int kangosyokuin61 = 0; // 看護職員加配加算
	int kangosyokuin63 = 0;
	int tokubetusien61 = 0; // 特別支援加算
	int tokubetusien63 = 0;
	int hohousenmon = 0; // 保訪専門
	boolean oyatu = false; // おやつ有
	int oyatuTanka = 0; // おやつ単価
	int juusyouSinsin = 1; // 主たる障害種別
	int juusyouSinsinTeiin = 5; // 重症心身 定員
	int isiMihaiti = 0; // 医師未配置
	int kijungaitou = 0; // 基準該当

	public Office() {
	}

	public Office(long no, String name, String ken, String city, int chiikiKubun23, int chiikiKubun24,
			int chiikiKubun27, int teiin, int shokuinhaiti, int fukusisenmon, int chikoutai, int ketuin,
			Calendar start, Calendar end, DataBase dataBase) {
		this.no = no;
		this.name = name;
		this.ken = ken;
		this.city = city;
		this.chiikiKubun23 = chiikiKubun23;
		this.chiikiKubun24 = chiikiKubun24;
		this.chiikiKubun27 = chiikiKubun27;
		this.teiin = teiin;
		this.shokuinhaiti = shokuinhaiti;
		this.fukusisenmon = fukusisenmon;
		this.chikoutai = chikoutai;
		this.ketuin = ketuin;
		this.startTime = start;
		this.endTime = end;
	}

	private static Calendar time(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(1970, Calendar.JANUARY, 1, hour, minute);
		return cal;
	}

	/** 22 または 42 と 24 の両方を提供する */
	boolean is22424() {
		return (syuruis.contains(22) || syuruis.contains(42)) && syuruis.contains(24);
	}

	/** 22 と 46 の両方を提供する */
	boolean is2246() {
		return syuruis.contains(22) && syuruis.contains(46);
	}

	/** 43 と 46 の両方を提供する */
	boolean is4346() {
		return syuruis.contains(43) && syuruis.contains(46);
	}

	/** 61 または 63 と 64 の両方を提供する */
	boolean is61364() {
		return (syuruis.contains(61) || syuruis.contains(63)) && syuruis.contains(64);
	}
}
