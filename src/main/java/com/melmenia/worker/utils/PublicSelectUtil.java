/*
 * Shows two kinds of worker prompts: a debt notice that can open the wallet, and a three-level
 * address picker. The picker's data path runs as follows. The JSON cached in UserPreference is
 * parsed into Province and City objects. When that gives nothing, showAddressDialog fetches the
 * list with NetConnectTools behind a loading dialog, caches the raw reply, and then opens the
 * picker. showPicker builds the dialog in code from three Column lists that share one int array of
 * chosen indices. Item clicks change that array and then run a refresh Runnable that redraws the
 * columns and the summary line. The confirm button checks the choice and passes the names to the
 * listener.
 */
package com.melmenia.worker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.worker.activity.MyWalletActivity;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnAddressSureListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared pickers and prompts: the negative-balance prompt shown instead of grabbing an order, and
 * the province / city / district picker fed by Global.GET_ADDRESS (cached in UserPreference).
 */
public class PublicSelectUtil {

    /**
     * Private, so callers obtain the object through getInstance.
     */
    private PublicSelectUtil() {
    }

    private static PublicSelectUtil instance;

    private static final byte[] instanceLock = new byte[0];

    /**
     * The outer null check skips locking once the instance exists; the inner check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static PublicSelectUtil getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new PublicSelectUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Background of the highlighted row in every picker column.
     */
    private static final int COLOR_SELECTED_BG = Color.parseColor("#e8f5f2");

    /**
     * Tells the worker the account is in debt (money is the negative value checked by the caller)
     * and must be recharged before grabbing orders. "去充值" opens the wallet.
     */
    public void showAlertDialog(final Context context, double money) {
        // valueOf takes the double's shortest decimal text, and toPlainString removes the exponent
        // that stripTrailingZeros can leave: -12.50 shows as "-12.5" and -100.0 as "-100" rather
        // than "-1E+2".
        String amount = BigDecimal.valueOf(money).stripTrailingZeros().toPlainString();
        String msg = "您的账户已欠费（" + amount + "元），请先充值后再接单";
        CommonTools.getInstance().createAlertDialog(context, msg, "取消", "去充值",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.getInstance().cancelAlertDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is closed before the wallet opens, so it is not left on
                        // screen behind it.
                        CommonTools.getInstance().cancelAlertDialog();
                        Intent intent = new Intent(context, MyWalletActivity.class);
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK; from an Activity, the wallet joins the current
                        // task.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Same as the three-argument form with no current address to preselect.
     */
    public void showAddressDialog(Activity activity, OnAddressSureListener listener) {
        showAddressDialog(activity, listener, null);
    }

    /**
     * Lets the user pick a province, city and district and hands the names to listener. The
     * province and city already shown in current (if any) are preselected. The list comes from
     * the cache, or is fetched once when the cache is empty.
     */
    public void showAddressDialog(final Activity activity, final OnAddressSureListener listener, final TextView current) {
        // parse gives an empty list for an empty, malformed or non-zero-status cache, so each of
        // these cases falls through to a fetch.
        List<Province> provinces = parse(UserPreference.getInstance(activity).getAddress());
        if (!provinces.isEmpty()) {
            showPicker(activity, provinces, listener, current);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            CommonTools.showToast(activity, "网络不可用");
            return;
        }
        // The loading dialog is closed in onFinished, which runs after either success or error.
        CommonTools.getInstance().createLoadingDialog(activity, "正在加载地址...").show();
        NetConnectTools.getInstance().postData(Global.GET_ADDRESS, null, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {
                List<Province> loaded = parse(result);
                // An unusable reply is not cached, so the next call tries the network again.
                if (loaded.isEmpty()) {
                    CommonTools.showToast(activity, "地址数据获取失败");
                    return;
                }
                // Caching the raw reply lets later calls open the picker without a request.
                UserPreference.getInstance(activity).storeAddress(result);
                // The reply can arrive after the user has left the screen; the picker is then not
                // shown, but the list stays cached for the next time.
                if (!activity.isFinishing()) {
                    showPicker(activity, loaded, listener, current);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonTools.getInstance().cancelDialog();
                CommonTools.showToast(activity, "地址数据获取失败");
            }

            @Override
            public void onFinished() {
                CommonTools.getInstance().cancelDialog();
            }
        });
    }

    private void showPicker(final Activity activity, final List<Province> provinces,
                            final OnAddressSureListener listener, TextView current) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = CommonTools.card(activity);

        TextView title = new TextView(activity);
        title.setText("选择地址");
        title.setTextColor(CommonTools.COLOR_TEXT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, CommonTools.dp(activity, 14), 0, CommonTools.dp(activity, 10));
        root.addView(title);

        final TextView chosen = new TextView(activity);
        chosen.setTextColor(CommonTools.COLOR_MAIN);
        chosen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chosen.setGravity(Gravity.CENTER);
        chosen.setPadding(0, 0, 0, CommonTools.dp(activity, 8));
        root.addView(chosen);

        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        final Column provinceColumn = new Column(activity);
        final Column cityColumn = new Column(activity);
        final Column areaColumn = new Column(activity);
        columns.addView(provinceColumn.list, columnParams(activity));
        columns.addView(cityColumn.list, columnParams(activity));
        columns.addView(areaColumn.list, columnParams(activity));
        root.addView(columns);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = CommonTools.flatButton(activity, "取消", null, CommonTools.COLOR_TEXT);
        Button sure = CommonTools.flatButton(activity, "确定", null, CommonTools.COLOR_MAIN);
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);

        // Indices of the chosen province, city and district, with -1 meaning none. The array is
        // shared by the click listeners, refresh, preselect and the confirm button.
        final int[] selected = {-1, -1, -1};

        // Each level is resolved only when its parent is chosen, so the city column stays empty
        // until a province is picked and the district column stays empty until a city is picked.
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                Province p = selected[0] >= 0 ? provinces.get(selected[0]) : null;
                City c = p != null && selected[1] >= 0 ? p.cities.get(selected[1]) : null;
                String a = c != null && selected[2] >= 0 ? c.areas.get(selected[2]) : null;
                provinceColumn.show(namesOfProvinces(provinces), selected[0]);
                cityColumn.show(p == null ? new ArrayList<String>() : namesOfCities(p.cities), selected[1]);
                areaColumn.show(c == null ? new ArrayList<String>() : c.areas, selected[2]);
                chosen.setText((p == null ? "请选择省份" : p.name) + (c == null ? "" : " " + c.name)
                        + (a == null ? "" : " " + a));
            }
        };

        provinceColumn.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A different province clears the city and district, because their indices point
                // into the old province's lists; tapping the same province keeps them.
                if (selected[0] != position) {
                    selected[0] = position;
                    selected[1] = -1;
                    selected[2] = -1;
                }
                refresh.run();
            }
        });
        cityColumn.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same rule one level down: a new city clears the district index.
                if (selected[1] != position) {
                    selected[1] = position;
                    selected[2] = -1;
                }
                refresh.run();
            }
        });
        areaColumn.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Districts have no lower level, so nothing is reset here.
                selected[2] = position;
                refresh.run();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A province and a city are required before the names are passed on.
                if (selected[0] < 0 || selected[1] < 0) {
                    CommonTools.showToast(activity, "请选择省份和城市");
                    return;
                }
                Province p = provinces.get(selected[0]);
                City c = p.cities.get(selected[1]);
                // A district is required only when the city has districts; for a city with an
                // empty area list, the listener receives "" as the area.
                if (selected[2] < 0 && !c.areas.isEmpty()) {
                    CommonTools.showToast(activity, "请选择区县");
                    return;
                }
                String area = selected[2] < 0 ? "" : c.areas.get(selected[2]);
                dialog.dismiss();
                listener.OnAddressSure(p.name, c.name, area);
            }
        });

        // Runs before the first refresh so the columns open at the current address. For example,
        // "广东省深圳市南山区" selects 广东省 and 深圳市, and the district stays at -1.
        preselect(provinces, current == null ? null : current.getText().toString(), selected);
        refresh.run();

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and
            // its height wraps the content.
            window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Selects the province and city that text starts with, e.g. "广东省深圳市".
     */
    private static void preselect(List<Province> provinces, String text, int[] selected) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (int i = 0; i < provinces.size(); i++) {
            Province p = provinces.get(i);
            // Empty names are skipped, because every text starts with "". The first matching
            // province wins, and the search ends there even when no city matches.
            if (p.name.length() > 0 && text.startsWith(p.name)) {
                selected[0] = i;
                String rest = text.substring(p.name.length());
                for (int j = 0; j < p.cities.size(); j++) {
                    String city = p.cities.get(j).name;
                    // The city is matched against the text left after the province name, for
                    // example "深圳市南山区".
                    if (city.length() > 0 && rest.startsWith(city)) {
                        selected[1] = j;
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * One picker column: a list whose selected row is highlighted.
     */
    private static class Column {
        /**
         * The view that is added to the dialog's row of columns.
         */
        final ListView list;
        private final Context context;
        /**
         * The row that getView highlights; it is set by show before the adapter is attached.
         */
        private int selectedRow = -1;

        Column(Context context) {
            this.context = context;
            list = new ListView(context);
            list.setDividerHeight(0);
        }

        /**
         * Each call attaches a new adapter holding the new names, so the highlight is recomputed
         * from selectedRow for every visible row.
         */
        void show(List<String> names, int selected) {
            selectedRow = selected;
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    boolean isSelected = position == selectedRow;
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    view.setGravity(Gravity.CENTER);
                    view.setTextColor(isSelected ? CommonTools.COLOR_MAIN : CommonTools.COLOR_TEXT);
                    view.setBackgroundColor(isSelected ? COLOR_SELECTED_BG : Color.TRANSPARENT);
                    return view;
                }
            });
            // Scrolls the list so that a preselected row far down is visible when the picker
            // opens.
            if (selected >= 0) {
                list.setSelection(selected);
            }
        }
    }

    private static LinearLayout.LayoutParams columnParams(Context context) {
        // A width of 0 with weight 1 makes the three columns share the row equally; the height is
        // fixed at 260 dp.
        return new LinearLayout.LayoutParams(0, CommonTools.dp(context, 260), 1);
    }

    private static class Province {
        String name;
        List<City> cities = new ArrayList<>();
    }

    private static class City {
        String name;
        List<String> areas = new ArrayList<>();
    }

    private static List<String> namesOfProvinces(List<Province> provinces) {
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.name);
        }
        return names;
    }

    private static List<String> namesOfCities(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City c : cities) {
            names.add(c.name);
        }
        return names;
    }

    /**
     * Reads {"status":0,"data":[{"name","code","city":[{"name","code","area":[{"name","code"}]}]}]}.
     * Anything else, or a non-zero status, gives an empty list.
     */
    private static List<Province> parse(String json) {
        List<Province> provinces = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return provinces;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing status reads as -1 and counts as a failure.
            if (root.optInt("status", -1) != 0) {
                return provinces;
            }
            JSONArray data = root.optJSONArray("data");
            if (data == null) {
                return provinces;
            }
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws on an entry that is not an object, which sends control to
                // the catch block.
                JSONObject po = data.getJSONObject(i);
                Province province = new Province();
                province.name = po.optString("name");
                JSONArray cities = po.optJSONArray("city");
                // A missing "city" or "area" array gives a province without cities or a city
                // without districts instead of an error.
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject co = cities.getJSONObject(j);
                    City city = new City();
                    city.name = co.optString("name");
                    JSONArray areas = co.optJSONArray("area");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        city.areas.add(areas.getJSONObject(k).optString("name"));
                    }
                    province.cities.add(city);
                }
                provinces.add(province);
            }
        } catch (JSONException e) {
            // A partly read list is dropped, so callers get either the whole list or nothing; an
            // empty result makes showAddressDialog fetch again.
            provinces.clear();
        }
        return provinces;
    }
}
