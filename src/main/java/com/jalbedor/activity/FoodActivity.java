/*
 * Shows one restaurant's menu as a category list beside a food list, and keeps each food's
 * quantity and the cart totals in step with the server cart. onCreate reads the restaurant id and
 * name from the intent, wires both adapters and calls loadFoodCategorys. That call fills the
 * categories, picks the first and calls loadFoods, which rebuilds the food list and then calls
 * loadShopCart to overlay cart quantities and totals. Tapping a category sets categoryName and
 * reloads the foods. The adapter's add and sub callbacks change the server cart one unit at a time
 * and then reload it. Every request except the category request sends the token and account from
 * the userInfo preferences.
 */
package com.jalbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbedor.adapter.CategoryAdapter;
import com.jalbedor.adapter.FoodAdapter;
import com.jalbedor.dialog.CustomProgressDialog;
import com.jalbedor.entity.FoodCategoryInfo;
import com.jalbedor.entity.FoodInfo;
import com.jalbedor.hoteljob.BaseActivity;
import com.jalbedor.hoteljob.R;
import com.jalbedor.utils.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 商户菜单
 */
public class FoodActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TextView titleBar;

    @BindView(R.id.lv_category)
    ListView lv_category;
    @BindView(R.id.lv_product)
    ListView lv_product;

    private CategoryAdapter categoryAdapter;
    private FoodAdapter foodAdapter;

    /**
     * Category whose foods loadFoods requests. It stays null until the first category arrives or
     * the user taps one, and each tap replaces it.
     */
    private String categoryName;
    /**
     * Shop id from the RestaurantId extra, sent as ShopId by both the category request and the
     * food request.
     */
    private String restaurantId;
    private String restaurantName;//带过来的商家名称
    @BindView(R.id.iv_shopcart)
    ImageView iv_shopcart;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvSendMoney)
    TextView tvSendMoney;

    /**
     * Lists passed to the adapters at creation. Later code only mutates them in place and then
     * calls notifyDataSetChanged; it never reassigns them after onCreate.
     */
    private ArrayList<FoodCategoryInfo> categoryInfos;
    private ArrayList<FoodInfo> foodInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        restaurantId = intent.getStringExtra("RestaurantId");
        restaurantName = intent.getStringExtra("RestaurantName");
        titleBar.setText(restaurantName);


        //商品分类的菜单
        categoryInfos = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(FoodActivity.this, categoryInfos);
        lv_category.setAdapter(categoryAdapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // categoryName must be set before loadFoods reads it.
                categoryAdapter.setCurrent(position);
                FoodCategoryInfo model = categoryInfos.get(position);
                categoryName = model.getCategoryName();
                loadFoods();
            }
        });

        //商品列表
        foodInfos = new ArrayList<>();
        // The add and sub callbacks receive a row position that indexes foodInfos.
        foodAdapter = new FoodAdapter(FoodActivity.this, foodInfos, iv_shopcart,new FoodAdapter.OnFoodClickListener() {
            @Override
            public void add(int pos) {
                addShopCart(pos);
            }

            @Override
            public void sub(int pos) {
                FoodInfo food = foodInfos.get(pos);
                // A minus tap at quantity 0 sends no request.
                if (food.getNum() >= 1) {
                    subShopCart(pos);
                }
            }
        });
        lv_product.setAdapter(foodAdapter);

        loadFoodCategorys();
    }

    //加载商品分类
    void loadFoodCategorys() {
        HttpParams params = new HttpParams();
        params.put("ShopId", restaurantId);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GetShopCategory", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // errorcode is compared as text here, unlike the other handlers, which read it
                    // with getInt.
                    if (jsonObject.getString("errorcode").equals("0")) {
                        JSONArray items = jsonObject.getJSONArray("ShopCategory");
                        // With no categories nothing further loads: categoryName stays unset,
                        // loadFoods is not called and the food list stays empty.
                        if (items.length() > 0) {
                            // Categories are appended without clearing. The shown code calls
                            // loadFoodCategorys only from onCreate, so the list is built a single
                            // time.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                FoodCategoryInfo model = new FoodCategoryInfo();
                                model.setCategoryName(item.getString("CategoryName"));
                                categoryInfos.add(model);
                            }
                            categoryAdapter.notifyDataSetChanged();
                            categoryName = categoryInfos.get(0).getCategoryName();
                            loadFoods();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    categoryAdapter.notifyDataSetChanged();
                    Toast.makeText(FoodActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(FoodActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }
        });

    }

    //加载商品
    public void loadFoods() {
        // The dialog is dismissed in both onSuccess and onFailure, so it does not stay up once the
        // request ends.
        CustomProgressDialog myDialog = CustomProgressDialog.createDialog(this);
        myDialog.show();
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");

        HttpParams params = new HttpParams();
        params.put("ShopId", restaurantId);
        params.put("Token", token);
        params.put("Mobile", mobile);
        params.put("CategoryName", categoryName);

        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_GetFoodListByShopIdandCategoryName", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                myDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String errorcode = jsonObject.getString("errorcode");
                    // The list is cleared before errorcode is checked, so a nonzero code leaves
                    // the food list empty and shows the server's message.
                    foodInfos.clear();
                    if (errorcode.equals("0")) {
                        JSONArray items = jsonObject.getJSONArray("ReturnList");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            FoodInfo model = new FoodInfo();
                            // Each food starts at quantity 0, and loadShopCart then sets the
                            // quantities of foods that are in the cart.
                            model.setNum(0);
                            model.setFoodId(item.getString("FoodId"));
                            model.setFoodName(item.getString("FoodName"));
                            model.setImgs(item.getString("Imgs"));
                            model.setInfos(item.getString("Infos"));
                            model.setPrice(item.getDouble("Price"));
                            foodInfos.add(model);
                        }
                        // Called only after the list is filled, so cart lines can be matched to
                        // these foods by FoodId.
                        loadShopCart();
                    } else {
                        Toast.makeText(FoodActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                    foodAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    foodAdapter.notifyDataSetChanged();
                    Toast.makeText(FoodActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                myDialog.dismiss();
                Toast.makeText(FoodActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }

        });
    }

    //增加至购物车
    public void addShopCart(final int pos) {
        // The row's FoodInfo object is captured now, and the callback updates that object rather
        // than looking up pos again.
        final FoodInfo food = foodInfos.get(pos);
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("Token", token);
        params.put("FoodId", food.getFoodId());
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_Cart_AddOne", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        // The local count rises by one only after the server reports errorcode 0,
                        // and loadShopCart then sets it again from the server's Nums.
                        food.setNum(food.getNum() + 1);
                        foodAdapter.notifyDataSetChanged();
                        loadShopCart();
                    } else {
                        Toast.makeText(FoodActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A bad response is only logged; the count and the totals stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    ///////减少至购物车
    public void subShopCart(final int pos) {
        final FoodInfo food = foodInfos.get(pos);
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("Token", token);
        params.put("FoodId", food.getFoodId());
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_Cart_RemoveOne", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        // Mirrors addShopCart: one less on errorcode 0, then a cart reload.
                        food.setNum(food.getNum() - 1);
                        foodAdapter.notifyDataSetChanged();
                        loadShopCart();
                    } else {
                        Toast.makeText(FoodActivity.this, jsonObject.getString("errormsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取购物车列表
    public void loadShopCart() {
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("user_token", "");
        String mobile = sp.getString("user_account", "");
        HttpParams params = new HttpParams();
        params.put("Mobile", mobile);
        params.put("Token", token);
        KJHttp kjHttp = HttpUtil.getKJHttp();
        kjHttp.post(HttpUtil.URL + "/DM_Cart_Getlist", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorcode = jsonObject.getInt("errorcode");
                    if (errorcode == 0) {
                        // Foods whose id is absent from OrderDetailList are not reset here and
                        // keep their current num.
                        JSONArray items = jsonObject.getJSONArray("OrderDetailList");
                        int totalNum = 0;//总数量
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);

                            int num = item.getInt("Nums");
                            String foodId = item.getString("FoodId");
                            // Each cart line sets num on every listed food with the same FoodId,
                            // and lines for foods not in the list still add to the total. For a
                            // cart of A×2 and B×3 while only A is listed, A shows 2 and tvCount
                            // shows 5.
                            for (FoodInfo food : foodInfos) {
                                if (food.getFoodId().equals(foodId)) {
                                    food.setNum(num);
                                }
                            }
                            totalNum = totalNum + num;

                        }
                        foodAdapter.notifyDataSetChanged();
                        tvCount.setText("" + totalNum);
                        // The amount and the fee are shown as the server's strings and are not
                        // summed from the lines.
                        tvAmount.setText("￥" + jsonObject.getString("OrderMoneys"));
                        tvSendMoney.setText("(含跑腿费￥" + jsonObject.getString("SendMoneys") + ")");

                    } else if(errorcode == 1){
                        tvCount.setText("0");
                        tvAmount.setText("￥0");
                        tvSendMoney.setText("(含跑腿费￥0)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //底部点击事件，去结算
    public void onClick(View view) {
        // The cart count is read back from tvCount, which loadShopCart sets. Empty text or 0
        // blocks checkout; any other number opens AuditActivity and closes this screen.
        if(tvCount.getText().toString().equals("") || Integer.parseInt(tvCount.getText().toString()) == 0) {
            Toast.makeText(FoodActivity.this, "购物车是空的，请选购商品后结算", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(FoodActivity.this, AuditActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
