/*
 * Lets the user type a seven-character plate number on a custom on-screen keyboard and sends it
 * out as a broadcast. Seven radio buttons act as character slots; the checked slot receives the
 * next key press, after which parseActionType moves the check one slot to the right. initKeyBoard
 * swaps the 36 key labels between a province-character set, used only for slot one, and digits
 * plus Latin letters for every other slot. The first two slots are saved to and restored from the
 * "config" preferences, and the confirm button joins all seven slots into one string and
 * broadcasts it under ExitApplication.BROADCAST_PERMISSION.
 */
package com.weltadex.carpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.app.ExitApplication;

import java.util.ArrayList;

/**
 * One click listener serves the title bar, both buttons, the seven slots, the 36 keys and the
 * delete key, and onClick dispatches on the view id.
 */
public class PlateNumberActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent action of the plate broadcast that btn_sure sends; receivers must register for this
	 * same string to get the "number" extra.
	 */
	public static final String action = "broadcast.action";

	/**
	 * The seven plate slots, in order; their texts are concatenated left to right on confirm, and
	 * because they share radioGroup at most one is checked at a time.
	 */
	private RadioButton car_box1;
	private RadioButton car_box2;
	private RadioButton car_box3;
	private RadioButton car_box4;
	private RadioButton car_box5;
	private RadioButton car_box6;
	private RadioButton car_box7;
	private RadioGroup radioGroup;
	/**
	 * Keys of the on-screen keyboard; their labels are rewritten by initKeyBoard, and a tap copies
	 * the current label into the checked slot.
	 */
	private TextView tv_keyboard1;
	private TextView tv_keyboard2;
	private TextView tv_keyboard3;
	private TextView tv_keyboard4;
	private TextView tv_keyboard5;
	private TextView tv_keyboard6;
	private TextView tv_keyboard7;
	private TextView tv_keyboard8;
	private TextView tv_keyboard9;
	private TextView tv_keyboard10;
	private TextView tv_keyboard11;
	private TextView tv_keyboard12;
	private TextView tv_keyboard13;
	private TextView tv_keyboard14;
	private TextView tv_keyboard15;
	private TextView tv_keyboard16;
	private TextView tv_keyboard17;
	private TextView tv_keyboard18;
	private TextView tv_keyboard19;
	private TextView tv_keyboard20;
	private TextView tv_keyboard21;
	private TextView tv_keyboard22;
	private TextView tv_keyboard23;
	private TextView tv_keyboard24;
	private TextView tv_keyboard25;
	private TextView tv_keyboard26;
	private TextView tv_keyboard27;
	private TextView tv_keyboard28;
	private TextView tv_keyboard29;
	private TextView tv_keyboard30;
	private TextView tv_keyboard31;
	private TextView tv_keyboard32;
	private TextView tv_keyboard33;
	private TextView tv_keyboard34;
	private TextView tv_keyboard35;
	private TextView tv_keyboard36;
	/**
	 * Delete key: it clears the rightmost filled slot and is hidden while the province set is
	 * shown.
	 */
	private ImageView img_back;
	private ArrayList<String> mList = new ArrayList<String>();

	/**
	 * Opened in initView; holds the "car_box1" and "car_box2" strings that btn_save writes.
	 */
	SharedPreferences mySharedPreferences = null;
	private RelativeLayout rl_title;
	private Button btn_save;
	private Button btn_sure;
	
	@Override
	protected void initView() {
		// Registers this screen with the ExitApplication singleton before any view work.
		ExitApplication.getInstance().addActivity(this);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		car_box1 = (RadioButton) findViewById(R.id.car_box1);
		car_box2 = (RadioButton) findViewById(R.id.car_box2);
		car_box3 = (RadioButton) findViewById(R.id.car_box3);
		car_box4 = (RadioButton) findViewById(R.id.car_box4);
		car_box5 = (RadioButton) findViewById(R.id.car_box5);
		car_box6 = (RadioButton) findViewById(R.id.car_box6);
		car_box7 = (RadioButton) findViewById(R.id.car_box7);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		tv_keyboard1 = (TextView) findViewById(R.id.tv_keyboard1);
		tv_keyboard2 = (TextView) findViewById(R.id.tv_keyboard2);
		tv_keyboard3 = (TextView) findViewById(R.id.tv_keyboard3);
		tv_keyboard4 = (TextView) findViewById(R.id.tv_keyboard4);
		tv_keyboard5 = (TextView) findViewById(R.id.tv_keyboard5);
		tv_keyboard6 = (TextView) findViewById(R.id.tv_keyboard6);
		tv_keyboard7 = (TextView) findViewById(R.id.tv_keyboard7);
		tv_keyboard8 = (TextView) findViewById(R.id.tv_keyboard8);
		tv_keyboard9 = (TextView) findViewById(R.id.tv_keyboard9);
		tv_keyboard10 = (TextView) findViewById(R.id.tv_keyboard10);
		tv_keyboard11 = (TextView) findViewById(R.id.tv_keyboard11);
		tv_keyboard12 = (TextView) findViewById(R.id.tv_keyboard12);
		tv_keyboard13 = (TextView) findViewById(R.id.tv_keyboard13);
		tv_keyboard14 = (TextView) findViewById(R.id.tv_keyboard14);
		tv_keyboard15 = (TextView) findViewById(R.id.tv_keyboard15);
		tv_keyboard16 = (TextView) findViewById(R.id.tv_keyboard16);
		tv_keyboard17 = (TextView) findViewById(R.id.tv_keyboard17);
		tv_keyboard18 = (TextView) findViewById(R.id.tv_keyboard18);
		tv_keyboard19 = (TextView) findViewById(R.id.tv_keyboard19);
		tv_keyboard20 = (TextView) findViewById(R.id.tv_keyboard20);
		tv_keyboard21 = (TextView) findViewById(R.id.tv_keyboard21);
		tv_keyboard22 = (TextView) findViewById(R.id.tv_keyboard22);
		tv_keyboard23 = (TextView) findViewById(R.id.tv_keyboard23);
		tv_keyboard24 = (TextView) findViewById(R.id.tv_keyboard24);
		tv_keyboard25 = (TextView) findViewById(R.id.tv_keyboard25);
		tv_keyboard26 = (TextView) findViewById(R.id.tv_keyboard26);
		tv_keyboard27 = (TextView) findViewById(R.id.tv_keyboard27);
		tv_keyboard28 = (TextView) findViewById(R.id.tv_keyboard28);
		tv_keyboard29 = (TextView) findViewById(R.id.tv_keyboard29);
		tv_keyboard30 = (TextView) findViewById(R.id.tv_keyboard30);
		tv_keyboard31 = (TextView) findViewById(R.id.tv_keyboard31);
		tv_keyboard32 = (TextView) findViewById(R.id.tv_keyboard32);
		tv_keyboard33 = (TextView) findViewById(R.id.tv_keyboard33);
		tv_keyboard34 = (TextView) findViewById(R.id.tv_keyboard34);
		tv_keyboard35 = (TextView) findViewById(R.id.tv_keyboard35);
		tv_keyboard36 = (TextView) findViewById(R.id.tv_keyboard36);

		// Restores the first two slots from earlier saves; the default "" leaves a slot empty when
		// nothing was saved.
		mySharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
		car_box1.setText(mySharedPreferences.getString("car_box1", ""));
		car_box2.setText(mySharedPreferences.getString("car_box2", ""));

		// Picks the first slot to fill from what was restored: if slot one is empty it gets the
		// province keys; if only slot two is empty, slot two gets the alphanumeric keys; if both
		// are filled, input starts at slot three.
		if ("".equals(car_box1.getText().toString())) {
			radioGroup.check(R.id.car_box1);
			initKeyBoard(car_box1);
		}else if("".equals(car_box2.getText().toString())){
			radioGroup.check(R.id.car_box2);
			initKeyBoard(car_box2);
		}else{
			radioGroup.check(R.id.car_box3);
			initKeyBoard(car_box3);
		}

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_plate_number;
	}
	/**
	 * Uses the views that initView looks up, so it must run after initView or these calls fail on
	 * null fields.
	 */
	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		rl_title.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		car_box1.setOnClickListener(this);
		car_box2.setOnClickListener(this);
		car_box3.setOnClickListener(this);
		car_box4.setOnClickListener(this);
		car_box5.setOnClickListener(this);
		car_box6.setOnClickListener(this);
		car_box7.setOnClickListener(this);
		tv_keyboard1.setOnClickListener(this);
		tv_keyboard2.setOnClickListener(this);
		tv_keyboard3.setOnClickListener(this);
		tv_keyboard4.setOnClickListener(this);
		tv_keyboard5.setOnClickListener(this);
		tv_keyboard6.setOnClickListener(this);
		tv_keyboard7.setOnClickListener(this);
		tv_keyboard8.setOnClickListener(this);
		tv_keyboard9.setOnClickListener(this);
		tv_keyboard10.setOnClickListener(this);
		tv_keyboard11.setOnClickListener(this);
		tv_keyboard12.setOnClickListener(this);
		tv_keyboard13.setOnClickListener(this);
		tv_keyboard14.setOnClickListener(this);
		tv_keyboard15.setOnClickListener(this);
		tv_keyboard16.setOnClickListener(this);
		tv_keyboard17.setOnClickListener(this);
		tv_keyboard18.setOnClickListener(this);
		tv_keyboard19.setOnClickListener(this);
		tv_keyboard20.setOnClickListener(this);
		tv_keyboard21.setOnClickListener(this);
		tv_keyboard22.setOnClickListener(this);
		tv_keyboard23.setOnClickListener(this);
		tv_keyboard24.setOnClickListener(this);
		tv_keyboard25.setOnClickListener(this);
		tv_keyboard26.setOnClickListener(this);
		tv_keyboard27.setOnClickListener(this);
		tv_keyboard28.setOnClickListener(this);
		tv_keyboard29.setOnClickListener(this);
		tv_keyboard30.setOnClickListener(this);
		tv_keyboard31.setOnClickListener(this);
		tv_keyboard32.setOnClickListener(this);
		tv_keyboard33.setOnClickListener(this);
		tv_keyboard34.setOnClickListener(this);
		tv_keyboard35.setOnClickListener(this);
		tv_keyboard36.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Tapping a slot lets the RadioGroup check it and then shows the matching key set, so the
		// user can jump back and retype any single character.
		switch (view.getId()) {
		// Tapping the title bar closes the screen without broadcasting anything.
		case R.id.rl_title:
			this.finish();
			break;
		case R.id.car_box1:
			initKeyBoard(view);
			break;
		case R.id.car_box2:
			initKeyBoard(view);
			break;
		case R.id.car_box3:
			initKeyBoard(view);
			break;
		case R.id.car_box4:
			initKeyBoard(view);
			break;
		case R.id.car_box5:
			initKeyBoard(view);
			break;
		case R.id.car_box6:
			initKeyBoard(view);
			break;
		case R.id.car_box7:
			initKeyBoard(view);
			break;
		// Saves only the first two slots, so the next visit starts with them filled and input at
		// slot three.
		case R.id.btn_save:
			SharedPreferences.Editor mEditor = mySharedPreferences.edit();
			mEditor.putString("car_box1", car_box1.getText().toString());
			mEditor.putString("car_box2", car_box2.getText().toString());
			// commit() writes the preferences synchronously before the toast is shown.
			mEditor.commit();
			ExitApplication.getInstance().showToast(this, "设置成功");
			break;
		// Empty slots add nothing to the string, so a partly filled plate gives a shorter number;
		// for example "京", "A", "1", "2", "3", "4", "5" give "京A12345".
		case R.id.btn_sure:
			Intent intent = new Intent(action);
			String number = car_box1.getText().toString()+car_box2.getText().toString()+car_box3.getText().toString()+car_box4.getText().toString()+car_box5.getText().toString()+car_box6.getText().toString()+car_box7.getText().toString();
			intent.putExtra("number", number);
			// The second argument makes the system deliver this broadcast only to receivers that
			// hold that permission; the screen closes right after sending.
			sendBroadcast(intent, ExitApplication.BROADCAST_PERMISSION);
			this.finish();
			break;
		// Each key passes itself, so parseActionType reads whatever label initKeyBoard last gave
		// it.
		case R.id.tv_keyboard1:
			parseActionType(tv_keyboard1);
			break;
		case R.id.tv_keyboard2:
			parseActionType(tv_keyboard2);
			break;
		case R.id.tv_keyboard3:
			parseActionType(tv_keyboard3);
			break;
		case R.id.tv_keyboard4:
			parseActionType(tv_keyboard4);
			break;
		case R.id.tv_keyboard5:
			parseActionType(tv_keyboard5);
			break;
		case R.id.tv_keyboard6:
			parseActionType(tv_keyboard6);
			break;
		case R.id.tv_keyboard7:
			parseActionType(tv_keyboard7);
			break;
		case R.id.tv_keyboard8:
			parseActionType(tv_keyboard8);
			break;
		case R.id.tv_keyboard9:
			parseActionType(tv_keyboard9);
			break;
		case R.id.tv_keyboard10:
			parseActionType(tv_keyboard10);
			break;
		case R.id.tv_keyboard11:
			parseActionType(tv_keyboard11);
			break;
		case R.id.tv_keyboard12:
			parseActionType(tv_keyboard12);
			break;
		case R.id.tv_keyboard13:
			parseActionType(tv_keyboard13);
			break;
		case R.id.tv_keyboard14:
			parseActionType(tv_keyboard14);
			break;
		case R.id.tv_keyboard15:
			parseActionType(tv_keyboard15);
			break;
		case R.id.tv_keyboard16:
			parseActionType(tv_keyboard16);
			break;
		case R.id.tv_keyboard17:
			parseActionType(tv_keyboard17);
			break;
		case R.id.tv_keyboard18:
			parseActionType(tv_keyboard18);
			break;
		case R.id.tv_keyboard19:
			parseActionType(tv_keyboard19);
			break;
		case R.id.tv_keyboard20:
			parseActionType(tv_keyboard20);
			break;
		case R.id.tv_keyboard21:
			parseActionType(tv_keyboard21);
			break;
		case R.id.tv_keyboard22:
			parseActionType(tv_keyboard22);
			break;
		case R.id.tv_keyboard23:
			parseActionType(tv_keyboard23);
			break;
		case R.id.tv_keyboard24:
			parseActionType(tv_keyboard24);
			break;
		case R.id.tv_keyboard25:
			parseActionType(tv_keyboard25);
			break;
		case R.id.tv_keyboard26:
			parseActionType(tv_keyboard26);
			break;
		case R.id.tv_keyboard27:
			parseActionType(tv_keyboard27);
			break;
		case R.id.tv_keyboard28:
			parseActionType(tv_keyboard28);
			break;
		case R.id.tv_keyboard29:
			parseActionType(tv_keyboard29);
			break;
		case R.id.tv_keyboard30:
			parseActionType(tv_keyboard30);
			break;
		case R.id.tv_keyboard31:
			parseActionType(tv_keyboard31);
			break;
		case R.id.tv_keyboard32:
			parseActionType(tv_keyboard32);
			break;
		case R.id.tv_keyboard33:
			parseActionType(tv_keyboard33);
			break;
		case R.id.tv_keyboard34:
			parseActionType(tv_keyboard34);
			break;
		case R.id.tv_keyboard35:
			parseActionType(tv_keyboard35);
			break;
		case R.id.tv_keyboard36:
			parseActionType(tv_keyboard36);
			break;

		// Delete goes by which slots hold text, not by which slot is checked.
		case R.id.img_back:
			deleteData();
			break;
		default:
			break;
		}
	}

	/**
	 * 实现删除数据
	 */
	private void deleteData(){
		if (!TextUtils.isEmpty(car_box7.getText().toString())) {
			car_box7.setText("");
			radioGroup.check(R.id.car_box7);
			// Emptying the last slot greys out the confirm button's background and text.
			btn_sure.setBackgroundColor(Color.parseColor("#e0e0e0"));
			btn_sure.setTextColor(Color.parseColor("#969696"));
		}else if (!TextUtils.isEmpty(car_box6.getText().toString())) {
			car_box6.setText("");
			radioGroup.check(R.id.car_box6);
		}else if (!TextUtils.isEmpty(car_box5.getText().toString())) {
			car_box5.setText("");
			radioGroup.check(R.id.car_box5);
		}else if (!TextUtils.isEmpty(car_box4.getText().toString())) {
			car_box4.setText("");
			radioGroup.check(R.id.car_box4);
		}else if (!TextUtils.isEmpty(car_box3.getText().toString())) {
			car_box3.setText("");
			radioGroup.check(R.id.car_box3);
		}else if (!TextUtils.isEmpty(car_box2.getText().toString())) {
			car_box2.setText("");
			radioGroup.check(R.id.car_box2);
		}else if (!TextUtils.isEmpty(car_box1.getText().toString())) {
			car_box1.setText("");
			radioGroup.check(R.id.car_box1);
			// Only clearing slot one switches the keys back to the province set; every other
			// deletion keeps the alphanumeric set.
			initKeyBoard(car_box1);
		}
	}

	/**
	 * 解析当前RadioButton中的选中状态
	 * @param tv_keyboard
	 */
	private void parseActionType(TextView tv_keyboard) {
		if (car_box1.isChecked()) {
			car_box1.setText(tv_keyboard.getText());
			radioGroup.check(R.id.car_box2);
			// Leaving slot one is the only step that changes the key set, from provinces to digits
			// and letters; slots two to seven all use the same set.
			initKeyBoard(car_box2);
		} else if (car_box2.isChecked()) {
			car_box2.setText(tv_keyboard.getText());
			radioGroup.check(R.id.car_box3);
		} else if (car_box3.isChecked()) {
			car_box3.setText(tv_keyboard.getText());
			radioGroup.check(R.id.car_box4);
		}else if (car_box4.isChecked()) {
			car_box4.setText(tv_keyboard.getText());
			radioGroup.check(R.id.car_box5);
		}else if (car_box5.isChecked()) {
			car_box5.setText(tv_keyboard.getText());
			radioGroup.check(R.id.car_box6);
		}else if (car_box6.isChecked()) {
			car_box6.setText(tv_keyboard.getText());
			radioGroup.check(R.id.car_box7);

		} else if (car_box7.isChecked()) {
			car_box7.setText(tv_keyboard.getText());
			// After the final slot no slot stays checked, so further key taps do nothing until a
			// slot is tapped or delete is used.
			radioGroup.clearCheck();
		}
	}

	/**
	 * 初始化软键盘数据/实现软键盘切换    第一位只能是汉字
	 * @param view
	 */
	private void initKeyBoard(View view) {
		if (view.getId() == R.id.car_box1) {
			// Only the province branch makes slot one focusable and asks for focus; the
			// alphanumeric branch leaves focus where it is.
			car_box1.setFocusable(true);
			car_box1.requestFocus();
			tv_keyboard1.setText("京");
			tv_keyboard2.setText("津");
			tv_keyboard3.setText("冀");
			tv_keyboard4.setText("鲁");
			tv_keyboard5.setText("晋");
			tv_keyboard6.setText("蒙");
			tv_keyboard7.setText("辽");
			tv_keyboard8.setText("吉");
			tv_keyboard9.setText("黑");
			tv_keyboard10.setText("沪");
			tv_keyboard11.setText("苏");
			tv_keyboard12.setText("浙");
			tv_keyboard13.setText("皖");
			tv_keyboard14.setText("闽");
			tv_keyboard15.setText("赣");
			tv_keyboard16.setText("豫");
			tv_keyboard17.setText("鄂");
			tv_keyboard18.setText("湘");
			tv_keyboard19.setText("粤");
			tv_keyboard20.setText("桂");
			tv_keyboard21.setText("渝");
			tv_keyboard22.setText("川");
			tv_keyboard23.setText("贵");
			tv_keyboard24.setText("云");
			tv_keyboard25.setText("藏");
			tv_keyboard26.setText("陕");
			tv_keyboard27.setText("甘");
			tv_keyboard28.setText("青");
			tv_keyboard29.setText("琼");
			// The province set fills 34 keys, so keys 30 and 36 are made INVISIBLE; unlike GONE,
			// this keeps their space and the grid layout stays the same.
			tv_keyboard30.setVisibility(View.INVISIBLE);
			tv_keyboard31.setText("新");
			tv_keyboard32.setText("港");
			tv_keyboard33.setText("澳");
			tv_keyboard34.setText("台");
			tv_keyboard35.setText("宁");
			tv_keyboard36.setVisibility(View.INVISIBLE);
			// The delete key is hidden while slot one is being entered.
			img_back.setVisibility(View.INVISIBLE);
		} else {
			// Digits on keys 1 to 10, then letters in QWERTY rows on keys 11 to 36, which uses all
			// 36 keys.
			tv_keyboard1.setText("1");
			tv_keyboard2.setText("2");
			tv_keyboard3.setText("3");
			tv_keyboard4.setText("4");
			tv_keyboard5.setText("5");
			tv_keyboard6.setText("6");
			tv_keyboard7.setText("7");
			tv_keyboard8.setText("8");
			tv_keyboard9.setText("9");
			tv_keyboard10.setText("0");
			tv_keyboard11.setText("Q");
			tv_keyboard12.setText("W");
			tv_keyboard13.setText("E");
			tv_keyboard14.setText("R");
			tv_keyboard15.setText("T");
			tv_keyboard16.setText("Y");
			tv_keyboard17.setText("U");
			tv_keyboard18.setText("I");
			tv_keyboard19.setText("O");
			tv_keyboard20.setText("P");
			tv_keyboard21.setText("A");
			tv_keyboard22.setText("S");
			tv_keyboard23.setText("D");
			tv_keyboard24.setText("F");
			tv_keyboard25.setText("G");
			tv_keyboard26.setText("H");
			tv_keyboard27.setText("J");
			tv_keyboard28.setText("K");
			tv_keyboard29.setText("L");
			tv_keyboard30.setText("Z");
			// Keys 30 and 36 and the delete key must be shown again here, because the province
			// branch may have hidden them.
			tv_keyboard30.setVisibility(View.VISIBLE);
			tv_keyboard31.setText("X");
			tv_keyboard32.setText("C");
			tv_keyboard33.setText("V");
			tv_keyboard34.setText("B");
			tv_keyboard35.setText("N");
			tv_keyboard36.setText("M");
			tv_keyboard36.setVisibility(View.VISIBLE);
			img_back.setVisibility(View.VISIBLE);
		}
	}

}
