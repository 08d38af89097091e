/*
 * Lets the user pick a city and returns it to the caller as "province" and "city" extras with
 * result code 1. The located city stored in the "areaInfo" preferences is shown at the top, and
 * tapping it returns the stored province and city. loadData posts to Base_Area and fills dataList
 * with one CityInfo per province, each holding its own list of city CityInfos. CityAdapter draws
 * one row per province with a grid of that province's cities, and tapping a grid cell returns that
 * province and city and closes the screen.
 */
package com.jalbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalbedor.adapter.CityGridViewAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.CityInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ChooseCityActivity extends BaseActivity {

    ListView lv_convince;
    TextView tv_locity;

    ArrayList<CityInfo> dataList;
    CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        // No fields carry binding annotations here, so the views are looked up with findViewById
        // below.
        ButterKnife.bind(this);
        lv_convince = (ListView) findViewById(R.id.lv_convince);
        // The adapter holds this same list, so appending in loadData and then notifying refreshes
        // the rows.
        dataList = new ArrayList<>();
        adapter = new CityAdapter(ChooseCityActivity.this, dataList);
        lv_convince.setAdapter(adapter);
        tv_locity = (TextView) findViewById(R.id.tv_locity);
        SharedPreferences sp = getSharedPreferences("areaInfo", MODE_PRIVATE);
        String city = sp.getString("loc_city", "");
        // Shows an empty label when no located city has been stored.
        tv_locity.setText(city);
        tv_locity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("areaInfo", MODE_PRIVATE);
                String city = sp.getString("loc_city", "");
                String province = sp.getString("loc_province", "");
                Intent intent = new Intent();
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                // Returns the stored location in the same extras and result code as a tap on a
                // grid city.
                setResult(1, intent);
                finish();
            }
        });

        loadData();
    }

    void loadData() {
        final CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        // No parameters are added, so the request posts an empty form.
        HttpParams params = new HttpParams();
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/Base_Area", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Here errorcode is read as an int and compared with 0.
                    if (errorcode == 0) {
                        JSONArray jRoot = jsonObject.getJSONArray("ReturnList");
                        for (int i = 0; i < jRoot.length(); i++) {
                            // A province reuses CityInfo: its name goes in cityName and its cities
                            // in the citys list.
                            CityInfo province = new CityInfo();
                            JSONObject jsonItem = jRoot.getJSONObject(i);
                            province.setCityName(jsonItem.getString("Province"));

                            ArrayList<CityInfo> citys = new ArrayList<>();
                            JSONArray ja = jsonItem.getJSONArray("CityList");
                            for (int j = 0; j < ja.length(); j++) {
                                CityInfo city = new CityInfo();
                                JSONObject jo = ja.getJSONObject(j);
                                city.setCityName(jo.getString("CityName"));
                                // Each city keeps its province's name as its parent name.
                                city.setParentName(province.getCityName());
                                citys.add(city);
                            }
                            province.setCitys(citys);
                            // Provinces are appended without a clear, which fits loadData being
                            // called only from onCreate.
                            dataList.add(province);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ChooseCityActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A network failure only closes the dialog, so the list stays empty.
                myDialog.dismiss();
            }
        });
    }

    class CityAdapter extends BaseAdapter {
        Context context;
        ArrayList<CityInfo> listData;
        int current;

        public CityAdapter(Context context, ArrayList<CityInfo> listData) {
            this.context = context;
            this.listData = listData;
            current = 0;
        }

        /**
         * Holds the row's label and grid in the view's tag so recycled rows skip the lookups.
         */
        final class ViewHolder {
            TextView poplist_item_txt;
            GridView gridView;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listview_convince_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.poplist_item_txt = (TextView) convertView.findViewById(R.id.poplist_item_txt);
                viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.poplist_item_txt.setText(listData.get(position).getCityName());
            // A new grid adapter is set on every bind because a recycled row may have shown
            // another province's cities.
            viewHolder.gridView.setAdapter(new CityGridViewAdapter(context, listData.get(position).getCitys()));
            // The listener is replaced on every bind and captures the final position, so a tap
            // resolves against the province the row currently shows.
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int cityPosition, long l) {
                    // dataList is the same list as listData, and cityPosition indexes that
                    // province's city list, e.g. position 2 and cityPosition 0 give the first city
                    // of the third province.
                    CityInfo province = dataList.get(position);
                    CityInfo city = province.getCitys().get(cityPosition);
                    Intent intent = new Intent();
                    intent.putExtra("province", province.getCityName());
                    intent.putExtra("city", city.getCityName());
                    setResult(1, intent);
                    finish();
                }
            });
            return convertView;
        }
    }

}
