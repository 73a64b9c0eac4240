/*
 * Reads a total, a serialized list of CarInfoBean and a type from the launching intent. The total
 * goes into the count label. Each bean supplies one x label and one FactMoney value for
 * LineGraphicView, and the type picks the two fixed numbers passed to setData.
 */
package com.weltadex.carpark.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.view.LineGraphicView;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 *  折线图显示
 */

public class LineGraphicActivity extends AppCompatActivity{
	LineGraphicView tu;
	ArrayList<Double> yList;
	List<CarInfoBean> list ;
	private RelativeLayout rl_back;
	private TextView count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_graphic);
		double CountFactMoney = getIntent().getExtras().getDouble("CountFactMoney");
		list = (List<CarInfoBean>)getIntent().getSerializableExtra("list");
		int type = getIntent().getExtras().getInt("type");
		tu = (LineGraphicView) findViewById(R.id.view);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		
		count= (TextView)findViewById(R.id.count);
		count.setText("合计："+CountFactMoney);
		yList = new ArrayList<Double>();
		ArrayList<String> xRawDatas = new ArrayList<String>();
         // Walking the list from its end puts the last entry at the first point. StatisticsType
         // must have at least three dash-separated parts; "A-B-C" becomes the label "B-C".
         for(int i=list.size() -1 ;i>=0;i--){
        	 String s[] = list.get(i).getStatisticsType().split("-");
        	 xRawDatas.add(s[1]+"-"+s[2]);
        	 yList.add(Double.valueOf(list.get(i).getFactMoney()));
         }   
         // Only types 0 and 1 call setData; any other type leaves the graph without data.
         if(type==0)
            tu.setData(yList, xRawDatas, 12000,3000);
         else if(type==1)
        	 tu.setData(yList, xRawDatas, 30000,4000);
	}


}
