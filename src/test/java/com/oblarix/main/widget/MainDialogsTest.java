/*
 * Exercises the MainDialogs factory methods on a logged-in MainActivity. The test itself is the
 * account, add-account and call-type listener, and every callback appends a marker to mGot. Each
 * test then compares mGot with the expected callbacks in order. Helpers idle the main looper
 * before reading the latest dialog or a list row, so pending show and layout work has run.
 */
package com.oblarix.main.widget;

import static com.oblarix.TestSupport.*;
import static com.oblarix.main.widget.MainDialogs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.main.R;
import com.oblarix.main.activity.MainActivity;
import com.oblarix.main.bean.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest implements AccountListener, AddAccountListener, OnChooseCallTypeListener {

    private MainActivity mMain;
    private final List<Object> mGot = new ArrayList<>();

    public void itemCheck(CashAccountBean bean) {
        mGot.add("check " + bean.getId());
    }

    public void addAccount() {
        mGot.add("add");
    }

    public void delAccount(CashAccountBean bean) {
        mGot.add("del " + bean.getId());
    }

    public void addAccount(int type, String num, String name, String bank) {
        mGot.add(type + "|" + num + "|" + name + "|" + bank);
    }

    public void callType(int type) {
        mGot.add(type);
    }

    public void toCharge() {
        mGot.add("charge");
    }

    @Before
    public void setUp() {
        login(newPhone());
        mMain = started(MainActivity.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latest() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
        return d;
    }

    private static View row(Dialog d, int position) {
        idle();
        return ((RecyclerView) d.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void chooseAccountChecksDeletesAndAdds() {
        // Three local accounts. Index 1 (m2) is then removed only from the server copy, so
        // deleting m2 is refused as missing.
        JSONArray accounts = JSON.parseArray("[{id:'m1'},{id:'m2'},{id:'m3'}]");
        List<CashAccountBean> list = accounts.toJavaList(CashAccountBean.class);
        accounts.remove(1);
        server().users.get(CommonAppConfig.getInstance().getUid()).put("cash_accounts", accounts);
        // "M2" differs from the id m2 only in case, yet row 1 is expected to show as checked.
        showChooseAccountDialog(mMain, null, list, "M2", this);
        Dialog d = latest();
        assertEquals(View.VISIBLE, row(d, 1).findViewById(R.id.check).getVisibility());
        // checked but gone from the server: its message, the row stays
        row(d, 1).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> "账户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Checking row 2 makes m3 the checked account before it is deleted.
        row(d, 2).performClick();
        row(d, 2).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> mGot.size() == 1);
        // the first is checked now, and deleted next
        row(d, 0).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> mGot.size() == 2);
        // The row count is taken after the two deletions succeed.
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Finishing reports the account still checked, m2, and closes the dialog.
        assertFalse(click(d, R.id.tv_finish).isShowing());

        showChooseAccountDialog(mMain, null, list, "m1", this);
        d = latest();
        // Position 3, after the three accounts, is the add row; tapping it calls addAccount() and
        // closes the dialog.
        row(d, 3).performClick();
        assertFalse(d.isShowing());
        assertEquals(asList("del m3", "del m1", "check m2", "add"), mGot);
    }

    /**
     * Fields fill et_one, et_two and et_three in order; any missing fields stay empty.
     */
    private Dialog add(int kind, String... fields) {
        showAddAccountDialog(mMain, null, this);
        Dialog d = click(latest(), kind);
        int[] ids = {R.id.et_one, R.id.et_two, R.id.et_three};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) d.findViewById(ids[i])).setText(fields[i]);
        }
        // The callback string is type, number, name and bank joined by "|", with empty parts left
        // empty.
        return click(d, R.id.tv_finish);
    }

    @Test
    public void addAccountPerType() {
        Dialog d = add(R.id.alipay, "a@x.cn");
        assertEquals(mMain.getString(R.string.input_alipay_account_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_two)).setText("张三");
        click(d, R.id.tv_finish);
        // For WeChat, field two is hidden and only the account is sent.
        assertEquals(View.INVISIBLE, add(R.id.wx, "wx1").findViewById(R.id.two).getVisibility());
        // For a bank, et_one is the bank name, so the fields go back as "3|6222|李四|工行".
        assertFalse(add(R.id.bank, "工行", "6222", "李四").isShowing());
        assertEquals(asList("1|a@x.cn|张三|", "2|wx1||", "3|6222|李四|工行"), mGot);
    }

    private Dialog price(boolean voice) {
        showCallPriceDialog(mMain, "100", "20", "30", voice, true, "金币/分钟", this);
        return latest();
    }

    @Test
    public void callPriceGetLinkAndPurchaseTips() {
        // Per the assertion below, the voice button calls callType(2) and the video button calls
        // callType(1).
        Dialog d = price(true);
        assertEquals("20金币/分钟", ((TextView) d.findViewById(R.id.price_voice)).getText().toString());
        assertEquals("30金币/分钟", ((TextView) d.findViewById(R.id.price_video)).getText().toString());
        click(d, R.id.btn_voice);
        click(price(true), R.id.btn_video);
        d = price(false);
        // With voice set to false, the voice button is hidden; charge calls toCharge.
        assertEquals(View.GONE, d.findViewById(R.id.btn_voice).getVisibility());
        click(d, R.id.btn_charge);
        for (int id : new int[]{R.id.btn_confirm, R.id.btn_charge}) {
            // Confirm passes the last argument, 7, to callType, and the charge button calls
            // toCharge.
            showGetLinkDialog(mMain, "链接", "100", "5", "金币", 7, this);
            click(latest(), id);
        }
        for (int id : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            showPurchaseTipsDialog(mMain, (dialog, content) -> mGot.add("tips"));
            // Both buttons close the tips dialog, but only confirm calls the callback, so a single
            // "tips" is expected.
            assertFalse(click(latest(), id).isShowing());
        }
        assertEquals(asList(2, 1, "charge", 7, "charge", "tips"), mGot);
    }

    @Test
    public void recodeTypeConfirmsTheCheckedCell() {
        List<RecodeType> types = asList(new RecodeType("全部"), new RecodeType("收入"));
        showRecodeTypeDialog(mMain, types, null, mGot::add);
        Dialog d = latest();
        RecyclerView.LayoutManager cells = ((RecyclerView) d.findViewById(R.id.list)).getLayoutManager();
        // With no selection passed, the first cell starts checked.
        assertEquals(View.VISIBLE, cells.findViewByPosition(0).findViewById(R.id.check).getVisibility());
        cells.findViewByPosition(1).performClick();
        click(d, R.id.btn_confirm);
        assertEquals(asList(types.get(1)), mGot);
    }

    private static Calendar month(int y, int m) {
        // Takes a 1-based month: month(2022, 8) is 1 August 2022, since Calendar months start at
        // 0.
        return new GregorianCalendar(y, m - 1, 1);
    }

    @Test
    public void dateAnswersYearAndMonth() {
        showChooseDateOptionsDialog(mMain, "月份", month(2020, 5), month(2019, 1), month(2024, 12), (date, v) -> mGot.add(date));
        Dialog d = latest();
        assertEquals("月份", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.day).getVisibility());
        ((NumberPicker) d.findViewById(R.id.year)).setValue(2022);
        ((NumberPicker) d.findViewById(R.id.month)).setValue(8);
        // Year 2022 and month picker value 8 must answer 1 August 2022, matching month(2022, 8).
        assertFalse(click(d, R.id.tv_finish).isShowing());
        assertEquals(asList(month(2022, 8).getTime()), mGot);
    }

    @Test
    public void scrollOffsetTransformerLiftsEachPage() {
        View page = new View(mMain);
        new ScrollOffsetTransformer().transformPage(page, 0.5f);
        // A page at position 0.5 is expected to move up by exactly 50 dp.
        assertEquals(-DpUtil.dp2px(50), page.getTranslationY(), 0);
    }
}
