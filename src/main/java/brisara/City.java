package brisara;

/**
 * 市町村ごとの地域区分。
 *
 * How the codes are numbered: a graded city has its grade as its code (1 for 1級地, 2 for 2級地 and so
 * on) in every table. A city that is not listed is その他 and keeps the code that OfficeYM.getOffice
 * sets: 21 in the H24 table and 20 in the H27 and H30 tables here, 88 (H24) and 8 (H27, H30) in CityJ.
 * Only grades known for certain are listed: Tokyo's 23 special wards are 1級地.
 */
public class City {

	/** 都道府県, in the standard order. The tables below hold one array per prefecture in this order. */
	static final String[] kens = { "北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県", "茨城県", "栃木県",
			"群馬県", "埼玉県", "千葉県", "東京都", "神奈川県", "新潟県", "富山県", "石川県", "福井県", "山梨県", "長野県", "岐阜県",
			"静岡県", "愛知県", "三重県", "滋賀県", "京都府", "大阪府", "兵庫県", "奈良県", "和歌山県", "鳥取県", "島根県", "岡山県",
			"広島県", "山口県", "徳島県", "香川県", "愛媛県", "高知県", "福岡県", "佐賀県", "長崎県", "熊本県", "大分県", "宮崎県",
			"鹿児島県", "沖縄県" };

	static final String[] TOKYO_WARDS = { "千代田区", "中央区", "港区", "新宿区", "文京区", "台東区", "墨田区", "江東区", "品川区",
			"目黒区", "大田区", "世田谷区", "渋谷区", "中野区", "杉並区", "豊島区", "北区", "荒川区", "板橋区", "練馬区", "足立区",
			"葛飾区", "江戸川区" };

	/** [prefecture][entry] = {市町村名, code}, H24 */
	String[][][] chiikiKubun24 = table();
	/** [prefecture][entry] = {市町村名, code}, H30 */
	String[][][] chiikiKubun30 = table();

	/** その他 in the H24 and H27 numbering */
	int sonota24 = 21;
	int sonota27 = 20;

	private static String[][][] table() {
		String[][][] table = new String[kens.length][0][];
		String[][] tokyo = new String[TOKYO_WARDS.length][];
		for (int i = 0; i < TOKYO_WARDS.length; i++) {
			tokyo[i] = new String[] { TOKYO_WARDS[i], "1" };
		}
		table[12] = tokyo;
		return table;
	}

	/** H24 の地域区分コードから H27 のコードを求める */
	int getChiikiKubun27(int chiikiKubun24) {
		return chiikiKubun24 == sonota24 ? sonota27 : chiikiKubun24;
	}
}
