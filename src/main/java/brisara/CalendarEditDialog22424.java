/*
 * Edits one calendar cell for a user who may combine a 22 or 42 service with service 24, keeping
 * every choice as bit flags in value. The constructor reads the cell's kind (syurui 0, 1 or 2)
 * from the row item, and init builds one panel per active kind from value. Toggling check22,
 * check42 or check24 changes syurui, moves 24's flags between the low 16 bits and the 0x3ff0000
 * band, and rebuilds the whole dialog. Radio and checkbox events change value at once, and OK runs
 * calcValue to add the pick-up flags before saving the cell through the calendar model.
 */
package brisara;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class CalendarEditDialog22424 extends CalendarEditDialog {
	/**
	 * Outbound and return counts from the second panel's pick-up combos; calcValue resets both to
	 * 0 and refills them, and OK saves them with the cell.
	 */
	int ou1 = 0;
	int hk1 = 0;

    JLabel sougeiLabel01 = new JLabel("　 送迎加算　往");
    JLabel sougeiLabel11 = new JLabel("回　復");
    JLabel sougeiLabel21 = new JLabel("回");

    /**
     * Placeholders only: initSougeiPanel1 replaces both combos with new ones on every build, and
     * those new instances are the ones shown and read.
     */
    JComboBox sougeiOuCombo1 = new JComboBox();
    JComboBox sougeiHkCombo1 = new JComboBox();

    public CalendarEditDialog22424(JDialog dialog , CalendarBox calBox ,int row ,int col){
        super(1);
        commonSetVars(dialog, calBox, row, col);
    	// Defaults to the user's base code; only users of the combined office type get a per-cell
    	// choice below.
    	serviceSyuruiCode = user.serviceSyuruiCode;

		if(user.is22424User(office)){
			//複数事業所
	  		//利用実績から作業する報酬種類を決定する

	  		switch(calRowItem.syuruiJisseki[this.col-1]){
		    	case 0:serviceSyuruiCode = user.serviceSyuruiCode;
		    	syurui = 0;
		    	break;
		    	case 1:serviceSyuruiCode = user.serviceSyuruiCode1;
		    	syurui = 1;
		    	break;
		    	case 2:
		    		if(user.serviceSyuruiCode==22){
		    			serviceSyuruiCode = 224;
		    		}else if(user.serviceSyuruiCode==42){
		    			serviceSyuruiCode  = 424;
		    		}
		    		syurui = 2;
		    	break;
	  		}

			// These boxes switch the cell between kinds; actionPerformed handles them.
			check22.addActionListener(this);
			check42.addActionListener(this);
			check24.addActionListener(this);
		}

		init();
    }

    /**
     * Builds the content from syurui and value alone; it is rerun after removeAll whenever a kind
     * checkbox changes.
     */
    private void init() {
 		add(Box.createVerticalStrut(10));

	//複数事業所
		if(user.is22424User(office)){
	  	// check00 is the base-service box: check42 for base 42, otherwise check22.
	  	JCheckBox check00 = check22;
    		switch(user.serviceSyuruiCode){
			case 22:
		    	check00 = check22;
		    	break;
			case 42:
				check00 = check42;
			break;
	  		}
	  		initMultiServiceUser(check00,check24);
		}

	//報酬種類１
    if(syurui!=1){//報酬種類１用パネル
    	JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new CompoundBorder(new TitledBorder(null, ServiceCode.getShortName(user.serviceSyuruiCode),TitledBorder.LEFT, TitledBorder.TOP),new EmptyBorder(5, 5, 5, 5)));
        add(panel);

        //報酬種類０の入力項目
        //（１行目）
    	JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		String[] str3 = new String[]{"利用なし",
									   TUUSYO,
									   "訪：訪問", "体：体験利用", "欠：欠席時対応"};

		JRadioButton[] radio3 = new JRadioButton[str3.length];
		ButtonGroup buttonGroup3 = new ButtonGroup();

		// radio0 and radio10 carry the same 利用なし label, so actionPerformed tells them apart by
		// source.
		radio3[0] = radio0;//利用なし
		radio3[0].addActionListener(this);
		buttonGroup3.add(radio3[0]);
		panel3.add(radio3[0]);
		for(int i = 1 ; i < str3.length; i++){
	    	radio3[i] = new JRadioButton(str3[i]);
	    	radio3[i].addActionListener(this);
	    	buttonGroup3.add(radio3[i]);
	    	panel3.add(radio3[i]);
		}
		// Order matters: absence stores a negative value whose low bits are set, so it must be
		// tested before the 8, 0x400 and 1 flags. For example, a kind 2 absence with 24 flag
		// 0x10000 is 0xfc01ffff, which would otherwise also read as 8.
		if(value<0){
			radio3[str3.length-1].setSelected(true);
		}else if((value & 8)==8){
			radio3[2].setSelected(true);
		}else if((value & 0x400)==0x400){
	    	radio3[str3.length-2].setSelected(true);
		}else if((value & 1)==1){
	    	radio3[1].setSelected(true);
		}else{
		radio0.setSelected(true);
		}

		panel.add(panel3);

	//（２行目）
		optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,5));
		JLabel label = new JLabel(" "); optionPanel.add(label);

		// The syokuji option is left out when syotokuKubun is 5; the second panel follows the same
		// rule.
		if(user.syotokuKubun!=5){
			syokujiCheck.addActionListener(this); optionPanel.add(syokujiCheck);
		}

		// Only base 42 gets iryouCheck and iryou4Check.
		switch(user.serviceSyuruiCode){
		case 22:
			break;
		case 42:
			iryouCheck.addActionListener(this); iryou4Check.addActionListener(this);
			optionPanel.add(iryouCheck); optionPanel.add(iryou4Check);
			break;
		}

		initSougeiPanel();

        if(user.serviceSyuruiCode==22 && office.oyatu){
            oyatuCheck.addActionListener(this);
            optionPanel.add(oyatuCheck);
        }

        panel.add(optionPanel);

        // Options start disabled and are enabled and restored from value only while 通 is selected.
        setOptionsEnabled(false);
        setSougeiEnabled(false);

		//通
		if(radio3[1].isSelected()){
			setOptionsEnabled(true);
			setSougeiEnabled(true);

			// First-service option flags: 2 for syokujiCheck, 4 for iryouCheck, 0x8000 for
			// iryou4Check, and 0x1000 for oyatuCheck on base 22.
			if((value & 2)==2) syokujiCheck.setSelected(true);
			if((value & 4)==4) iryouCheck.setSelected(true);
			if((value & 0x8000)==0x8000) iryou4Check.setSelected(true);
			if(user.serviceSyuruiCode==22 &&
			   (value & 0x1000)==0x1000) oyatuCheck.setSelected(true);
	    }

		initTimePanel();
		panel.add(timePanel);
	}// end of if(turn0)

	//報酬種類２
    if(syurui!=0){//報酬種類２用共通パネル

        //パネル
    	JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new CompoundBorder(new TitledBorder(null, ServiceCode.getSyuruiName(24),TitledBorder.LEFT, TitledBorder.TOP),new EmptyBorder(5, 5, 5, 5)));
        add(panel);

    	JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		String[] str1 = new String[]{"利用なし",
									   "〇：サービス費Ⅰ",
									   "◎：サービス費Ⅱ"};

		JRadioButton[] radio1 = new JRadioButton[str1.length];
		ButtonGroup buttonGroup1 = new ButtonGroup();

	   	radio1[0] = radio10;//利用なし
	   	radio1[0].addActionListener(this);
		buttonGroup1.add(radio1[0]);
		panel1.add(radio1[0]);

		for(int i = 1 ; i < str1.length; i++){
	    	radio1[i] = new JRadioButton(str1[i]);
	    	radio1[i].addActionListener(this);
	    	buttonGroup1.add(radio1[i]);
	    	panel1.add(radio1[i]);
		}

		// Kind 1 keeps 24 in the low bits (1 used, 0x4000 for Ⅱ); kind 2 keeps it in the high band
		// (0x10000 used, 0x20000 for Ⅱ), the layout move24ValuesToHigh produces.
		switch(syurui){
		case 1:

			if((value & 1) == 1){
				if((value & 0x4000) == 0x4000 ){
			 		radio1[2].setSelected(true);
				}else{
					radio1[1].setSelected(true);
				}
			} else{
				radio1[0].setSelected(true);
			}

			break;

		case 2:

			if((value & 0x10000) == 0x10000){
				if((value & 0x20000) == 0x20000 ){
					radio1[2].setSelected(true);
				}else{
					radio1[1].setSelected(true);
				}
			}else{
				radio1[0].setSelected(true);
			}
		}//end switch

		panel.add(panel1);

        optionPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
        JLabel label = new JLabel(" "); optionPanel1.add(label);
		if(user.syotokuKubun!=5){
			syokujiCheck1.addActionListener(this); optionPanel1.add(syokujiCheck1);
		}

		iryouCheck1.addActionListener(this); iryou4Check1.addActionListener(this);
		optionPanel1.add(iryouCheck1); optionPanel1.add(iryou4Check1);
		
		initSougeiPanel1();

        panel.add(optionPanel1);

        setOptionsEnabled1(false);
        setSougeiEnabled1(false);

        //サービス費１とかサービス費２とかチェックされているとき
        if(radio1[1].isSelected() || radio1[2].isSelected()){
			setOptionsEnabled1(true);
			setSougeiEnabled1(true);

			switch(syurui){
			case 1:
				if((value & 2)==2) syokujiCheck1.setSelected(true);
				if((value & 4)==4) iryouCheck1.setSelected(true);
				if((value & 0x8000)==0x8000) iryou4Check1.setSelected(true);
				break;
			case 2:
				if((value & 0x200000)==0x200000) syokujiCheck1.setSelected(true);
				if((value & 0x400000)==0x400000) iryouCheck1.setSelected(true);
				if((value & 0x800000)==0x800000) iryou4Check1.setSelected(true);
				break;
			}//end switch
		 }// end of if

	 }//end of if(turn1)

        // The remark and bottom panels come last for every kind.
        initBikouPanel();
        add(bikouPanel);

        addBottomPanel();

    }

  //================
  //送迎加算
  //===============
  void initSougeiPanel1(){
	// New combos on each build hold 0 to 9, and the selected index is the count.
	sougeiOuCombo1 = new JComboBox();
	sougeiHkCombo1 = new JComboBox();

	for(int i=0;i<10;i++){
	 sougeiOuCombo1.addItem(i);
	 sougeiHkCombo1.addItem(i);
	}

	 // In combined mode an absence from 22/42 makes value negative while the 24 flags stay set.
	 if(value != 0){
		// Kind 2 tests the high-band flags 0x1000000 and 0x2000000 instead of 0x100 and 0x200.
		int flg = 0x100;
		if(syurui==2){  flg = 0x1000000; }

		if((value & flg)==flg){
		ou1 = db.getSougeiOu1(user.no, user.cityNo,year,month,col);
    	// The flag alone means at least one trip, so a stored count of 0 is shown as 1.
    	if(ou1==0) ou1 = 1;
    	sougeiOuCombo1.setSelectedIndex(ou1);
      	}

		flg = 0x200;
		if(syurui==2){  flg = 0x2000000; }

		if((value & flg)==flg){
		hk1 = db.getSougeiHk1(user.no, user.cityNo,year,month,col);
    	if(hk1==0) hk1 = 1;
		sougeiHkCombo1.setSelectedIndex(hk1);
		}
	}

	optionPanel1.add(sougeiLabel01);
	optionPanel1.add(sougeiOuCombo1);
	optionPanel1.add(sougeiLabel11);
	optionPanel1.add(sougeiHkCombo1);
	optionPanel1.add(sougeiLabel21);
  }

  @Override
  void calcValue(){
	  // Runs the base computation first, then sets or clears only the 24 pick-up flags.
	  super.calcValue();

        // Reset so kind 0, or a cell without 24 use, saves zero counts.
        ou1 = 0;
        hk1 = 0;

        if(syurui==0){
            return;
        }

    	int flg  = 0x100;
    	int flg2 = 0x200;
    	// Kind 1 counts any positive value as 24 use; kind 2 tests only the high band, so
    	// first-service flags don't trigger it. For example, kind 2 with value 0x10001, outbound
    	// combo at 2 and return at 0 gives ou1 2, hk1 0 and value 0x1010001.
    	int syuruiCheckBit = value;

    	if(syurui==2){
        	flg  = 0x1000000;
        	flg2 = 0x2000000;
        	syuruiCheckBit = value & 0x3ff0000;
    	}

    	if(syuruiCheckBit>0){
    		ou1 = sougeiOuCombo1.getSelectedIndex();
    		hk1 = sougeiHkCombo1.getSelectedIndex();

    		if(ou1 > 0){//ou>=1
    			value = value | flg;
    		}else{
    			value = value & ~flg;
    		}
    		if(hk1 > 0){//hk>=1
    			value = value | flg2;
    		}else{
    			value = value & ~flg2;
    		}
    	}
    }

//下位16ビットの報酬種類２の値を上位ビットへ移し、下位16ビットを消す
	static int move24ValuesToHigh( int value ){
	 	// Bits 16 and up are dropped first. For example, 0x4105 (flags 1, 4, 0x100, 0x4000)
	 	// becomes 0x1430000.
	 	value = value & 0xffff;

	 	if((value & 1)==1){
	 		value = value | 0x10000;
	 	}

	 	if((value & 0x4000)==0x4000){
	 		value = value | 0x20000;
	 	}

	 	if((value & 2)==2){
	 		value = value | 0x200000;
	 	}

	 	if((value & 4)==4){
	 		value = value | 0x400000;
	 	}

	 	if((value & 0x8000)==0x8000){
	 		value = value | 0x800000;
	 	}

	 	if((value & 0x100)==0x100){
	 		value = value | 0x1000000;
	 	}

	 	if((value & 0x200)==0x200){
	 		value = value | 0x2000000;
	 	}

	 	// The low band is cleared last so the first service starts empty; the mapping uses bits
	 	// 16, 17 and 21 to 25.
	 	value = value & ~0xffff;

 return value;
}

//上位ビットの報酬種類２の値を下位ビットへ戻し、上位ビットを消す
	static int move24ValuesToLow( int value ){
	 	// Only the 0x3ff0000 band is kept, so first-service flags and absence bits are dropped;
	 	// 0x1430000 maps back to 0x4105.
	 	value = value & 0x3ff0000;

	 	if((value & 0x10000)==0x10000){
	 		value = value | 1;
	 	}

	 	if((value & 0x20000)==0x20000){
	 		value = value | 0x4000;
	 	}

	 	if((value & 0x200000)==0x200000){
	 		value = value | 2;
	 	}

	 	if((value & 0x400000)==0x400000){
	 		value = value | 4;
	 	}

	 	if((value & 0x800000)==0x800000){
	 		value = value | 0x8000;
	 	}

	 	if((value & 0x1000000)==0x1000000){
	 		value = value | 0x100;
	 	}

	 	if((value & 0x2000000)==0x2000000){
	 		value = value | 0x200;
	 	}

  	// Clearing the band leaves only the low-bit form used by kind 1.
  	value = clearHigh24Values(value);

  return value;
}

  /**
   * Clears bits 16 to 25 only; higher bits stay, so a kind 2 absence value stays negative.
   */
  static int clearHigh24Values(int value){
  	return value & (~0x3ff0000);
  }

	/**
	 * Kind checkboxes change syurui and rebuild; other controls edit value at once, in the band of
	 * the current kind; OK finishes and saves.
	 */
	@Override
	public void actionPerformed(ActionEvent evt){

		String actionCommand = evt.getActionCommand();

		// Checking 22 while 24 is on forms kind 2, so 24's low flags move up. Unchecking it leaves
		// 24 alone and moves them back down, dropping 22's flags.
		if(evt.getSource() == check22 ){

			if(check22.isSelected()){

				if(check24.isSelected()){
					serviceSyuruiCode = 224;
		  			syurui = 2;
		  			value = move24ValuesToHigh(value);
				}else{

					serviceSyuruiCode = 22;
					syurui = 0;
				}

			}else{
  		    	if(check24.isSelected()){
		  		  serviceSyuruiCode = 24;
		  		  syurui = 1;
		  		  value = move24ValuesToLow(value);
		  		}else{
		  			// Neither service may be unchecked, so the box is rechecked and kind 0 is
		  			// kept.
		  			check22.setSelected(true);
		  			serviceSyuruiCode = 22;
		  			syurui = 0;
			  	}
			}

		  	// Rebuild everything from the new syurui and value, then resize the dialog to fit.
		  	removeAll();
		  	init();
		  	dialog.pack();

		} else if(evt.getSource() == check42){

			if(check42.isSelected()){

				if(check24.isSelected()){
					serviceSyuruiCode  = 424;
			  			syurui = 2;
		  			value = move24ValuesToHigh(value);
				}else{

					serviceSyuruiCode  = 42;
			  		syurui = 0;
				}

			}else{

		  		if(check24.isSelected()){
		  			serviceSyuruiCode = 24;
		  				syurui = 1;
	  					value = move24ValuesToLow(value);
		  		}else{
		  			check42.setSelected(true);

		  			serviceSyuruiCode  = 42;
			  		syurui = 0;
		  		}

		  	}

		  	removeAll();
		  	init();
		  	dialog.pack();

		} else if(evt.getSource() == check24){

			JCheckBox check00 = check22;
		  		if(user.serviceSyuruiCode==42){
					check00 = check42;
		  		}

	  		if(check00.isSelected()){

	  			// Adding 24 to a base in use keeps 22/42 in the low bits, so nothing moves;
	  			// removing it clears the high band.
	  			if(check24.isSelected()){
					serviceSyuruiCode  = 224;
					if(user.serviceSyuruiCode==42){
						serviceSyuruiCode = 424;
					}
			  		syurui = 2;
			  	}else{
	                value = clearHigh24Values(value);
			  		serviceSyuruiCode  = user.serviceSyuruiCode;
	  		  		syurui = 0;
			  	}

			}else{

		  		if(check24.isSelected()){
		  		  	serviceSyuruiCode = 24;
		  		  	syurui = 1;
		  		} else{
	                // With no base checked, unchecking 24 resets value to 0 and falls back to the
	                // base service.
	                value = 0;
	                check00.setSelected(true);

		  			serviceSyuruiCode  = user.serviceSyuruiCode;
			  		syurui = 0;
		  		}

		  	}

		  	removeAll();
		  	init();
		  	dialog.pack();

	  //上のどこからもアクションが発生していないとき
	  //以下の処理に送られる
		}else if(actionCommand.equals("利用なし")) {
			if(evt.getSource()==radio0){
				//利用なしのときにすでにチェックがある場合も消す
				if(syurui==2){
					value = value & 0x3ff0000;
				}else{
					value = 0;
				}

				setOptionsEnabled(false);
				setSougeiEnabled(false);
				setTimeEnabled(false);
			}
			else if(evt.getSource()==radio10){
				if(syurui==2){
					value = value & (~0x3ff0000);
				}else{
					value = 0;
				}

				clearOptions1();
				setOptionsEnabled1(false);
				setSougeiEnabled1(false);
			}
		}else if(actionCommand.equals(TUUSYO)) {
		 	// 通 sets bit 1, keeping 24's high band in kind 2, then adds the results of calcOptions
		 	// and calcSougei.
		 	if(syurui==2){
				value = value & 0x3ff0000;
				value = value | 1;
			}else{
				value = 1;
			}
		    value = value + calcOptions();
			value = value + calcSougei();

		    setOptionsEnabled(true);
		    setSougeiEnabled(true);
		    setTimeEnabled(true);

		}

		else if(actionCommand.equals("〇：サービス費Ⅰ")){
		    // Ⅰ sets the used flag and clears the Ⅱ flag (0x10000 and 0x20000 in kind 2, 1 and
		    // 0x4000 otherwise); Ⅱ sets both.
		    if(syurui==2){
				value = value | 0x10000;
				value = value & ~0x20000;
				setOptionsEnabled1(true);
				setSougeiEnabled1(true);
			}else{
				value = 1;
			    value = value + calcOptions();
				value = value & ~0x4000;
				setOptionsEnabled1(true);
				setSougeiEnabled1(true);
			}

		}else if(actionCommand.equals("◎：サービス費Ⅱ")){

	 		if(syurui==2){
				value = value | 0x10000;
				value = value | 0x20000;
				setOptionsEnabled1(true);
				setSougeiEnabled1(true);
			}else{
				value = 1;
				value = value | 0x4000;
				setOptionsEnabled1(true);
				setSougeiEnabled1(true);
			}
		}

		else if( actionCommand.equals("訪：訪問") ) {
			// 訪 (8) and 体 (0x400) replace the first-service flags but keep 24's band in kind 2;
			// they allow time entry but no options.
			if(syurui == 2 ){
				value = value & 0x3ff0000;
				value = value | 8;
			} else {
				value = 8;
			}

			setOptionsEnabled(false);
			setSougeiEnabled(false);
			setTimeEnabled(true);

		}else if( actionCommand.equals("体：体験利用") ) {
			if( syurui == 2 ){
				value = value & 0x3ff0000;
				value = value | 0x400;
			} else {
				value = 0x400;
			}

			setOptionsEnabled(false);
			setSougeiEnabled(false);
			setTimeEnabled(true);

		}else if( actionCommand.equals("欠：欠席時対応") ){
			if( syurui == 2 ){
				// Sets every bit outside the 0x3ff0000 band, making value negative but keeping
				// 24's flags; band 0x10000 gives 0xfc01ffff. Other kinds store -1.
				value = value | (~0x3ff0000 );
			} else {
				value = 0xffffffff;
			}
			setOptionsEnabled(false);
			setSougeiEnabled(false);
			setTimeEnabled(false);

		}else if(evt.getSource()==syokujiCheck1){
			// Second-panel option bits follow the kind: 2, 4 and 0x8000 for kind 1, and 0x200000,
			// 0x400000 and 0x800000 for kind 2.
			int flg = 2;
	  		if(syurui==2){  flg = 0x200000; }
	    	//登録
	        if(syokujiCheck1.isSelected()){
	           value = value | flg;
	        }else{
	           value = value  & (~flg);
	        }

	    }else if(evt.getSource()==iryouCheck1){

			int flg  = 4;
	  		int flg2 = 0x8000;
	  		if(syurui==2){
	  			flg  = 0x400000;
	  			flg2 = 0x800000;
	  		}
	    	//登録
	        if(iryouCheck1.isSelected()){
	           // iryouCheck1 and iryou4Check1 exclude each other: checking one unchecks the other
	           // and clears its bit.
	           value = value | flg;
	           iryou4Check1.setSelected(false);
	           value = value & (~flg2);
	        }else{
				value = value & (~flg);
			}

	    }else if(evt.getSource()==iryou4Check1){
	  		int flg  = 4;
	  		int flg2 = 0x8000;
			if(syurui==2){
	  			flg  = 0x400000;
	  			flg2 = 0x800000;
	  		}
	        //登録
	        if(iryou4Check1.isSelected()){
	           value = value | flg2;
	           iryouCheck1.setSelected(false);
	           value = value  & (~flg);
	        }else{
				value = value  & (~flg2);
			}
	    }else if(evt.getSource() == okButton ){
		  // calcValue must run before saving so the pick-up flags, ou1 and hk1 match the combos.
		  calcValue();
		  setBikou();

		  // nums and reqNo are saved as zeros.
		  int[] nums = new int[3];
		  int encho = 0; int reqNo = 0;
		  // encho stays 0 unless enchoChecked, and is then 1 or -1 from the checkbox.
		  if(enchoChecked){
		    if(enchoCheck.isSelected()) encho = 1;
		    else encho = -1;
		  }

		  //保存
      	  calBox.calModel.setValueAt(Integer.valueOf(value), sCal, eCal, ou, hk, ou1, hk1,valueJ,sCalJ,eCalJ, bikou,nums,encho,syurui,reqNo,row,col);

		  dialog.dispose();

	    }else{

	    	// Any event not matched above goes to the base class.
	    	super.actionPerformed( evt );

	    }

	}

	/**
	 * Enables or disables the second panel's options without changing their selection.
	 */
	private void setOptionsEnabled1(boolean flg){
	   syokujiCheck1.setEnabled( flg );
	   iryouCheck1.setEnabled( flg );
	   iryou4Check1.setEnabled( flg );
	}

	private void setSougeiEnabled1(boolean flg){
	   sougeiLabel01.setEnabled(flg);
	   sougeiLabel11.setEnabled(flg);
	   sougeiLabel21.setEnabled(flg);
	   sougeiOuCombo1.setEnabled(flg);
	   sougeiHkCombo1.setEnabled(flg);
	}

    /**
     * Used when 24 is set to 利用なし, so the boxes match the cleared value.
     */
    private void clearOptions1(){
       syokujiCheck1.setSelected(false);
       iryouCheck1.setSelected(false);
       iryou4Check1.setSelected(false);
    }

}
