/*
 * Serves as the base panel for editing one day of one user, keeping the day's state in fields and
 * building its parts on demand. commonSetVars must run first: it copies the day's value, times and
 * 備考 from the row's CalendarRowItem and the 送迎 counts from 送迎テーブル. The init methods then build
 * panels from that state. actionPerformed keeps value's option bits in step with the option
 * checks, and calcValue folds the 送迎 combos and time spinners back into value, ou, hk, sCal and
 * eCal before the day is saved.
 */
package brisara;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

/**
 * カレンダーの1日の編集パネルの基底クラス。value holds the day's bits: 1 通所, 8 訪問, 0x400 体験,
 * a negative value 欠席, and for the main service's options 2 食事, 4 医療, 0x8000 医療4, 0x1000 おやつ,
 * 0x100 送迎 往 and 0x200 送迎 復.
 */
public class CalendarEditDialog extends JPanel implements ActionListener {

	static final String TUUSYO = "通：通所";

	JDialog dialog;
	CalendarBox calBox;
	int row;
	int col;
	User user;
	Office office;
	DataBase db;
	int year;
	int month;
	CalendarRowItem calRowItem;

	int serviceSyuruiCode;
	/** 0 the main service, 1 the second service, 2 both */
	int syurui = 0;
	int value;
	int valueJ;
	Calendar sCal;
	Calendar eCal;
	Calendar sCalJ;
	Calendar eCalJ;
	/**
	 * 送迎 counts of the main service for this day, as read from 送迎テーブル and later as set by
	 * calcValue.
	 */
	int ou;
	int hk;
	String bikou;
	boolean enchoChecked = false;
	JCheckBox enchoCheck = new JCheckBox("延長支援");

	/**
	 * Service checks labelled with the names ServiceCode gives for codes 22, 42 and 24.
	 */
	JCheckBox check22 = new JCheckBox(ServiceCode.getSyuruiName(22));
	JCheckBox check42 = new JCheckBox(ServiceCode.getSyuruiName(42));
	JCheckBox check24 = new JCheckBox(ServiceCode.getSyuruiName(24));

	JRadioButton radio0 = new JRadioButton("利用なし");
	JRadioButton radio10 = new JRadioButton("利用なし");

	JCheckBox syokujiCheck = new JCheckBox("食事提供");
	JCheckBox iryouCheck = new JCheckBox("医療連携");
	JCheckBox iryou4Check = new JCheckBox("医療連携４");
	JCheckBox oyatuCheck = new JCheckBox("おやつ");
	JCheckBox syokujiCheck1 = new JCheckBox("食事提供");
	JCheckBox iryouCheck1 = new JCheckBox("医療連携");
	JCheckBox iryou4Check1 = new JCheckBox("医療連携４");

	JLabel sougeiLabel0 = new JLabel("　 送迎加算　往");
	JLabel sougeiLabel1 = new JLabel("回　復");
	JLabel sougeiLabel2 = new JLabel("回");
	JComboBox<Integer> sougeiOuCombo = new JComboBox<>();
	JComboBox<Integer> sougeiHkCombo = new JComboBox<>();

	JSpinner startSpinner;
	JSpinner endSpinner;
	JTextField bikouField;

	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("キャンセル");

	JPanel optionPanel;
	JPanel optionPanel1;
	JPanel timePanel;
	JPanel bikouPanel;

	/** axis: the BoxLayout axis of the panels */
	public CalendarEditDialog(int axis) {
		setLayout(new BoxLayout(this, axis));
		// Both buttons report to actionPerformed, which tells sources apart by identity; only
		// cancel has a branch there.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/** Keeps the dialog and the cell, and reads the day's stored values. */
	void commonSetVars(JDialog dialog, CalendarBox calBox, int row, int col) {
		this.dialog = dialog;
		this.calBox = calBox;
		this.row = row;
		this.col = col;
		user = calBox.main.users.get(row);
		office = calBox.main.office;
		db = calBox.main.db;
		year = calBox.year;
		month = calBox.month;
		calRowItem = calBox.calModel.items.get(row);
		// col is the 1-based day while the item's arrays and maps are 0-based, so every read uses
		// col - 1.
		value = calRowItem.jisseki[col - 1];
		sCal = calRowItem.sTime.get(col - 1);
		eCal = calRowItem.eTime.get(col - 1);
		valueJ = calRowItem.jissekiJ[col - 1];
		sCalJ = calRowItem.sTimeJ.get(col - 1);
		eCalJ = calRowItem.eTimeJ.get(col - 1);
		bikou = calRowItem.bikous[col - 1];
		// The counts are read from 送迎テーブル for this date; getSougei gives 0 when the day has no row
		// or the query fails.
		ou = db.getSougei("往", user.no, user.cityNo, year, month, col);
		hk = db.getSougei("復", user.no, user.cityNo, year, month, col);
	}

	/** The user's main service and 24, checked as syurui says. */
	void initMultiServiceUser(JCheckBox check00, JCheckBox check01) {
		// syurui 0 checks only the first box, 1 only the second and 2 both.
		check00.setSelected(syurui != 1);
		check01.setSelected(syurui != 0);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		panel.add(check00);
		panel.add(check01);
		add(panel);
	}

	/** 送迎加算 of the main service, shown from the stored counts. */
	void initSougeiPanel() {
		// Fresh combos replace the field's, each holding the counts 0 to 9, so a combo's selected
		// index is its count.
		sougeiOuCombo = new JComboBox<>();
		sougeiHkCombo = new JComboBox<>();
		for (int i = 0; i < 10; i++) {
			sougeiOuCombo.addItem(i);
			sougeiHkCombo.addItem(i);
		}
		// A stored flag whose stored count is 0 shows as 1, so a set 往 or 復 flag never shows as
		// none; an absence, being negative, selects nothing. Example: value 0x101 with ou 0
		// selects index 1 on 往.
		if (value > 0) {
			if ((value & 0x100) == 0x100) {
				sougeiOuCombo.setSelectedIndex(ou == 0 ? 1 : ou);
			}
			if ((value & 0x200) == 0x200) {
				sougeiHkCombo.setSelectedIndex(hk == 0 ? 1 : hk);
			}
		}
		// optionPanel must already exist; this method only adds to it.
		optionPanel.add(sougeiLabel0);
		optionPanel.add(sougeiOuCombo);
		optionPanel.add(sougeiLabel1);
		optionPanel.add(sougeiHkCombo);
		optionPanel.add(sougeiLabel2);
	}

	void setSougeiEnabled(boolean flg) {
		sougeiLabel0.setEnabled(flg);
		sougeiLabel1.setEnabled(flg);
		sougeiLabel2.setEnabled(flg);
		sougeiOuCombo.setEnabled(flg);
		sougeiHkCombo.setEnabled(flg);
	}

	void setOptionsEnabled(boolean flg) {
		syokujiCheck.setEnabled(flg);
		iryouCheck.setEnabled(flg);
		iryou4Check.setEnabled(flg);
		oyatuCheck.setEnabled(flg);
	}

	/** The day's start and end times, the office's when none is stored. */
	void initTimePanel() {
		// A day without stored times starts at the office's opening and closing times.
		startSpinner = timeSpinner(sCal != null ? sCal : office.startTime);
		endSpinner = timeSpinner(eCal != null ? eCal : office.endTime);
		timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 5));
		timePanel.add(new JLabel(" 開始"));
		timePanel.add(startSpinner);
		timePanel.add(new JLabel("終了"));
		timePanel.add(endSpinner);
		// Times are editable only for a positive value with 通所 1, 訪問 8 or 体験 0x400 set; value 2,
		// 食事 alone, leaves them disabled.
		setTimeEnabled(value > 0 && (value & (1 | 8 | 0x400)) != 0);
	}

	private JSpinner timeSpinner(Calendar cal) {
		// No lower or upper bound is set; the arrows step by one minute and the editor shows hours
		// and minutes only.
		JSpinner spinner = new JSpinner(new SpinnerDateModel(cal.getTime(), null, null, Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm"));
		return spinner;
	}

	void setTimeEnabled(boolean flg) {
		startSpinner.setEnabled(flg);
		endSpinner.setEnabled(flg);
	}

	void initBikouPanel() {
		bikouField = new JTextField(bikou == null ? "" : bikou, 30);
		bikouPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 5));
		bikouPanel.add(new JLabel(" 備考"));
		bikouPanel.add(bikouField);
	}

	void setBikou() {
		// bikou takes the field's text as it is, so an empty field gives an empty string, which
		// setValueAt stores as no 備考 row.
		bikou = bikouField.getText();
	}

	void addBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		panel.add(okButton);
		panel.add(cancelButton);
		add(panel);
	}

	/** 食事 2, 医療 4, 医療4 0x8000, おやつ 0x1000 of the checked main options */
	int calcOptions() {
		// Example: all four checked gives 2 | 4 | 0x8000 | 0x1000 = 0x9006.
		int options = 0;
		if (syokujiCheck.isSelected()) options |= 2;
		if (iryouCheck.isSelected()) options |= 4;
		if (iryou4Check.isSelected()) options |= 0x8000;
		if (oyatuCheck.isSelected()) options |= 0x1000;
		return options;
	}

	/** 0x100 for 往 > 0, 0x200 for 復 > 0 */
	int calcSougei() {
		// Example: 往 2 and 復 0 give 0x100.
		return (sougeiOuCombo.getSelectedIndex() > 0 ? 0x100 : 0) | (sougeiHkCombo.getSelectedIndex() > 0 ? 0x200 : 0);
	}

	/** The main service's 送迎 counts and flags, and the times shown, go into the day. */
	void calcValue() {
		ou = 0;
		hk = 0;
		// Counts are taken only when the main service is part of the day and 通所 is set. Otherwise
		// ou and hk stay 0 and value's 0x100 and 0x200 are left as they are. Example: value 1 with
		// 往 2 and 復 0 becomes 0x101.
		if (syurui != 1 && value > 0 && (value & 1) == 1) {
			ou = sougeiOuCombo.getSelectedIndex();
			hk = sougeiHkCombo.getSelectedIndex();
			value = ou > 0 ? value | 0x100 : value & ~0x100;
			value = hk > 0 ? value | 0x200 : value & ~0x200;
		}
		// Times are kept only for the main service and only when the start spinner is enabled and
		// placed inside this panel. Otherwise both become null, which leaves the day without a
		// 時間テーブルV41 row.
		if (syurui != 1 && startSpinner.isEnabled() && SwingUtilities.isDescendingFrom(startSpinner, this)) {
			sCal = Calendar.getInstance();
			sCal.setTime((Date) startSpinner.getValue());
			eCal = Calendar.getInstance();
			eCal.setTime((Date) endSpinner.getValue());
		} else {
			sCal = null;
			eCal = null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == syokujiCheck) {
			// Each option check sets or clears its own bit of value at once, so value already
			// holds the options when calcValue runs.
			value = syokujiCheck.isSelected() ? value | 2 : value & ~2;
		} else if (source == iryouCheck) {
			if (iryouCheck.isSelected()) {
				// 医療連携 and 医療連携４ exclude each other: checking one unchecks the other and clears
				// its bit.
				iryou4Check.setSelected(false);
				value = (value | 4) & ~0x8000;
			} else {
				value = value & ~4;
			}
		} else if (source == iryou4Check) {
			if (iryou4Check.isSelected()) {
				iryouCheck.setSelected(false);
				value = (value | 0x8000) & ~4;
			} else {
				value = value & ~0x8000;
			}
		} else if (source == oyatuCheck) {
			value = oyatuCheck.isSelected() ? value | 0x1000 : value & ~0x1000;
		} else if (source == cancelButton) {
			// Cancel closes the dialog without saving, so the edited fields are dropped with the
			// panel.
			dialog.dispose();
		}
	}
}
