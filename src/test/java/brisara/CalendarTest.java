/*
 * Drives the real Swing calendar and day editor on a Derby database to check how a day of a user
 * with 22 and 24 is stored, shown and read back. setUp stores an office offering 22 and 24 and a
 * user whose second service is 24. The helpers open a day by posting a click on its cell, wait for
 * the modal editor, press buttons by their text on the event thread and read stored columns back.
 * The last test instead runs Main.main on an empty in-memory database.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The start, the calendar and the day editor of a 22 + 24 user, run under Xvfb. */
class CalendarTest {

	static final int YEAR = 2024;
	static final int MONTH = 5;
	Main main;
	int row;

	/** An office offering 22 and 24 and a user of 22 with 24 as second service. */
	@BeforeEach
	void setUp() throws Exception {
		main = TestSupport.newMain();
		Office office = new Office();
		office.year = YEAR;
		office.month = MONTH;
		office.syuruis.add(22);
		office.syuruis.add(24);
		OfficeYM.setOffice(main.db, office);
		// The office is read back from the database so the tests run against the stored settings.
		main.office = OfficeYM.getOffice(main.db, YEAR, MONTH, false);
		Calendar start = TestSupport.date(2024, 4, 1);
		User user = new User(1234567890L, "山田 太郎", "東京都", "新宿区", 131041, 1, 22, start, null, null, null, 0, 1,
				0, 0, "", new long[User.jougenNum], new String[User.jougenNum]);
		User.getUsers(main, YEAR, MONTH);
		assertEquals(0, User.addUser(main.db, user));
		User.getUsers(main, YEAR, MONTH);
		// Index 2 assumes the loaded list holds two users before the new one.
		User loaded = main.users.get(2);
		User both = new User();
		both.update(loaded);
		// The second service 24 is added through updateUser, starting on the same day as the
		// first.
		both.serviceSyuruiCode1 = 24;
		both.service1StartDate = start;
		assertEquals(0, User.updateUser(main.db, loaded, both, YEAR, MONTH));
		User.getUsers(main, YEAR, MONTH);
		row = 2;
		// openDay opens the editor only for a user passing this check.
		assertTrue(main.users.get(row).is22424User(main.office));
	}

	CalendarBox calendar() throws Exception {
		CalendarBox[] box = new CalendarBox[1];
		// The panel is built on the event thread, like every Swing component in these tests.
		SwingUtilities.invokeAndWait(() -> box[0] = new CalendarBox(main, YEAR, MONTH));
		return box[0];
	}

	/** Clicks the day in the calendar and returns the editor of the modal dialog that opens. */
	CalendarEditDialog22424 open(CalendarBox box, int day) throws Exception {
		// invokeLater, not invokeAndWait: the click opens a modal dialog whose setVisible blocks
		// this task until the dialog closes, so waiting on it would hang the test.
		SwingUtilities.invokeLater(() -> {
			Rectangle cell = box.table.getCellRect(row, day, false);
			box.table.dispatchEvent(new MouseEvent(box.table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1,
					false));
		});
		// Polls up to 100 times, 100 ms apart, about 10 seconds in all, for a showing dialog.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// CalendarBox adds the editor as the dialog's only component, so it is
					// component 0 of the content pane.
					Component editor = ((JDialog) window).getContentPane().getComponent(0);
					return (CalendarEditDialog22424) editor;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Depth-first search for the first button whose text matches exactly; null when none does.
	 */
	static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static void click(AbstractButton button) throws Exception {
		// doClick runs on the event thread and fires the listeners before this returns.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** OK, then waits until the dialog is gone. */
	static void ok(CalendarEditDialog22424 editor) throws Exception {
		click(editor.okButton);
		// An empty task waits until the events queued by OK have run before the dialog is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(editor.dialog.isShowing());
	}

	int stored(String column, String table, int day) throws Exception {
		// COALESCE over MAX gives 0 when the day has no row, so a missing row and a stored 0 read
		// the same.
		return TestSupport.queryInt(main.db, "SELECT COALESCE(MAX(" + column + "), 0) FROM " + table
				+ " WHERE 受給者証番号=1234567890 AND 日付='2024-5-" + day + "'");
	}

	@Test
	void dayOfBothServicesIsStoredAndOpensAgainAsSaved() throws Exception {
		CalendarBox box = calendar();
		CalendarEditDialog22424 editor = open(box, 5);
		// Checking 24 while 22 is checked makes the day syurui 2, both services.
		click(editor.check24);
		assertEquals(2, editor.syurui);
		click(button(editor, CalendarEditDialog.TUUSYO));
		click(editor.syokujiCheck);
		SwingUtilities.invokeAndWait(() -> editor.sougeiOuCombo.setSelectedIndex(2));
		click(button(editor, "◎：サービス費Ⅱ"));
		SwingUtilities.invokeAndWait(() -> editor.sougeiOuCombo1.setSelectedIndex(1));
		ok(editor);

		// The low bits are 通所 1, 食事 2 and the 往 flag 0x100 of the main service; the rest are high
		// bits this test expects from the second service's selections.
		int expected = 1 | 2 | 0x100 | 0x10000 | 0x20000 | 0x1000000;
		CalendarRowItem item = box.calModel.items.get(row);
		assertEquals(expected, item.jisseki[4]);
		assertEquals(2, item.syuruiJisseki[4]);
		assertNotNull(item.sTime.get(4));
		// mark gives 通 for the main service, and the second service's bits moved down carry 1 and
		// 0x4000, which give ◎.
		assertEquals("通◎", box.calModel.getValueAt(row, 5));
		assertEquals(expected, stored("値", "実績テーブルV41", 5));
		assertEquals(2, stored("往", "送迎テーブル", 5));
		assertEquals(1, main.db.getSougeiOu1(1234567890L, 131041, YEAR, MONTH, 5));
		assertEquals(0, main.db.getSougeiHk1(1234567890L, 131041, YEAR, MONTH, 5));
		// Only the main service's times reach 時間テーブルV41, as one row for the day.
		assertEquals(1, TestSupport.queryInt(main.db, "SELECT COUNT(*) FROM 時間テーブルV41"));

		// A new calendar loads the stored days, as after a restart.
		CalendarEditDialog22424 again = open(calendar(), 5);
		assertEquals(2, again.syurui);
		assertEquals(expected, again.value);
		assertTrue(again.check22.isSelected() && again.check24.isSelected());
		assertTrue(button(again, CalendarEditDialog.TUUSYO).isSelected());
		assertTrue(button(again, "◎：サービス費Ⅱ").isSelected());
		assertTrue(again.syokujiCheck.isSelected());
		assertEquals(2, again.sougeiOuCombo.getSelectedIndex());
		// The second service's 往 count comes back from column 往1 of 送迎テーブル.
		assertEquals(1, again.sougeiOuCombo1.getSelectedIndex());
		click(again.cancelButton);
	}

	@Test
	void absenceFromTheMainServiceKeepsTheSecondServicesTransport() throws Exception {
		CalendarBox box = calendar();
		CalendarEditDialog22424 editor = open(box, 8);
		click(editor.check24);
		click(button(editor, "〇：サービス費Ⅰ"));
		SwingUtilities.invokeAndWait(() -> editor.sougeiOuCombo1.setSelectedIndex(2));
		// The main service's absence is chosen after the second service's 往 count is set.
		click(button(editor, "欠：欠席時対応"));
		ok(editor);
		// The second service's 往 count survives the main service's absence.
		assertEquals(2, main.db.getSougeiOu1(1234567890L, 131041, YEAR, MONTH, 8));

		CalendarEditDialog22424 again = open(box, 8);
		assertEquals(2, again.sougeiOuCombo1.getSelectedIndex());
		// Saving again unchanged must keep both the count and the 0x1000000 bit.
		ok(again);
		assertEquals(2, main.db.getSougeiOu1(1234567890L, 131041, YEAR, MONTH, 8));
		assertEquals(0x1000000, box.calModel.items.get(row).jisseki[7] & 0x1000000);
	}

	@Test
	void secondServiceAloneAbsenceAndNoUse() throws Exception {
		CalendarBox box = calendar();
		CalendarEditDialog22424 editor = open(box, 6);
		click(editor.check24);
		// Unchecking 22 leaves the second service alone, syurui 1.
		click(editor.check22);
		assertEquals(1, editor.syurui);
		click(button(editor, "〇：サービス費Ⅰ"));
		ok(editor);
		// With syurui 1, value holds the second service's bits in the low positions, so 〇 alone
		// stores 1.
		assertEquals(1, box.calModel.items.get(row).jisseki[5]);
		assertEquals(1, box.calModel.items.get(row).syuruiJisseki[5]);
		assertEquals("〇", box.calModel.getValueAt(row, 6));

		editor = open(box, 7);
		click(button(editor, "欠：欠席時対応"));
		ok(editor);
		// An absence is stored as value -1.
		assertEquals(-1, stored("値", "実績テーブルV41", 7));
		assertEquals("欠", box.calModel.getValueAt(row, 7));

		editor = open(box, 7);
		assertTrue(button(editor, "欠：欠席時対応").isSelected());
		// 利用なし sets value 0, and setValueAt then deletes the day's rows and inserts none.
		click(editor.radio0);
		ok(editor);
		assertEquals(0, box.calModel.items.get(row).jisseki[6]);
		for (String table : new String[] { "実績テーブルV41", "送迎テーブル", "時間テーブルV41" }) {
			assertEquals(0, TestSupport.queryInt(main.db,
					"SELECT COUNT(*) FROM " + table + " WHERE 日付='2024-5-7'"));
		}
	}

	@Test
	void secondServiceBitsMoveHighAndBack() {
		int low = 1 | 0x4000 | 2 | 4 | 0x8000 | 0x100 | 0x200;
		int high = CalendarEditDialog22424.move24ValuesToHigh(low);
		// Moving up leaves nothing in the low 16 bits.
		assertEquals(0, high & 0xffff);
		// Bits 1 and 2 set in the low half of the input do not appear in the moved-down result.
		assertEquals(low, CalendarEditDialog22424.move24ValuesToLow(high | 1 | 2));
	}

	@Test
	void startOnEmptyDatabaseShowsSampleUsersAndDefaultOffice() throws Exception {
		// A fresh in-memory database makes DataBase add the sample users and Main store a default
		// office month.
		System.setProperty(DataBase.URL_PROPERTY, "jdbc:derby:memory:start;create=true");
		// main returns only after the frame is shown, since start builds it with invokeAndWait.
		Main.main(new String[0]);
		CalendarBox box = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing()) {
				box = find(frame);
				frame.dispose();
			}
		}
		assertNotNull(box);
		// An empty database gets two sample users, shown in order from row 0.
		assertEquals(2, box.main.users.size());
		assertEquals("見本 一郎", box.calModel.getValueAt(0, 0));
		assertNotNull(box.main.office);
		assertEquals(1, TestSupport.queryInt(box.main.db, "SELECT COUNT(*) FROM 事業所テーブル年月"));
		for (Window window : Window.getWindows()) {
			// start disposes the splash in the same event-thread task that shows the frame.
			assertFalse(window instanceof JWindow && window.isShowing(), "splash still showing");
		}
	}

	static CalendarBox find(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof CalendarBox) {
				return (CalendarBox) c;
			}
			if (c instanceof Container && find((Container) c) != null) {
				return find((Container) c);
			}
		}
		return null;
	}
}
