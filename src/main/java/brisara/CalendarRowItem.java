/*
 * Holds one calendar row's per-cell data in parallel arrays plus row-wide fields; the edit dialog
 * reads syuruiJisseki at col-1 to choose which service kinds a cell shows.
 */
package brisara;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

class CalendarRowItem implements Serializable {
	int[] jisseki;
	Hashtable<Integer, Calendar> sTime = new Hashtable<>();
	Hashtable<Integer, Calendar> eTime = new Hashtable<>();
	int[] jissekiJ;
	Hashtable<Integer, Calendar> sTimeJ = new Hashtable<>();
	Hashtable<Integer, Calendar> eTimeJ = new Hashtable<>();

	String[] bikous;

	int[][] yakanJisseki;
	int[] enchoJisseki;

	int[] tokubetusienJisseki;
	int syuruiJisseki[]; // このセルの報酬種類を格納する。

	int mikeikaku = 0;
	int hutanMaru2 = -1;
	int tyouseigo = -1;
	int jougengo = -1;
	int sougeiCount = 0;
	int sougeiCount1 = 0;
	int keikakuService = 0;
	Calendar keikakuCal = Calendar.getInstance();
	int keikakuSyokai = 0;

	int keikakuSienhiNo = 1;

	boolean keikakuKeikateki = false;

	Vector<Integer> keikakuKasans = new Vector<>();

	/**
	 * Every per-cell array gets length rows, yakanJisseki holds three such arrays, and the
	 * Hashtables start empty.
	 */
	public CalendarRowItem(int rows){
	  jisseki = new int[rows];
	  jissekiJ = new int[rows];
	  bikous = new String[rows];
	  yakanJisseki = new int[3][rows];
	  enchoJisseki = new int[rows];
	  tokubetusienJisseki = new int[rows];
	  syuruiJisseki = new int[rows];
	}
}
