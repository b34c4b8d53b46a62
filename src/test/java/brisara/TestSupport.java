package brisara;

import java.sql.ResultSet;
import java.util.Calendar;

/** Test helpers: a program on a new in-memory database. */
class TestSupport {

	private static int databases;

	/** A Main whose DataBase is a new in-memory database, created as the program creates it. */
	static Main newMain() throws Exception {
		System.setProperty(DataBase.URL_PROPERTY, "jdbc:derby:memory:test" + (++databases) + ";create=true");
		Main main = new Main();
		main.db = new DataBase(main);
		return main;
	}

	static Calendar date(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal;
	}

	/** The first column of the first row, as an int */
	static int queryInt(DataBase db, String sql) throws Exception {
		ResultSet rs = db.con.createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}
}
