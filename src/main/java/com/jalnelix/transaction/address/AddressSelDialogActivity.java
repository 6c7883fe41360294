/*
 * Runs a dialog-style screen where the user picks a four-level region (levels "1" to "4", shown on
 * the province, city, area and town tabs) and returns it as an Address. loadRegions asks the buy
 * service for one level's children of a parent id. handleRegionResponse flattens the
 * letter-grouped reply into one list, caches it and its letter index per level, and decides
 * whether it becomes the visible list. Picking a row fills the Address and loads the next level;
 * picking a town, or getting an empty next level, ends the screen through finishWithResult. When
 * the intent carries an Address with a province id, restoreAddress requests every level down to
 * the deepest named one, so each tab can be revisited.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressRegionReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressRegionRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressSortedRegionRespProxyDTO;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.List;

public class AddressSelDialogActivity extends BaseDialogActivity {
    private TextView provinceTxt;//省
    private TextView cityTxt;//城市
    private TextView areaTxt;//区县
    private TextView townTxt;//街道
    private RecyclerView recyclerView; //地址区域选择列表
    private RecyclerView letterRecyclerView; //字母选择列表
    private Context context;
    /**
     * The visible rows. This instance is handed to the adapter's constructor and the code only
     * ever refills it in place with clear and addAll, never reassigning it, so the adapter keeps
     * seeing the current rows.
     */
    private List<AddressRegionRespProxyDTO> currentList = new ArrayList<>(50);
    private AddressRegionAdapter regionAdapter;
    private AddressLetterSelAdapter letterAdapter;
    /**
     * The address being built. It is replaced by a new Address when a province is picked, and it
     * is what finishWithResult sends back.
     */
    private Address address;
    /**
     * Stays null until the first response is handled. The tab click listeners ignore clicks while
     * it is null.
     */
    private String currentLevel;//1级表示所有省，2级表示所有城市列表，3级表示所有区域，4级表示所有街道。
    private ImageView closeButton;

    //数据缓存
    private List<AddressRegionRespProxyDTO> provinceList = new ArrayList<>(30);
    /**
     * These per-level caches, provinceList included, are replaced wholesale by each non-empty
     * response for their level. A tab click copies them into currentList, so deeper levels stay
     * available after the user goes back to a shallower tab.
     */
    private List<AddressRegionRespProxyDTO> cityList = new ArrayList<>();
    private List<AddressRegionRespProxyDTO> areaList = new ArrayList<>();
    private List<AddressRegionRespProxyDTO> townList = new ArrayList<>();

    //字母数据缓存
    private List<AddressLetterSelAdapter.LetterBean> provinceLetters = new ArrayList<>();
    /**
     * The letter caches mirror the region caches. Each bean's position indexes into the flattened
     * list of the same level.
     */
    private List<AddressLetterSelAdapter.LetterBean> cityLetters = new ArrayList<>();
    private List<AddressLetterSelAdapter.LetterBean> areaLetters = new ArrayList<>();
    private List<AddressLetterSelAdapter.LetterBean> townLetters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_address_sel_dialog);
        context = this;

        closeButton = (ImageView) findViewById(R.id.close_dialog);
        provinceTxt = (TextView) findViewById(R.id.province_txt);
        cityTxt = (TextView) findViewById(R.id.city_txt);
        areaTxt = (TextView) findViewById(R.id.area_txt);
        townTxt = (TextView) findViewById(R.id.town_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        letterRecyclerView = (RecyclerView) findViewById(R.id.recycler_letter_view);

        // May be null. initData then falls back to a fresh province load.
        address = (Address) getIntent().getSerializableExtra("address");

        // initListeners must run first, because the loads started by initData end up using
        // regionAdapter and letterAdapter, which it creates.
        initListeners();
        initData();
    }

    private void initData() {
        // Restoring is chosen by the province id being positive. The actual level to restore is
        // then chosen from the stored names.
        if (address != null && address.getProvince() > 0) {
            //恢复已选择的地址信息
            restoreAddress(address);
        } else {
            //加载初始的省级地区
            loadRegions("1", "", "", false);
        }
    }

    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        provinceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null level means no response has been handled yet, so there is nothing cached
                // to switch to.
                if (currentLevel == null) return;
                // Switching tabs refills the list from that level's cache and swaps in its
                // letters. Clicking the already active tab only re-sets the adapter key and
                // redraws.
                if (!"1".equals(currentLevel)) {
                    currentLevel = "1";
                    highlightLevel(currentLevel);
                    currentList.clear();
                    currentList.addAll(provinceList);
                    //刷新字母
                    letterAdapter.setLetters(provinceLetters);
                }
                regionAdapter.setSelectedKey(currentLevel);
                regionAdapter.notifyDataSetChanged();
            }
        });

        cityTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLevel == null) return;
                // Same switch as the province tab, using the city caches; the area and town tabs
                // below repeat it with their own caches.
                if (!"2".equals(currentLevel)) {
                    currentLevel = "2";
                    highlightLevel(currentLevel);
                    currentList.clear();
                    currentList.addAll(cityList);
                    //刷新字母
                    letterAdapter.setLetters(cityLetters);
                }
                regionAdapter.setSelectedKey(currentLevel);
                regionAdapter.notifyDataSetChanged();
            }
        });

        areaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLevel == null) return;
                if (!"3".equals(currentLevel)) {
                    currentLevel = "3";
                    highlightLevel(currentLevel);
                    currentList.clear();
                    currentList.addAll(areaList);
                    //刷新字母
                    letterAdapter.setLetters(areaLetters);
                }
                regionAdapter.setSelectedKey(currentLevel);
                regionAdapter.notifyDataSetChanged();
            }
        });

        townTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLevel == null) return;
                if (!currentLevel.equals("4")) {
                    currentLevel = "4";
                    highlightLevel(currentLevel);
                    currentList.clear();
                    currentList.addAll(townList);
                    //刷新字母
                    letterAdapter.setLetters(townLetters);
                }
                regionAdapter.setSelectedKey(currentLevel);
                regionAdapter.notifyDataSetChanged();
            }
        });

        //地址选择列表
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row pick goes through this listener, which branches on the level currently shown.
        regionAdapter = new AddressRegionAdapter(context, currentList, new AddressRegionAdapter.OnRegionSelectListener() {

            @Override
            public void onRegionSelected(AddressRegionRespProxyDTO proxyDTO) {
                // currentLevel is set here: rows only reach currentList after handleRegionResponse
                // has assigned it.
                if (currentLevel.equals("1")) {
                    //选择了省
                    address = new Address();
                    address.setProvince(proxyDTO.getId());
                    address.provinceName = proxyDTO.getValue();
                    provinceTxt.setText(proxyDTO.getValue());
                    // The id is turned into the string parent id. needFinshActivity is false, so a
                    // province with no cities returns the address at once.
                    loadRegions("2", proxyDTO.getId() + "", "", false);
                } else if (currentLevel.equals("2")) {
                    //选择了城市
                    address.setCity(proxyDTO.getId());
                    address.cityName = proxyDTO.getValue();
                    // Deeper levels are cleared so that a stale area or town is never returned if
                    // the new city has no areas.
                    address.setArea(0);
                    address.areaName = null;
                    address.setTown(0);
                    address.townName = null;
                    cityTxt.setText(proxyDTO.getValue());
                    loadRegions("3", proxyDTO.getId() + "", "", false);
                } else if (currentLevel.equals("3")) {
                    //选择了地区
                    address.setArea(proxyDTO.getId());
                    address.areaName = proxyDTO.getValue();
                    address.setTown(0);
                    address.townName = null;
                    areaTxt.setText(proxyDTO.getValue());
                    loadRegions("4", proxyDTO.getId() + "", "", false);
                } else if (currentLevel.equals("4")) {
                    //选择了街道
                    address.setTown(proxyDTO.getId());
                    address.townName = proxyDTO.getValue();
                    townTxt.setText(proxyDTO.getValue());
                    // Town is the last level, so picking one ends the screen directly.
                    finishWithResult();
                }
            }
        });
        recyclerView.setAdapter(regionAdapter);

        //字母选择列表
        letterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        letterAdapter = new AddressLetterSelAdapter(this, new AddressLetterSelAdapter.LetterClickListener() {
            @Override
            public void onLetterClick(int position) {
                // A position of -1 is ignored. scrollToPositionWithOffset with offset 0 puts the
                // group's first row at the top, whereas scrollToPosition only brings it into view.
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager)
                            recyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        letterRecyclerView.setAdapter(letterAdapter);
    }

    private void finishWithResult() {
        // The address goes back both as the activity result and as an "address_change" message, so
        // receivers that are not waiting for the result also get it.
        Intent intent = new Intent(context, AddressEditActivityV1.class);
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();

        WDMessage wdMessage = WDMessage.builder().extra("address", address).route("address_change").build();
        WDMessager.getInstance().post(wdMessage);
    }

    private void loadRegions(final String level, String addressId, final String selectedAddressId, final boolean needFinshActivity) {
        AddressRegionReqProxyDTO regionReqProxyDTO = new AddressRegionReqProxyDTO();
        regionReqProxyDTO.setRegion(level);
        // An empty parent id becomes "1". Level "1" loads always pass "", so provinces are
        // requested under parent "1".
        regionReqProxyDTO.setAddressId(TextUtils.isEmpty(addressId) ? "1" : addressId);

        ThorCallback getRegionCallback = new ThorCallback<AddressSortedRegionRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus status, AddressSortedRegionRespProxyDTO response) {
                // A null reply is treated like an empty level: the address is returned unless
                // needFinshActivity is true.
                if (null != response) {
                    handleRegionResponse(level, response, selectedAddressId, needFinshActivity);
                } else {
                    if (!needFinshActivity) {
                        finishWithResult();
                    }
                }
            }

            // On failure the tab of this level and all deeper tabs are hidden. currentLevel, the
            // caches and the list are left as they were.
            @Override
            public void onFailure(ThorException thorException) {
                //其他的异常 只隐藏后面的对应级别
                hideLevelsAfter(level, "load error");
            }
        };

        ThorService.getBuyThorServer().addressRegionList(regionReqProxyDTO, getRegionCallback);
    }

    /**
     * Concatenates the addressList of each non-null group in reply order. For example, groups A
     * with 3 rows and B with 2 rows give 5 rows, A's first. A null reply or group list gives an
     * empty list.
     */
    private List<AddressRegionRespProxyDTO> flattenRegions(AddressSortedRegionRespProxyDTO response) {
        List<AddressRegionRespProxyDTO> regeions = new ArrayList<>();
        if (response != null && response.cityGroupList != null) {
            for (int i = 0; i < response.cityGroupList.size(); i++) {
                // Null groups are skipped here exactly as in buildLetterBeans, which keeps the
                // letter offsets aligned with this list.
                if (response.cityGroupList.get(i) != null)
                    regeions.addAll(response.cityGroupList.get(i).addressList);
            }
        }
        return regeions;
    }

    /**
     * Builds one bean per non-null group, holding the group label and the index of its first row
     * in the flattened list. With A holding 3 rows and B holding 2, A gets 0 and B gets 3.
     */
    private List<AddressLetterSelAdapter.LetterBean> buildLetterBeans(AddressSortedRegionRespProxyDTO response) {
        List<AddressLetterSelAdapter.LetterBean> letterBeanList = new ArrayList<>();
        if (response == null || null == response.cityGroupList) {
            return letterBeanList;
        }

        int offsetPos = 0;
        for (int i = 0; i < response.cityGroupList.size(); i++) {
            if (response.cityGroupList.get(i) == null) continue;
            AddressLetterSelAdapter.LetterBean letterBean = new AddressLetterSelAdapter.LetterBean();
            letterBean.letter = response.cityGroupList.get(i).group;
            letterBean.position = offsetPos;
            letterBeanList.add(letterBean);
            // The running offset grows by each group's size, so the next group starts right after
            // this one.
            offsetPos += response.cityGroupList.get(i).addressList.size();
        }
        return letterBeanList;
    }

    /**
     * selectedAddressId is empty for normal loads. During a restore it holds the deepest restored
     * level, which lets each level's reply know whether it is the one to show.
     */
    private void handleRegionResponse(final String level, AddressSortedRegionRespProxyDTO response, String selectedAddressId, boolean needFinshActivity) {
        List<AddressRegionRespProxyDTO> regions = flattenRegions(response);

        // With no rows the method returns before touching the caches, tabs or letters. For
        // example, an area with no towns returns the address with town 0, unless this load was the
        // automatic one after a restore.
        if (regions.size() == 0) {
            if (!needFinshActivity) {
                finishWithResult();
            }
            return;
        } else if (!TextUtils.isEmpty(selectedAddressId)) {
            //目标级别不为空，表示恢复已选择的地址，并加载下一级列表
            String selectedAddress = "";
            // While restoring, the active tab is the deepest restored level. The first response sets
            // it and that level's own response sets it again; the others leave it alone.
            if (currentLevel == null || selectedAddressId.equals(level)) currentLevel = selectedAddressId;
            // Shallower restored levels still fill their cache, so clicking their tab later shows
            // the full list.
            if (level.equals("1")) {
                selectedAddress = address.getProvinceVal();
                provinceList = regions;
            } else if (level.equals("2")) {
                selectedAddress = address.getCityVal();
                cityList = regions;
            } else if (level.equals("3")) {
                selectedAddress = address.getAreaVal();
                areaList = regions;
            } else if (level.equals("4")) {
                selectedAddress = address.getTownVal();
                townList = regions;
            }

            //选中已经选择地址
            for (int i = 0; i < regions.size(); i++) {
                AddressRegionRespProxyDTO region = regions.get(i);
                // The stored entry is found by display name, not by id, and only the first match
                // is marked. The mark is set on the cached object, and its row index is stored in
                // the adapter under this level's key.
                if (!TextUtils.isEmpty(region.getValue()) && region.getValue().equals(selectedAddress)) {
                    region.setSelect(true);
                    //保存当前级别默认选择的位置
                    regionAdapter.getSelectedPositions().put(level, i);
                    break;
                }
            }

            //自动加载下一级
            if (selectedAddressId.equals(level) && level.equals("1")) {
                loadRegions("2", address.getProvince() + "", "", true);
            } else if (selectedAddressId.equals(level) && level.equals("2")) {
                loadRegions("3", address.getCity() + "", "", true);
            } else if (selectedAddressId.equals(level) && level.equals("3")) {
                loadRegions("4", address.getArea() + "", "", true);
            }

        } else {
            // On a normal load the loaded level always becomes the active one.
            currentLevel = level;
            //读取一级某个列表数据，刷新显示当前级别的地址列表

            if (level.equals("1")) {
                provinceList = regions;
            } else if (level.equals("2")) {
                cityList = regions;
            } else if (level.equals("3")) {
                areaList = regions;
            } else if (level.equals("4")) {
                townList = regions;
            }
        }

        // A normal load shows the please-select text on its tab, hides deeper tabs, highlights the
        // tab and replaces the rows. A restore's deepest level only replaces the rows, because
        // restoreAddress already set the tab texts and highlight. Other restored levels change
        // nothing on screen.
        if (TextUtils.isEmpty(selectedAddressId)) {
            updateLevelText(level, "");
            highlightLevel(currentLevel);
            currentList.clear();
            currentList.addAll(regions);
            regionAdapter.setSelectedKey(currentLevel);
            regionAdapter.notifyDataSetChanged();
        } else if (selectedAddressId.equals(level)) {
            currentList.clear();
            currentList.addAll(regions);
            regionAdapter.setSelectedKey(currentLevel);
            regionAdapter.notifyDataSetChanged();
        }

        // Letters are always built and cached, but shown only when this reply's rows became the
        // visible list.
        List<AddressLetterSelAdapter.LetterBean> letterBeanList = buildLetterBeans(response);
        //重新加载字母
        if (TextUtils.isEmpty(selectedAddressId) || selectedAddressId.equals(level)) {
            letterAdapter.setLetters(letterBeanList);
        }

        if (level.equals("1")) {
            provinceLetters = letterBeanList;
        } else if (level.equals("2")) {
            cityLetters = letterBeanList;
        } else if (level.equals("3")) {
            areaLetters = letterBeanList;
        } else if (level.equals("4")) {
            townLetters = letterBeanList;
        }
    }

    /**
     * 隐藏指定地址级别及其之后的所有地址级别，用于加载失败时，这些级别上面的值是无效的
     */
    private void hideLevelsAfter(String level, String text) {
        // Tabs from the given level down are hidden; shallower tabs keep their state.
        if (level.equals("1")) {
            provinceTxt.setVisibility(View.GONE);
            cityTxt.setVisibility(View.GONE);
            areaTxt.setVisibility(View.GONE);
            townTxt.setVisibility(View.GONE);
        } else if (level.equals("2")) {
            cityTxt.setVisibility(View.GONE);
            areaTxt.setVisibility(View.GONE);
            townTxt.setVisibility(View.GONE);
        } else if (level.equals("3")) {
            areaTxt.setVisibility(View.GONE);
            townTxt.setVisibility(View.GONE);
        } else if (level.equals("4")) {
            townTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tabs down to the given level, hides deeper ones and labels the level's tab. For
     * example, level "3" with "" shows the province, city and area tabs, labels the area tab with
     * the please-select string and hides the town tab. Level "1" does not touch the province tab's
     * visibility.
     */
    private void updateLevelText(String level, String text) {
        if (level.equals("1")) {
            //修改第一级，则隐藏下面的级别
            provinceTxt.setText(TextUtils.isEmpty(text) ? getString(R.string.lib_transaction_please_select) : text);
            cityTxt.setVisibility(View.GONE);
            areaTxt.setVisibility(View.GONE);
            townTxt.setVisibility(View.GONE);
        } else if (level.equals("2")) {
            provinceTxt.setVisibility(View.VISIBLE);
            cityTxt.setVisibility(View.VISIBLE);
            cityTxt.setText(TextUtils.isEmpty(text) ? getString(R.string.lib_transaction_please_select) : text);
            areaTxt.setVisibility(View.GONE);
            townTxt.setVisibility(View.GONE);
        } else if (level.equals("3")) {
            provinceTxt.setVisibility(View.VISIBLE);
            cityTxt.setVisibility(View.VISIBLE);
            areaTxt.setVisibility(View.VISIBLE);
            areaTxt.setText(TextUtils.isEmpty(text) ? getString(R.string.lib_transaction_please_select) : text);
            townTxt.setVisibility(View.GONE);
        } else if (level.equals("4")) {
            provinceTxt.setVisibility(View.VISIBLE);
            cityTxt.setVisibility(View.VISIBLE);
            areaTxt.setVisibility(View.VISIBLE);
            townTxt.setVisibility(View.VISIBLE);
            townTxt.setText(TextUtils.isEmpty(text) ? getString(R.string.lib_transaction_please_select) : text);
        }
    }

    /**
     * The active tab gets the red text and the bottom-line background; the other three get the
     * normal color and no background. Any other value changes nothing.
     */
    private void highlightLevel(String level) {
        if (level.equals("1")) {
            provinceTxt.setTextColor(getResources().getColor(R.color.lib_transaction_red_light));
            provinceTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.lib_transaction_address_sel_dialog_bottom_line));
            cityTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            cityTxt.setBackgroundDrawable(null);
            areaTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            areaTxt.setBackgroundDrawable(null);
            townTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            townTxt.setBackgroundDrawable(null);
        } else if (level.equals("2")) {
            cityTxt.setTextColor(getResources().getColor(R.color.lib_transaction_red_light));
            cityTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.lib_transaction_address_sel_dialog_bottom_line));
            provinceTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            provinceTxt.setBackgroundDrawable(null);
            areaTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            areaTxt.setBackgroundDrawable(null);
            townTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            townTxt.setBackgroundDrawable(null);
        } else if (level.equals("3")) {
            areaTxt.setTextColor(getResources().getColor(R.color.lib_transaction_red_light));
            areaTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.lib_transaction_address_sel_dialog_bottom_line));
            provinceTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            provinceTxt.setBackgroundDrawable(null);
            cityTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            cityTxt.setBackgroundDrawable(null);
            townTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            townTxt.setBackgroundDrawable(null);
        } else if (level.equals("4")) {
            townTxt.setTextColor(getResources().getColor(R.color.lib_transaction_red_light));
            townTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.lib_transaction_address_sel_dialog_bottom_line));
            provinceTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            provinceTxt.setBackgroundDrawable(null);
            cityTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            cityTxt.setBackgroundDrawable(null);
            areaTxt.setTextColor(getResources().getColor(R.color.lib_transaction_font_order_confirm));
            areaTxt.setBackgroundDrawable(null);
        }
    }

    private void restoreAddress(Address address) {
        // Picks the deepest level with a stored name. Every load in a branch passes that level as
        // selectedAddressId, so only its reply fills the visible list and goes further down, while
        // the shallower replies fill caches and mark the stored entries.
        if (!TextUtils.isEmpty(address.getTownVal())) {
            //存在街道地址,则显示4级级别的值
            updateLevelText("4", address.getTownVal());
            //填充上面各级别已选择的值
            provinceTxt.setText(address.getProvinceVal());
            cityTxt.setText(address.getCityVal());
            areaTxt.setText(address.getAreaVal());
            //高亮显示街道位置
            highlightLevel("4");
            //重新加载4级的所有数据列表
            loadRegions("4", address.getArea() + "", "4", false);
            //加载3级及更高级别的数据列表
            loadRegions("3", address.getCity() + "", "4", false);
            loadRegions("2", address.getProvince() + "", "4", false);
            loadRegions("1", "", "4", false);
        } else if (!TextUtils.isEmpty(address.getAreaVal())) {
            //存在地区地址
            updateLevelText("3", address.getAreaVal());
            provinceTxt.setText(address.getProvinceVal());
            cityTxt.setText(address.getCityVal());
            areaTxt.setText(address.getAreaVal());
            //高亮显示地区位置
            highlightLevel("3");
            // The area reply then loads the towns under the stored area automatically.
            loadRegions("3", address.getCity() + "", "3", false);
            loadRegions("2", address.getProvince() + "", "3", false);
            loadRegions("1", "", "3", false);
        } else if (!TextUtils.isEmpty(address.getCityVal())) {
            //存在城市地址
            updateLevelText("2", address.getCityVal());
            provinceTxt.setText(address.getProvinceVal());
            cityTxt.setText(address.getCityVal());
            //高亮显示城市位置
            highlightLevel("2");
            loadRegions("2", address.getProvince() + "", "2", false);
            loadRegions("1", "", "2", false);
        } else if (!TextUtils.isEmpty(address.getProvinceVal())) {
            //存在省
            updateLevelText("1", address.getProvinceVal());
            //高亮显示省位置
            highlightLevel("1");
            // With only a province stored, its reply loads that province's cities, which then
            // become the visible level.
            loadRegions("1", "", "1", false);
        }
    }

    /**
     * ActivityStore.detectAppTask is called after the base finish.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Each start path reports this activity to ActivityStore.recordStartNext.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Here the report comes before delegating, because the base call's result is returned
     * directly.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
