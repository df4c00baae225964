package com.oblarix.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.oblarix.main.widget.MainDialogs.*;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblarix.TestSupport;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.main.R;
import com.oblarix.main.activity.MainActivity;
import com.oblarix.main.bean.CashAccountBean;
import com.oblarix.main.bean.RecodeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    private MainActivity mMain;
    private final List<Object> mGot = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.login(TestSupport.newPhone());
        mMain = TestSupport.started(MainActivity.class);
    }

    private static Dialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static View row(Dialog d, int position) {
        return ((RecyclerView) d.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void chooseAccountChecksDeletesAndAdds() {
        JSONArray accounts = JSON.parseArray("[{id:'1',type:1,account:'a@x.cn',name:'张三'},"
                + "{id:'2',type:2,account:'wx2',name:''},{id:'3',type:3,account:'6222',name:'李四',bank:'工行'}]");
        TestSupport.server().users.get(CommonAppConfig.getInstance().getUid()).put("cash_accounts", accounts);
        List<CashAccountBean> list = accounts.toJavaList(CashAccountBean.class);
        AccountListener listener = new AccountListener() {
            public void itemCheck(CashAccountBean bean) {
                mGot.add("check " + bean.getId());
            }

            public void addAccount() {
                mGot.add("add");
            }

            public void delAccount(CashAccountBean bean) {
                mGot.add("del " + bean.getId());
            }
        };
        showChooseAccountDialog(mMain, null, list, "3", listener);
        Dialog d = latest();
        assertEquals(View.VISIBLE, row(d, 2).findViewById(R.id.check).getVisibility());
        row(d, 0).performClick();
        click(d, R.id.tv_finish);
        assertFalse(d.isShowing());

        showChooseAccountDialog(mMain, null, list, "2", listener);
        d = latest();
        row(d, 1).findViewById(R.id.btn_delete).performClick();
        TestSupport.waitUntil(() -> mGot.size() == 2);
        assertEquals(Arrays.asList("check 1", "del 2"), mGot);
        assertEquals(2, accounts.size());
        assertEquals("3", accounts.getJSONObject(1).getString("id"));
        assertEquals(3, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // gone from the server: its message, the row stays
        showChooseAccountDialog(mMain, null, list, "2", listener);
        d = latest();
        row(d, 1).findViewById(R.id.btn_delete).performClick();
        TestSupport.waitUntil(() -> "账户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        row(d, 3).performClick();
        assertEquals(Arrays.asList("check 1", "del 2", "add"), mGot);
        assertFalse(d.isShowing());
    }

    @Test
    public void addAccountPerType() {
        AddAccountListener listener = (type, num, name, bank) -> mGot.add(type + "|" + num + "|" + name + "|" + bank);
        showAddAccountDialog(mMain, null, listener);
        Dialog d = latest();
        type(d, R.id.et_one, "a@x.cn");
        click(d, R.id.tv_finish);
        assertEquals(mMain.getString(R.string.input_alipay_account_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type(d, R.id.et_two, "张三");
        click(d, R.id.tv_finish);

        showAddAccountDialog(mMain, null, listener);
        d = click(latest(), R.id.wx);
        assertEquals(View.INVISIBLE, d.findViewById(R.id.two).getVisibility());
        type(d, R.id.et_one, "wx1");
        click(d, R.id.tv_finish);

        showAddAccountDialog(mMain, null, listener);
        d = click(latest(), R.id.bank);
        type(d, R.id.et_one, "工行");
        type(d, R.id.et_two, "6222");
        type(d, R.id.et_three, "李四");
        click(d, R.id.tv_finish);
        assertEquals(Arrays.asList("1|a@x.cn|张三|", "2|wx1||", "3|6222|李四|工行"), mGot);
        assertFalse(d.isShowing());
    }

    @Test
    public void callPriceGetLinkAndPurchaseTips() {
        OnChooseCallTypeListener listener = new OnChooseCallTypeListener() {
            public void callType(int type) {
                mGot.add(type);
            }

            public void toCharge() {
                mGot.add("charge");
            }
        };
        String unit = "金币/分钟";
        showCallPriceDialog(mMain, "100", "20", "30", true, true, unit, listener);
        Dialog d = latest();
        assertEquals("20金币/分钟", ((TextView) d.findViewById(R.id.price_voice)).getText().toString());
        assertEquals("30金币/分钟", ((TextView) d.findViewById(R.id.price_video)).getText().toString());
        click(d, R.id.btn_voice);
        showCallPriceDialog(mMain, "100", "20", "30", true, true, unit, listener);
        click(latest(), R.id.btn_video);
        showCallPriceDialog(mMain, "100", "20", "30", false, true, unit, listener);
        d = latest();
        assertEquals(View.GONE, d.findViewById(R.id.btn_voice).getVisibility());
        click(d, R.id.btn_charge);

        showGetLinkDialog(mMain, "链接", "100", "5", "金币", 7, listener);
        click(latest(), R.id.btn_confirm);
        showGetLinkDialog(mMain, "链接", "100", "5", "金币", 7, listener);
        click(latest(), R.id.btn_charge);
        assertEquals(Arrays.asList(2, 1, "charge", 7, "charge"), mGot);

        showPurchaseTipsDialog(mMain, (dialog, content) -> mGot.add("tips"));
        assertFalse(click(latest(), R.id.btn_cancel).isShowing());
        showPurchaseTipsDialog(mMain, (dialog, content) -> mGot.add("tips"));
        click(latest(), R.id.btn_confirm);
        assertEquals(Arrays.asList(2, 1, "charge", 7, "charge", "tips"), mGot);
    }

    @Test
    public void recodeTypeConfirmsTheCheckedCell() {
        List<RecodeType> types = Arrays.asList(new RecodeType("全部"), new RecodeType("收入"), new RecodeType("支出"));
        showRecodeTypeDialog(mMain, types, null, mGot::add);
        Dialog d = latest();
        RecyclerView grid = d.findViewById(R.id.list);
        RecyclerView.LayoutManager cells = grid.getLayoutManager();
        assertEquals(View.VISIBLE, cells.findViewByPosition(0).findViewById(R.id.check).getVisibility());
        cells.findViewByPosition(2).performClick();
        click(d, R.id.btn_confirm);
        assertEquals(Arrays.asList(types.get(2)), mGot);
    }

    private static Calendar month(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c;
    }

    @Test
    public void dateAnswersYearAndMonth() {
        showChooseDateOptionsDialog(mMain, "月份", month(2020, 5), month(2019, 1), month(2024, 12), (date, v) -> mGot.add(date));
        Dialog d = latest();
        assertEquals("月份", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.day).getVisibility());
        ((NumberPicker) d.findViewById(R.id.year)).setValue(2022);
        ((NumberPicker) d.findViewById(R.id.month)).setValue(8);
        assertFalse(click(d, R.id.tv_finish).isShowing());
        assertEquals(Arrays.asList(month(2022, 8).getTime()), mGot);
    }

    @Test
    public void scrollOffsetTransformerLiftsEachPage() {
        ViewPager pager = new ViewPager(mMain);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(mMain);
                container.addView(page);
                return page;
            }
        });
        pager.setPageTransformer(false, new ScrollOffsetTransformer());
        mMain.addContentView(pager, new ViewGroup.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(-DpUtil.dp2px(50), pager.getChildAt(i).getTranslationY(), 0);
        }
    }
}
