/*
 * Bottom navigation bar: the home button calls close() and then starts MainActivity, and the four
 * other buttons each open a dropdown of query entries. All four PopupWindow objects share one
 * ListView as their content. Each menu click rebuilds listPopupWindow from that button's string
 * array, wraps it in a new CommPopupWindowAdapter numbered 1 to 4, and passes it to
 * CommUtils.showPopupWindow. An item click or the back key on the shared list dismisses the
 * popups, so only that one list needs key and item listeners.
 */
package com.weltadex.carpark.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.Utils.getScreenUtils;
import com.weltadex.carpark.activity.MainActivity;
import com.weltadex.carpark.adapter.CommPopupWindowAdapter;
import com.weltadex.carpark.app.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class BottomFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnKeyListener {
    private Button btn_business, btn_finance, btn_home, btn_equipment, btn_audit;
    private CommPopupWindowAdapter baseAdapter;
    private String[] business = {"手动开闸查询", "修改车牌查询", "收费退出查询", "权限操作日志", "车辆操作日志", "场内车辆查询", "进出记录查询", "有效期查询", "车辆预约查询"};
    private String[] finance = {"临卡收费查询", "临卡月报表", "月卡记录查询", "月卡月报表"};
    private String[] equipmen = {"报送系统状态"};
    private String[] audit = {"用户注册审核"};
    private List<String> listPopupWindow;
    private ListView lv_popup_window;
    public PopupWindow popup, popupBusiness, popupAudit, equipmentPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: the buttons must be found before listeners are attached, and the
        // popups must exist before any button click reaches onClick.
        View view = inflater.inflate(R.layout.bottom_fragment, null);
        initWigets(view);
        initPopupWindow();
        initOnClickListener();
        return view;
    }

    private void initOnClickListener() {
        btn_home.setOnClickListener(this);
        btn_business.setOnClickListener(this);
        btn_finance.setOnClickListener(this);
        btn_equipment.setOnClickListener(this);
        btn_audit.setOnClickListener(this);
    }

    private void initWigets(View view) {
        btn_business = (Button) view.findViewById(R.id.btn_business);
        btn_finance = (Button) view.findViewById(R.id.btn_finance);
        btn_home = (Button) view.findViewById(R.id.btn_home);
        btn_equipment = (Button) view.findViewById(R.id.btn_equipment);
        btn_audit = (Button) view.findViewById(R.id.btn_audit);
    }

    private void initPopupWindow() {
        // This single ListView instance backs all four popups, so they also share its listeners
        // and its contents.
        lv_popup_window = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.popup_window, null);
        lv_popup_window.setOnKeyListener(this);
        lv_popup_window.setOnItemClickListener(this);
        int widthscreen = getScreenUtils.getScreenWidth(getActivity());
        int heightscreen = getScreenUtils.getScreenHeight(getActivity());
        //第一个参数是 popupWindow 的 视图， 第二个和第三个参数是宽和高
        popupBusiness = new PopupWindow(lv_popup_window, (int) (widthscreen * 0.29947916f), (int) (heightscreen * 0.3359375f));
        popup = new PopupWindow(lv_popup_window, (int) (widthscreen * 0.29947916f), (int) (heightscreen * 0.23828125f));
        popupAudit = new PopupWindow(lv_popup_window, (int) (widthscreen * 0.29947916f), (int) (heightscreen * 0.05859375f));
        equipmentPopup = new PopupWindow(lv_popup_window, (int) (widthscreen * 0.29947916f), (int) (heightscreen * 0.05859375f));
        CommUtils.setOnDismissListener(getActivity(), popupBusiness);
        CommUtils.setOnDismissListener(getActivity(), popup);
        CommUtils.setOnDismissListener(getActivity(), popupAudit);
        CommUtils.setOnDismissListener(getActivity(), equipmentPopup);
    }

    /**
     * Copies the array in order into a fresh list on each call, so the next adapter never sees
     * entries left from another menu; an empty array yields an empty menu.
     */
    private void initPopupWindowData(String[] str) {
        listPopupWindow = new ArrayList<>();
        for (int i = 0; i < str.length; i++)
            listPopupWindow.add(str[i]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupAudit.dismiss();
        popup.dismiss();
        equipmentPopup.dismiss();
        popupBusiness.dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes whichever popups are showing, but false is returned so the key event still
        // goes on to other handlers.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (popupAudit.isShowing()) {
                    popupAudit.dismiss();
                }
                if (equipmentPopup.isShowing()) {
                    equipmentPopup.dismiss();
                }
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                if (popupBusiness.isShowing()) {

                    popupBusiness.dismiss();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                close();
                startActivity(intent);
                break;
            case R.id.btn_business:
                // Each menu button follows the same steps with its own array, adapter number and
                // popup, and the pressed button is passed to CommUtils along with them.
                initPopupWindowData(business);
                baseAdapter = new CommPopupWindowAdapter(listPopupWindow, 1, popupBusiness);
                CommUtils.showPopupWindow(btn_business, popupBusiness, baseAdapter, getActivity(), lv_popup_window);
                break;
            case R.id.btn_finance:
                initPopupWindowData(finance);
                baseAdapter = new CommPopupWindowAdapter(listPopupWindow, 2, popup);
                CommUtils.showPopupWindow(btn_finance, popup, baseAdapter, getActivity(), lv_popup_window);
                break;
            case R.id.btn_equipment:
                initPopupWindowData(equipmen);
                baseAdapter = new CommPopupWindowAdapter(listPopupWindow, 3, equipmentPopup);
                CommUtils.showPopupWindow(btn_equipment, equipmentPopup, baseAdapter, getActivity(), lv_popup_window);
                break;
            case R.id.btn_audit:
                initPopupWindowData(audit);
                baseAdapter = new CommPopupWindowAdapter(listPopupWindow, 4, popupAudit);
                CommUtils.showPopupWindow(btn_audit, popupAudit, baseAdapter, getActivity(), lv_popup_window);
                break;
        }
    }

    public void close() {
        ExitApplication.getInstance().exit();
    }

}
