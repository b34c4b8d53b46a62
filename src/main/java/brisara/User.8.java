package brisara;

import java.io.Serializable;
import java.util.Calendar;

public class User implements Serializable {

	static void createSampleUsers(DataBase db) {
		User us;
       // Both sample users get this same Calendar instance as their service start date.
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
		update(ono,oname, oken, ocity,ocityNo, 
				osyotokuKubun, oserviceSyuruiCode,
				oserviceStart,oserviceEnd,okeiyakuStart,okeiyakuEnd,
				onoRyou, okanriNo,
				ojougen, ojougenNo, ojougenName,
				ojougenNos, ojougenNames);
	}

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
		// When the end date is null only the flag is cleared, and serviceEndDate keeps its
		// previous value. The same holds for keiyakuEndDate below.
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
		// The arrays and Calendars are stored by reference, so the two Users share them after
		// update(User).
		jougenNos =ojougenNos;
		jougenNames=ojougenNames;
		
		//ketteicodeなど
		setKetteiCode();
	}
	
	void update(User ou) {
		//項目を増やしたときは忘れないようにせよ
		update(ou.no,ou.name,ou.ken,ou.city,ou.cityNo,
				ou.syotokuKubun,ou.serviceSyuruiCode,
				ou.serviceStartDate,ou.serviceEndDate,ou.keiyakuStartDate,ou.keiyakuEndDate,
				ou.keiyakuRyou,ou.keiyakuNo,
				ou.jougen,ou.jougenNo,ou.jougenName, ou.jougenNos, ou.jougenNames);
		
		
		// This copy runs after update(...), so the copied ketteiCode replaces the one
		// setKetteiCode just worked out from this object's older flags.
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
		// When there is no second service (code -1 or 0), this object's own service1StartDate is
		// kept.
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
		switch(syotokuKubun) {
		case 1: 
			return 0;
		case 2:
		case 3:
			// Example: year 2010 with month 3 returns 1500, and year 2010 with month 4 returns 0.
			if(year >= 2010 && !(
				 year == 2010 && month < 4
				 ) 
			)return 0; //2010年4月以降は0
			return 1500;
		case 4:
			int newCode = serviceSyuruiCode;
			if(newCode == 61||newCode == 63||newCode == 64 || newCode ==55) {
				return 4600;
			}

			return 9300;
		case 5: 
			return 37200;
		case 6:
			return customJougen;
			
		}
		// Also reached for kubun 0 and any other unlisted value, so callers must check for -1.
		return -1;
	}
    
	/**
	 * Not final. The arrays are sized when each User is built, so changing this later does not
	 * resize existing arrays.
	 */
	static int jougenNum = 8;
	
	int chiikiKubun;
	int shokuinhaiti;
	int yachin;
	String kana;
	String parentName = "",  parentKana = "";
	
	int syotokuKubun;
	String city;
	int cityNo;
	int ketteiCode = 461000;
	String name; //氏名
	String ken; //都道府県
	
   	String jougenName = ""; //上限設定の名称
   	int jougen; //上限
   	long  jougenNo; //上限設定の番号
   	long[] jougenNos = new long[User.jougenNum];
   	
   	boolean jougenHukuJidou; //複数上限事業者のときに自動で振り分けるか 
   	
   	long no;//番号
    
    String[] jougenNames = new String[User.jougenNum];
    
	Calendar kankeiKikanRenkei2Date;
	Calendar kasanH30Date;
	boolean kasanH30;
    
    
    /**
     * Only kobetukeikaku starts as true, and the other four default to false.
     */
    boolean tyoukikan,tiikiseikatu,seisinsyougai,kyoudokoudou,kobetukeikaku = true;
  
    int kitakujisien;
  
    int tasiKeigen;

    boolean noSyoki, noSyoki1;

    
    int daikibo ;
      int daikibo1 = -1;
      Calendar daikibo1Date;
      Calendar kankeiKikanRenkei1Date;
  
    /**
     * -1 means there is no second service. update(User) checks for > 0.
     */
    int serviceSyuruiCode = 46,  serviceSyuruiCode1 = -1;
    Calendar serviceStartDate,serviceEndDate, service1EndDate;
    int serviceEnd, service1End;
    
    Calendar service1StartDate;
  
    Calendar keiyakuStartDate,keiyakuEndDate, keiyaku1EndDate;
    int keiyakuRyou,keiyakuNo = 1;
    
    
    int keiyakuEnd, keiyaku1End;
    
    int keiyakuGensoku = 1,keiyaku1Gensoku = 1,keiyaku1Ryou, keiyaku1No = 1;
    
    int customJougen;
  
    boolean rehabili;//リハビリ加算
    
    Calendar keiyaku1StartDate;
    
    boolean yakan1 = true, yakan2 = true, yakan3 = true;
    int yakanCode1, yakanCode2, yakanCode3;
    
    boolean tokubetusien = true;
    
    int syogaiKubun, syogaiKubun1 = -1;
    Calendar syogaiKubun1Date;
    
    
    boolean juusyouSinsin;
    
    boolean nantyou, hikoyou, zaitaku;
    
    
    boolean keikaku;
    	int keikakuGensan;
    
    boolean tokubetutiiki; //特別地域

	/**
	 * 重症心身(1)または難聴(2)の区分で決定コードを設定する
	 */
	void setKetteiCode() {
		// juusyouSinsin is checked first, so if both it and nantyou are set, the code uses 1.
		int sinsin = 0;
		if(juusyouSinsin) {
			sinsin = 1;
		}else if(nantyou) {
			sinsin = 2;
		}
		ketteiCode = getKetteiCode(serviceSyuruiCode, sinsin);
	}
	
	/**
	 * Example: service code 46 gives 46*10000+1000 = 461000, the field default. Code 63 with flag
	 * 1 gives 632000; code 61 gives 613000 with flag 1 and 612000 with flag 2. Other codes ignore
	 * the flag.
	 */
	static int getKetteiCode(int serviceSyuruiCode, int juusyouSinsin){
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
	
	static boolean isThisMonth(Calendar cld,int hiduke,int keikakuTukigai){
	     if((cld.get(Calendar.YEAR) == hiduke)
	             &&(cld.get(Calendar.MONTH)+1 == keikakuTukigai))//MONTHは0始まりなので1を足す
		  return true;//年と月が等しいときtrue
	
	     return false;//それ以外はfalse
	}
	
	/**
	 * 現在の月より後か
	 * @param cld 判定するカレンダー
	 * @param hiduke 現在の年
	 * @param keikakuTukigai 現在の月
	 * @return 後の月ならtrue
	 */
	static boolean afterThisMonth(Calendar cld,int hiduke,int keikakuTukigai){
	     // A date in the given month returns false here and in beforeThisMonth. MONTH is 0-based,
	     // so 1 is added to compare it with a 1-based month.
	     if(
	    		 		(cld.get(Calendar.YEAR) > hiduke )|| 
	    		 		(cld.get(Calendar.YEAR) == hiduke 
	    		 		   &&(cld.get(Calendar.MONTH)+1 > keikakuTukigai)))
		  return true;//実際の月が大きい
	
	     return false;//それ以外
	}
	/**
	 * 現在の月より前か
	 * @param cld 判定するカレンダー
	 * @param hiduke 現在の年
	 * @param keikakuTukigai 現在の月
	 * @return 前の月ならtrue
	 */
	static boolean beforeThisMonth(Calendar cld,int hiduke,int keikakuTukigai){
		if( (cld.get(Calendar.YEAR) < hiduke ) ||
	             ( (cld.get(Calendar.YEAR) == hiduke ) &&  (cld.get(Calendar.MONTH)+1 < keikakuTukigai) ) )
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
		// && binds tighter than ||, so each office flag only enables its own pair. The order
		// matters too: code1 is the first service and code2 the second, so 46 followed by 22 does
		// not match.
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
	   return(offi.is22424() && 
			   ( serviceSyuruiCode == 22 || serviceSyuruiCode == 42) &&
				   serviceSyuruiCode1 == 24);
	   
	   
   }
}
