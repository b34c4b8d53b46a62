/*
 * Starts the program: it shows a splash window, opens the database, loads the office settings and
 * the users of the current month, and shows the month's CalendarBox in a scrollable frame. The
 * splash fields are static and are touched only on the event thread, through splash and through
 * the frame-building task in start, which closes the splash once the frame is visible.
 */
package brisara;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * 起動: データベースを開き、今月の事業所と利用者を読み込み、カレンダーを表示する。
 */
public class Main {

	Office office;
	DataBase db;
	ArrayList<User> users = new ArrayList<>();
	ArrayList<Boolean> selectUsers = new ArrayList<>();

	private static JWindow splashWindow;
	private static JLabel splashLabel;

	public static void main(String[] args) throws Exception {
		splash("起動中です...");
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to get the 1-based month the rest of the code
		// uses.
		new Main().start(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/** Loads the month and shows the main window. */
	void start(int year, int month) throws Exception {
		db = new DataBase(this);
		splash("事業所設定を読み込み中です...");
		office = OfficeYM.getOffice(db, year, month, false);
		if (office == null) {
			office = OfficeYM.getOffice(db, year, month, true);
		}
		if (office == null) {
			// No office month is stored at all: store the default settings for this month.
			Office first = new Office();
			first.year = year;
			first.month = month;
			OfficeYM.setOffice(db, first);
			office = OfficeYM.getOffice(db, year, month, false);
		}
		User.getUsers(this, year, month);
		// invokeAndWait queues behind the splash tasks already posted with invokeLater, so the
		// splash window exists before this task disposes it, and start returns only after the
		// frame is shown.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame(year + "年" + month + "月");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new JScrollPane(new CalendarBox(this, year, month)));
			frame.setSize(1000, 400);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
			if (splashWindow != null) {
				splashWindow.dispose();
				splashWindow = null;
			}
		});
	}

	/** Shows the message in a small window until the main window shows. */
	static void splash(String message) {
		// All the work runs on the event thread. The window is made once and reused, each message
		// only replacing the label's text and re-packing the window.
		SwingUtilities.invokeLater(() -> {
			if (splashWindow == null) {
				splashLabel = new JLabel();
				splashLabel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
				splashWindow = new JWindow();
				splashWindow.add(splashLabel);
			}
			splashLabel.setText(message);
			splashWindow.pack();
			splashWindow.setLocationRelativeTo(null);
			splashWindow.setVisible(true);
		});
	}
}
