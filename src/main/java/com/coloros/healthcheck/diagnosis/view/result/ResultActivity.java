/*
 * Shows diagnosis results on four pages: abnormal, optimized, not detected and normal. onCreate
 * reads the intent, and classifyResults either merges a fresh result's entries by item name or
 * reuses a saved history record. It then fills the four lists, attaches a pager with one fragment
 * per list and picks the starting page. Results come back through onResultsReady, which collects
 * result type strings and items, and onDestroy inserts a new Room record or updates the loaded
 * one. EventBus ResultEvents relabel tabs with counts while the activity is registered.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.room.Room;

import com.coloros.healthcheck.diagnosis.bean.AppDatabase;
import com.coloros.healthcheck.diagnosis.bean.DetectResultBean;
import com.coloros.healthcheck.diagnosis.bean.DetectResultInfo;
import com.coloros.healthcheck.diagnosis.bean.DetectTypeBean;
import com.coloros.healthcheck.diagnosis.bean.DiagDataBean;
import com.coloros.healthcheck.diagnosis.bean.RepairInfo;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.coui.appcompat.tablayout.COUITab;
import com.coui.appcompat.tablayout.COUITabLayout;
import com.coui.appcompat.tablayout.COUITabLayoutMediator;
import com.coui.appcompat.viewpager.COUIViewPager2;
import com.coui.appcompat.viewpager.adapter.COUIFragmentStateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p2.CursorUtils;
import util.InsetsHelper;
import p2.ResultCallback;

import com.coloros.healthcheck.R;

import v2.AbnormalFragment;
import v2.DetectListFragment;
import v2.OptimizedFragment;

import k2.MessageEvent;
import k2.ResultEvent;
import o6.Logger;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

/**
 * Receives results through ResultCallback.onResultsReady; the four lists are filled once in
 * classifyResults and handed to the fragments the pager creates.
 */
public class ResultActivity extends BaseActivity implements ResultCallback {
    public AbnormalFragment abnormalFragment;
    /**
     * Items with result "1" or "4", minus those whose first repair entry has repair type 1; shown
     * on page 0.
     */
    public ArrayList<DetectTypeBean> abnormalList;
    public AppDatabase database;
    /**
     * Items gathered from onResultsReady and written to the database in onDestroy; created only
     * after classifyResults has run.
     */
    public List<DetectTypeBean> detectTypeList;
    /**
     * Saved record passed in as the "result_history" extra; onDestroy updates it when initDataType
     * is not 0.
     */
    public DetectResultInfo historyInfo;
    /**
     * From the "init_data_type" extra, default 0; 0 makes onDestroy insert a new record, and the
     * value is forwarded to each fragment.
     */
    public int initDataType;
    public DetectListFragment normalFragment;
    public ArrayList<DetectTypeBean> normalList;
    /**
     * Plain tab labels, used at first and whenever a ResultEvent reports a count of zero; tabNames
     * holds the format strings for nonzero counts and also sets the page count.
     */
    public String[] noDataTabNames;
    public DetectListFragment notDetectFragment;
    public ArrayList<DetectTypeBean> notDetectList;
    public OptimizedFragment optimizedFragment;
    /**
     * Items with result "1" or "4" that have a repair entry of repair type 1; shown on page 1.
     */
    public ArrayList<DetectTypeBean> optimizedList;
    public DetectResultInfo resultInfo;
    /**
     * Set by onResultsReady from the abnormal type; getResultType reads it together with the other
     * three in a fixed priority.
     */
    public String resultTypeFirst;
    public String resultTypeFourth;
    public String resultTypeSecond;
    public String resultTypeThird;
    public COUITabLayout tabLayout;
    public String[] tabNames;
    public COUIViewPager2 viewPager;

    /**
     * Fills the four lists either from a fresh result or, when detectResultBean is null, from
     * detectResultInfo's saved bean list, then sets up the pager and tabs. The lists must already
     * exist; they are appended to, not cleared.
     */
    public final void classifyResults(DetectResultBean detectResultBean, DetectResultInfo detectResultInfo) {
        if (detectResultBean != null) {
            // Diagnosis entries that share an item name merge into one bean keyed by that name,
            // which keeps every item number seen.
            HashMap<String, DetectTypeBean> hashMap = new HashMap<>();
            for (int i10 = 0; i10 < detectResultBean.getDiagData().size(); i10++) {
                // An empty map means this is the first entry; it starts a new bean just as the
                // unseen-name branch below does, with its own item number list and all repair
                // entries of all its errors.
                if (hashMap.size() == 0) {
                    ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                    ArrayList<String> itemNos = new ArrayList<>();
                    DetectTypeBean detectTypeBean = new DetectTypeBean();
                    detectTypeBean.setDigResult(detectResultBean.getDiagData().get(i10).getDiagResult());
                    detectTypeBean.setParentName(detectResultBean.getDiagData().get(i10).getParentName());
                    itemNos.add(detectResultBean.getDiagData().get(i10).getItemNo());
                    detectTypeBean.setItemNo(itemNos);
                    detectTypeBean.setItemName(detectResultBean.getDiagData().get(i10).getItemName());
                    detectTypeBean.setItemDes(detectResultBean.getDiagData().get(i10).getItemDes());
                    List<DiagDataBean.ErrorsInfo> errors = detectResultBean.getDiagData().get(i10).getErrors();
                    if (errors != null && errors.size() > 0) {
                        for (int i11 = 0; i11 < errors.size(); i11++) {
                            ArrayList<RepairInfo> repairInfo = errors.get(i11).getRepairInfo();
                            if (repairInfo != null && repairInfo.size() > 0) {
                                for (int i12 = 0; i12 < repairInfo.size(); i12++) {
                                    repairInfos.add(repairInfo.get(i12));
                                }
                            }
                        }
                    }
                    detectTypeBean.setRepairInfo(repairInfos);
                    hashMap.put(detectResultBean.getDiagData().get(i10).getItemName(), detectTypeBean);
                } else if (hashMap.containsKey(detectResultBean.getDiagData().get(i10).getItemName())) {
                    DetectTypeBean detectTypeBean2 = hashMap.get(detectResultBean.getDiagData().get(i10).getItemName());
                    detectTypeBean2.setParentName(detectResultBean.getDiagData().get(i10).getParentName());
                    // A "3" on either side wins: the merged result becomes "3" and only the item
                    // number is added, so this entry's repair entries are not added.
                    if (detectTypeBean2.getDigResult().equals("3") || detectResultBean.getDiagData().get(i10).getDiagResult().equals("3")) {
                        detectTypeBean2.setDigResult("3");
                        List<String> itemNos = detectTypeBean2.getItemNo();
                        itemNos.add(detectResultBean.getDiagData().get(i10).getItemNo());
                        detectTypeBean2.setItemNo(itemNos);
                        detectTypeBean2.setItemName(detectResultBean.getDiagData().get(i10).getItemName());
                    } else {
                        // With no "3", "1" or "4" on either side the merged result becomes "0";
                        // for example, an existing "2" merged with a new "2" gives "0", and no
                        // repair entries are added.
                        if (!detectTypeBean2.getDigResult().equals("1") && !detectTypeBean2.getDigResult().equals("4") && !detectResultBean.getDiagData().get(i10).getDiagResult().equals("4") && !detectResultBean.getDiagData().get(i10).getDiagResult().equals("1")) {
                            detectTypeBean2.setDigResult("0");
                            List<String> itemNos = detectTypeBean2.getItemNo();
                            itemNos.add(detectResultBean.getDiagData().get(i10).getItemNo());
                            detectTypeBean2.setItemNo(itemNos);
                            detectTypeBean2.setItemName(detectResultBean.getDiagData().get(i10).getItemName());
                            hashMap.put(detectResultBean.getDiagData().get(i10).getItemName(), detectTypeBean2);
                        } else {
                            // Here either side is "1" or "4", so the merged result is "1" and this
                            // entry's repair entries are appended to the bean's list; for example,
                            // an existing "0" merged with a new "4" gives "1".
                            detectTypeBean2.setDigResult("1");
                            List<RepairInfo> repairInfos = detectTypeBean2.getRepairInfo();
                            List<String> itemNos = detectTypeBean2.getItemNo();
                            itemNos.add(detectResultBean.getDiagData().get(i10).getItemNo());
                            detectTypeBean2.setItemNo(itemNos);
                            detectTypeBean2.setItemName(detectResultBean.getDiagData().get(i10).getItemName());
                            List<DiagDataBean.ErrorsInfo> errors2 = detectResultBean.getDiagData().get(i10).getErrors();
                            if (errors2 != null && errors2.size() > 0) {
                                for (int i13 = 0; i13 < errors2.size(); i13++) {
                                    ArrayList<RepairInfo> repairInfo2 = errors2.get(i13).getRepairInfo();
                                    if (repairInfo2 != null && repairInfo2.size() > 0) {
                                        for (int i14 = 0; i14 < repairInfo2.size(); i14++) {
                                            repairInfos.add(repairInfo2.get(i14));
                                        }
                                    }
                                }
                            }
                            detectTypeBean2.setRepairInfo(repairInfos);
                            hashMap.put(detectResultBean.getDiagData().get(i10).getItemName(), detectTypeBean2);
                        }
                    }
                } else {
                    ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                    ArrayList<String> itemNos = new ArrayList<>();
                    DetectTypeBean detectTypeBean3 = new DetectTypeBean();
                    detectTypeBean3.setDigResult(detectResultBean.getDiagData().get(i10).getDiagResult());
                    detectTypeBean3.setParentName(detectResultBean.getDiagData().get(i10).getParentName());
                    itemNos.add(detectResultBean.getDiagData().get(i10).getItemNo());
                    detectTypeBean3.setItemNo(itemNos);
                    detectTypeBean3.setItemName(detectResultBean.getDiagData().get(i10).getItemName());
                    List<DiagDataBean.ErrorsInfo> errors3 = detectResultBean.getDiagData().get(i10).getErrors();
                    if (errors3 != null && errors3.size() > 0) {
                        for (int i15 = 0; i15 < errors3.size(); i15++) {
                            ArrayList<RepairInfo> repairInfo3 = errors3.get(i15).getRepairInfo();
                            if (repairInfo3 != null && repairInfo3.size() > 0) {
                                for (int i16 = 0; i16 < repairInfo3.size(); i16++) {
                                    repairInfos.add(repairInfo3.get(i16));
                                }
                            }
                        }
                    }
                    detectTypeBean3.setRepairInfo(repairInfos);
                    detectTypeBean3.setItemDes(detectResultBean.getDiagData().get(i10).getItemDes());
                    hashMap.put(detectResultBean.getDiagData().get(i10).getItemName(), detectTypeBean3);
                }
            }
            // HashMap iteration order is unspecified, so list order need not follow the input
            // order. "0" goes to normal, "1" or "4" to abnormal, and any other value to not
            // detected.
            for (Map.Entry<String, DetectTypeBean> entry : hashMap.entrySet()) {
                DetectTypeBean detectTypeBean4 = entry.getValue();
                if ("0".equals(detectTypeBean4.getDigResult())) {
                    this.normalList.add(detectTypeBean4);
                } else if ("1".equals(detectTypeBean4.getDigResult()) || "4".equals(detectTypeBean4.getDigResult())) {
                    if (detectTypeBean4.getRepairInfo() != null) {
                        for (int i = 0; i < detectTypeBean4.getRepairInfo().size(); i++) {
                            if (detectTypeBean4.getRepairInfo().get(i) != null && detectTypeBean4.getRepairInfo().get(i).getRepairType() == 1) {
                                this.optimizedList.add(detectTypeBean4);
                            }
                        }
                    }
                    this.abnormalList.add(detectTypeBean4);
                } else {
                    this.notDetectList.add(detectTypeBean4);
                }
            }
        } else {
            // A saved record's beans are sorted by the same result rules without merging; the
            // record is logged as JSON first.
            String json = new Gson().toJson(detectResultInfo);
            Logger.debug("ResultActivity", "detectResultList5:" + json);
            for (int i = 0; i < detectResultInfo.getDetectTypeBeanList().size(); i++) {
                DetectTypeBean detectTypeBean5 = detectResultInfo.getDetectTypeBeanList().get(i);
                if ("0".equals(detectTypeBean5.getDigResult())) {
                    this.normalList.add(detectTypeBean5);
                } else if ("1".equals(detectTypeBean5.getDigResult()) || "4".equals(detectTypeBean5.getDigResult())) {
                    if (detectTypeBean5.getRepairInfo() != null) {
                        for (int j = 0; j < detectTypeBean5.getRepairInfo().size(); j++) {
                            if (detectTypeBean5.getRepairInfo().get(j) != null && detectTypeBean5.getRepairInfo().get(j).getRepairType() == 1) {
                                this.optimizedList.add(detectTypeBean5);
                            }
                        }
                    }
                    this.abnormalList.add(detectTypeBean5);
                } else {
                    this.notDetectList.add(detectTypeBean5);
                }
            }
        }
        if (this.abnormalList != null && this.abnormalList.size() > 0) {
            int size = this.abnormalList.size();
            for (int i = 0; i < size; i++) {
                if (this.abnormalList.get(i).getRepairInfo() != null && this.abnormalList.get(i).getRepairInfo().size() > 0 && this.abnormalList.get(i).getRepairInfo().get(0) != null && this.abnormalList.get(i).getRepairInfo().get(0).getRepairType() == 1) {
                    // Removing at i shifts later items left, so i and size are both decremented to
                    // recheck the item now at i and to stop at the new end.
                    this.abnormalList.remove(i);
                    i--;
                    size--;
                }
            }
        }
        // Asks the pager to keep three pages on each side of the current one, which with four
        // pages keeps every page created.
        this.viewPager.setOffscreenPageLimit(3);
        ResultPagerAdapter pagerAdapter = new ResultPagerAdapter(this);
        this.viewPager.setAdapter(pagerAdapter);
        // Tabs start with the plain labels; onEventMainThread later swaps in counted ones.
        COUITabLayoutMediator mediator = new COUITabLayoutMediator(this.tabLayout, this.viewPager, new COUITabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(COUITab tab, int position) {
                tab.setText(ResultActivity.this.noDataTabNames[position]);
            }
        });
        mediator.attach();
        Logger.debug("ResultActivity", "CONFIG111");
        // Counts optimized items whose first repair entry is not yet repaired.
        int pendingCount = 0;
        for (int i = 0; i < this.optimizedList.size(); i++) {
            if (!this.optimizedList.get(i).getRepairInfo().get(0).isRepair()) {
                pendingCount++;
            }
        }
        // The starting page is the first of: abnormal if non-empty, optimized if any item is
        // pending, not detected, then normal, falling back to page 0. Example: no abnormal items
        // and one pending optimized item opens page 1.
        if (this.abnormalList != null && this.abnormalList.size() > 0) {
            this.viewPager.setCurrentItem(0, false);
            return;
        }
        if (pendingCount > 0) {
            this.viewPager.setCurrentItem(1, false);
            return;
        }
        if (this.notDetectList != null && this.notDetectList.size() > 0) {
            this.viewPager.setCurrentItem(2, false);
        } else if (this.normalList != null && this.normalList.size() > 0) {
            this.viewPager.setCurrentItem(3, false);
        } else {
            this.viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Returns the result type in the order abnormal, optimized, not detected, normal, as stored by
     * onResultsReady; for example, with only the normal and optimized types set it returns the
     * optimized one, and with none set it returns an empty string.
     */
    public final String getResultType() {
        if (!TextUtils.isEmpty(this.resultTypeFirst)) {
            return this.resultTypeFirst;
        }
        if (!TextUtils.isEmpty(this.resultTypeFourth)) {
            return this.resultTypeFourth;
        }
        if (!TextUtils.isEmpty(this.resultTypeSecond)) {
            return this.resultTypeSecond;
        }
        return !TextUtils.isEmpty(this.resultTypeThird) ? this.resultTypeThird : "";
    }

    // Intentionally does nothing.
    public static void ignoreCode(int topInset) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_layout;
    }

    @Override
    public void onScreenWidthChanged(int screenWidthDp) {
        super.onScreenWidthChanged(screenWidthDp);
    }

    /**
     * Lists and views must exist before classifyResults, which fills the lists and attaches the
     * adapter. Without any extras, no adapter is set. The database and resultInfo are created
     * afterwards and are only used in onDestroy, which closes the database.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("ResultActivity", "onCreate");
        InsetsHelper.addListener(this, i -> ignoreCode(i));
        EventBus.getDefault().register(this);
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.noDataTabNames = getResources().getStringArray(R.array.result_not_data_tab_names);
        this.tabNames = getResources().getStringArray(R.array.result_tab_names);
        this.abnormalList = new ArrayList<>();
        this.optimizedList = new ArrayList<>();
        this.normalList = new ArrayList<>();
        this.notDetectList = new ArrayList<>();
        Intent intent = getIntent();
        // Read before classifyResults so that pages created by the pager can be given it.
        this.initDataType = intent.getIntExtra("init_data_type", 0);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // historyInfo is assigned inside the call so onDestroy can update it even when a fresh
            // result is passed too; a missing key yields null for that argument.
            classifyResults((DetectResultBean) extras.getSerializable("result_detect"), this.historyInfo = (DetectResultInfo) extras.getSerializable("result_history"));
        }
        this.detectTypeList = new ArrayList();
        // Main-thread queries are allowed because onDestroy inserts or updates on the main thread,
        // which Room otherwise rejects.
        this.database = Room.databaseBuilder(this, AppDatabase.class, "roomHealthCheck.db").allowMainThreadQueries().build();
        this.resultInfo = new DetectResultInfo();
    }

    /**
     * Saves only when the fragment manager reports itself destroyed, which it is after super.onDestroy(). Type 0 inserts a new record stamped with the current time.
     * Any other type updates the loaded history record, keeping its storage time, and skips saving
     * when there is none. The refresh message is posted whenever that check passes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getSupportFragmentManager().isDestroyed()) {
            if (this.initDataType == 0) {
                Logger.debug("ResultActivity", "mResultPathType is 0");
                this.resultInfo.setDetectTypeBeanList(this.detectTypeList);
                this.resultInfo.setStorageTime(CursorUtils.getCurrentTime());
                this.resultInfo.setResultType(getResultType());
                this.database.detectTypeDao().insert(this.resultInfo);
            } else if (this.historyInfo != null) {
                // distinct relies on DetectTypeBean equality to drop repeats collected across
                // onResultsReady calls; only this update path does it, while the insert path
                // stores the list as collected.
                this.detectTypeList = this.detectTypeList.stream().distinct().collect(Collectors.toList());
                this.historyInfo.setDetectTypeBeanList(this.detectTypeList);
                this.historyInfo.setResultType(getResultType());
                Logger.debug("ResultActivity", String.format("detectList:%s", new Gson().toJson(this.historyInfo)));
                this.database.detectTypeDao().update(this.historyInfo);
            }
            EventBus.getDefault().post(new MessageEvent("refresh_data"));
        }
        // Unregistering and closing the database run whatever the save check decided.
        EventBus.getDefault().unregister(this);
        this.database.close();
    }

    /**
     * Delivered on the main thread; relabels the one tab at the event's index.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        Logger.debug("ResultActivity", "ResultEvent");
        if (event == null) {
            Logger.error("ResultActivity", "ResultEvent is null");
            return;
        }
        // Events that arrive while no tab layout has been looked up are ignored.
        if (this.tabLayout == null) {
            return;
        }
        COUITab tab = this.tabLayout.getTabAt(event.getTabIndex());
        if (tab != null) {
            // A positive count formats tabNames with "(", the count and ")" as arguments, e.g.
            // count 3 passes "(", 3, ")"; zero or less restores the plain label.
            if (event.getCount() > 0) {
                tab.setText(String.format(this.tabNames[event.getTabIndex()], "(", event.getCount(), ")"));
            } else {
                tab.setText(this.noDataTabNames[event.getTabIndex()]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page 1, the optimized one, is refreshed, and only when it is current and its
        // fragment has been created.
        if (this.viewPager.getCurrentItem() == 1) {
            if (this.optimizedFragment != null) {
                this.optimizedFragment.refreshData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Builds one fragment per page and keeps it in an activity field, so onResume can reach the
     * optimized page; each fragment gets initDataType and its list as a Serializable argument.
     */
    private class ResultPagerAdapter extends COUIFragmentStateAdapter {
        ResultPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            // The page count follows tabNames, while createFragment knows only positions 0 to 3
            // and returns null for any other.
            return ResultActivity.this.tabNames.length;
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("init_data_type", ResultActivity.this.initDataType);
                bundle.putSerializable("abnormal_data_result", ResultActivity.this.abnormalList);
                ResultActivity.this.abnormalFragment = new AbnormalFragment();
                ResultActivity.this.abnormalFragment.setArguments(bundle);
                return ResultActivity.this.abnormalFragment;
            }
            if (position == 1) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("init_data_type", ResultActivity.this.initDataType);
                bundle2.putSerializable("optimized_data_result", ResultActivity.this.optimizedList);
                ResultActivity.this.optimizedFragment = new OptimizedFragment();
                ResultActivity.this.optimizedFragment.setArguments(bundle2);
                return ResultActivity.this.optimizedFragment;
            }
            if (position == 2) {
                Logger.debug("ResultActivity", String.format("detectResultList4:%s", new Gson().toJson(ResultActivity.this.notDetectList)));
                Bundle bundle3 = new Bundle();
                // detect_type is the page position, 2 here and 3 for normal; apart from the list
                // key, it is the one value that tells the two DetectListFragment pages apart.
                bundle3.putInt("detect_type", position);
                bundle3.putInt("init_data_type", ResultActivity.this.initDataType);
                bundle3.putSerializable("not_detect", ResultActivity.this.notDetectList);
                ResultActivity.this.notDetectFragment = new DetectListFragment();
                ResultActivity.this.notDetectFragment.setArguments(bundle3);
                return ResultActivity.this.notDetectFragment;
            }
            if (position != 3) {
                return null;
            }
            Bundle bundle4 = new Bundle();
            bundle4.putInt("detect_type", position);
            bundle4.putInt("init_data_type", ResultActivity.this.initDataType);
            bundle4.putSerializable("normal_result", ResultActivity.this.normalList);
            ResultActivity.this.normalFragment = new DetectListFragment();
            ResultActivity.this.normalFragment.setArguments(bundle4);
            return ResultActivity.this.normalFragment;
        }
    }

    /**
     * Non-empty types overwrite the stored ones, so later calls with empty strings keep earlier
     * values; items are appended on each call and may repeat.
     */
    @Override
    public void onResultsReady(String abnormalType, String optimizedType, String notDetectedType, String normalType, List<DetectTypeBean> items) {
        if (!TextUtils.isEmpty(abnormalType)) {
            this.resultTypeFirst = abnormalType;
        }
        if (!TextUtils.isEmpty(optimizedType)) {
            this.resultTypeFourth = optimizedType;
        }
        if (!TextUtils.isEmpty(notDetectedType)) {
            this.resultTypeSecond = notDetectedType;
        }
        if (!TextUtils.isEmpty(normalType)) {
            this.resultTypeThird = normalType;
        }
        this.detectTypeList.addAll(items);
    }
}
