/*
 * Shows one month as a table with one row per entry of main.users and one column per day after a
 * name column, and writes a day back after it is edited. The constructor works out the month's
 * length. CalendarModel reads every user's days from the four tables of DAY_TABLES into one
 * CalendarRowItem each, so row i of the table, of items and of main.users all refer to the same
 * user. A click on a day of a user for whom is22424User holds opens a modal
 * CalendarEditDialog22424. That editor saves through CalendarModel.setValueAt, which replaces the
 * day's rows in all four tables in one transaction and repaints the cell.
 */
package brisara;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * 月のカレンダー: a row per user, a column per day after the name column. A click on a day of a
 * 22/42 + 24 user opens the day editor.
 */
public class CalendarBox extends JPanel {

	/** The tables that keep a user's day */
	static final String[] DAY_TABLES = { "実績テーブルV41", "時間テーブルV41", "送迎テーブル", "備考テーブル" };

	Main main;
	int year;
	int month;
	int days;
	CalendarModel calModel;
	JTable table;

	public CalendarBox(Main main, int year, int month) {
		super(new BorderLayout());
		this.main = main;
		this.year = year;
		this.month = month;
		// clear() drops the current time and fields so that set() yields exactly the first of the
		// month; month - 1 converts the 1-based month to Calendar's 0-based one. For May 2024 this
		// gives 31 days and so 32 columns.
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(year, month - 1, 1);
		days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		calModel = new CalendarModel();
		table = new JTable(calModel);
		// Column reordering is off because getValueAt and openDay treat view column 0 as the name
		// and column n as day n.
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(120);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint and columnAtPoint return -1 outside the cells, and openDay rejects
				// those.
				openDay(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
			}
		});
		// The header is added by hand because the table is not itself the view of a scroll pane;
		// Main wraps the whole panel instead.
		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}

	/** Opens the day editor on a day of a 22/42 + 24 user. */
	void openDay(int row, int col) {
		// Column 0 is the name column, so only columns 1 to days are days.
		if (row < 0 || col < 1 || !main.users.get(row).is22424User(main.office)) {
			return;
		}
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), main.users.get(row).name + " "
				+ month + "月" + col + "日", JDialog.DEFAULT_MODALITY_TYPE);
		// col is passed on as the 1-based day; the editor reads the row item at col - 1.
		dialog.add(new CalendarEditDialog22424(dialog, this, row, col));
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		// The dialog is modal, so this call blocks until the editor disposes it.
		dialog.setVisible(true);
	}

	/** The month's days of each user, loaded from the database. */
	class CalendarModel extends AbstractTableModel {

		ArrayList<CalendarRowItem> items = new ArrayList<>();

		CalendarModel() {
			// Items are added in the order of main.users so that an item's index is its table row.
			// A user whose load fails still gets an item, holding whatever was read before the
			// failure.
			for (User user : main.users) {
				CalendarRowItem item = new CalendarRowItem(days);
				items.add(item);
				try {
					load(user, item);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		/** Reads the user's days of the month from each table of DAY_TABLES. */
		private void load(User user, CalendarRowItem item) throws SQLException {
			// Each table is queried for the user and the month. The day index d is the day of the
			// month minus one, matching the 0-based arrays of CalendarRowItem.
			for (String table : DAY_TABLES) {
				try (PreparedStatement ps = main.db.con.prepareStatement("SELECT * FROM " + table
						+ " WHERE 受給者証番号=? AND 市町村番号=? AND YEAR(日付)=? AND MONTH(日付)=?")) {
					ps.setLong(1, user.no);
					ps.setInt(2, user.cityNo);
					ps.setInt(3, year);
					ps.setInt(4, month);
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						Calendar date = Calendar.getInstance();
						date.setTime(rs.getDate("日付"));
						int d = date.get(Calendar.DAY_OF_MONTH) - 1;
						// The branch is chosen by table name; the default case handles 備考テーブル, the
						// last of DAY_TABLES.
						switch (table) {
						case "実績テーブルV41":
							item.jisseki[d] = rs.getInt("値");
							break;
						case "時間テーブルV41":
							// Times go into maps keyed by day index, so a day without a 時間テーブルV41
							// row has no entry.
							item.sTime.put(d, time(rs.getTime("開始時間")));
							item.eTime.put(d, time(rs.getTime("終了時間")));
							break;
						case "送迎テーブル":
							item.syuruiJisseki[d] = rs.getInt("種類");
							break;
						default:
							item.bikous[d] = rs.getString("備考");
						}
					}
				}
			}
		}

		private Calendar time(Time time) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(time);
			return cal;
		}

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public int getColumnCount() {
			// One column per day plus the name column.
			return days + 1;
		}

		@Override
		public String getColumnName(int col) {
			return col == 0 ? "利用者" : String.valueOf(col);
		}

		@Override
		public Object getValueAt(int row, int col) {
			if (col == 0) {
				return main.users.get(row).name;
			}
			CalendarRowItem item = items.get(row);
			// Day column n reads array index n - 1.
			return mark(item.jisseki[col - 1], item.syuruiJisseki[col - 1]);
		}

		/** 欠 for an absence, else the main service's mark and the second service's 〇 or ◎. */
		private String mark(int value, int syurui) {
			// A negative value is an absence and shows only 欠, whatever syurui holds.
			if (value < 0) {
				return "欠";
			}
			// high holds the second service's bits in the low positions. For syurui 2 they are
			// moved down from the high part, for syurui 1 the whole value belongs to the second
			// service, and for syurui 0 there are none. Example: syurui 1 with value 1 gives high
			// 1 and the mark 〇.
			int high = syurui == 2 ? CalendarEditDialog22424.move24ValuesToLow(value) : syurui == 1 ? value : 0;
			// The main service's mark is skipped for syurui 1. Otherwise 訪 wins over 体 and 体 over
			// 通, so value 9 shows 訪.
			String mark = syurui == 1 ? "" : (value & 8) == 8 ? "訪" : (value & 0x400) == 0x400 ? "体"
					: (value & 1) == 1 ? "通" : "";
			// Bit 1 of high marks the second service as used, and 0x4000 picks ◎ over 〇.
			if ((high & 1) == 1) {
				mark += (high & 0x4000) == 0x4000 ? "◎" : "〇";
			}
			return mark;
		}

		/**
		 * Stores one day in the row's item and in the database: the value in 実績テーブルV41, the
		 * times in 時間テーブルV41, the 送迎 counts and syurui in 送迎テーブル and the 備考 in 備考テーブル. A day
		 * of value 0 leaves no row.
		 */
		void setValueAt(Object value, Calendar sCal, Calendar eCal, int ou, int hk, int ou1, int hk1, int valueJ,
				Calendar sCalJ, Calendar eCalJ, String bikou, int[] nums, int encho, int syurui, int reqNo,
				int row, int col) {
			// col is the 1-based day; d indexes the row item's arrays.
			int d = col - 1;
			int v = (Integer) value;
			CalendarRowItem item = items.get(row);
			item.jisseki[d] = v;
			put(item.sTime, d, sCal);
			put(item.eTime, d, eCal);
			item.jissekiJ[d] = valueJ;
			put(item.sTimeJ, d, sCalJ);
			put(item.eTimeJ, d, eCalJ);
			item.bikous[d] = bikou;
			for (int i = 0; i < item.yakanJisseki.length; i++) {
				item.yakanJisseki[i][d] = nums[i];
			}
			item.enchoJisseki[d] = encho;
			item.syuruiJisseki[d] = syurui;

			User user = main.users.get(row);
			// The date is built from unpadded parts, for example 2024-5-7, a form Date.valueOf
			// accepts.
			Date date = Date.valueOf(year + "-" + month + "-" + col);
			try {
				// Auto-commit is off so that the deletes and inserts below commit or roll back
				// together.
				main.db.con.setAutoCommit(false);
				for (String table : DAY_TABLES) {
					// Every row of the day is deleted first so a save replaces the day. When v is
					// 0 nothing is inserted again, which clears the day.
					update("DELETE FROM " + table + " WHERE 受給者証番号=? AND 市町村番号=? AND 日付=?", user, date);
				}
				if (v != 0) {
					update("INSERT INTO 実績テーブルV41 VALUES (?, ?, ?, ?)", user, date, v);
					// A time row is written only when both times are set.
					if (sCal != null && eCal != null) {
						update("INSERT INTO 時間テーブルV41 VALUES (?, ?, ?, ?, ?)", user, date,
								new Time(sCal.getTimeInMillis()), new Time(eCal.getTimeInMillis()));
					}
					// The eight placeholders are the user's two key columns, the date, the 往 and 復
					// counts of the main service, those of the second service, and syurui.
					update("INSERT INTO 送迎テーブル VALUES (?, ?, ?, ?, ?, ?, ?, ?)", user, date, ou, hk, ou1, hk1, syurui);
					if (bikou != null && bikou.length() > 0) {
						update("INSERT INTO 備考テーブル VALUES (?, ?, ?, ?)", user, date, bikou);
					}
				}
				main.db.con.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				try {
					main.db.con.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			} finally {
				try {
					// Auto-commit is restored on every path, since the same connection serves the
					// other queries of DataBase.
					main.db.con.setAutoCommit(true);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// Repaints the edited cell; col is the table column, not d.
			fireTableCellUpdated(row, col);
		}

		/**
		 * A null time removes the day's entry so that no earlier time is kept.
		 */
		private void put(java.util.Hashtable<Integer, Calendar> times, int d, Calendar cal) {
			if (cal == null) {
				times.remove(d);
			} else {
				times.put(d, cal);
			}
		}

		private void update(String sql, User user, Object... values) throws SQLException {
			try (PreparedStatement ps = main.db.con.prepareStatement(sql)) {
				// Placeholders 1 and 2 are always the user's 受給者証番号 and 市町村番号, so every statement
				// passed here must start with those two columns; values fill the placeholders from
				// 3 on.
				ps.setLong(1, user.no);
				ps.setInt(2, user.cityNo);
				for (int i = 0; i < values.length; i++) {
					ps.setObject(i + 3, values[i]);
				}
				ps.executeUpdate();
			}
		}
	}
}
