/*
 * Switches the bottom tabs of the main screen: each tab view gets an integer tag, and one shared
 * click listener passes that tag to setTabSelection, which onNewIntent also calls with an "index"
 * extra. setTabSelection clears every tab highlight, hides every fragment created so far, then
 * highlights the chosen tab and either adds its fragment on first use or shows the existing one,
 * all in one transaction. Fragments are kept in fields and reused, so a tab keeps its state across
 * switches. Tag 2 calls onBackAction instead of showing a fragment, and the back key goes to
 * onBackAction too.
 */
package com.fz.louyouhui.ui2.home;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.BaseActivity;

/**
 * Bottom-tab host. Each of the six tab buttons carries its position as a view tag (0 home, 1
 * merchant, 2 close, 3 mine, 4 lwh, 5 the older home with the discounts). setTabSelection keeps at most one content fragment visible in
 * R.id.id_content.
 */
public class MainFragmentActivity extends BaseActivity {

    /**
     * Set in registerComponent; setTabSelection begins a transaction on it, so no tab may be
     * selected before registerComponent has run.
     */
    private FragmentManager fragmentManager;
    /**
     * Each fragment field stays null until its tab is first selected; hideFragments and
     * setTabSelection test for null to tell "never added" from "added and now hidden".
     */
    private TabHome2Fragment mHome2Fragment;
    private TabMineFragment mMineFragment;
    private TabCloseFragment mCloseFragment;
    private TabMechantFragment mMerchantFragment;
    private TabLwhFragment mLwhFragment;
    private TabHomeFragment mHomeFragment;

    /**
     * Each container holds an ImageButton and a TextView that resetBtn and setTabSelection look up
     * by id on every call.
     */
    private LinearLayout mTabBtnHome;
    private LinearLayout mTabBtnMerchant;
    private LinearLayout mTabBtnClose;
    private LinearLayout mTabBtnMine;
    private LinearLayout mTabBtnLwh;

    /**
     * Holds the last value passed to setTabSelection. It is written before the switch, so an
     * unhandled value such as 7 is stored as well.
     */
    public int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen2_main);
        // Wires the tab views and then selects tab 0, so the first fragment appears as soon as the
        // activity is created.
        registerComponent();
    }

    @Override
    protected void onBackAction() {
        // Delegates to the int overload with -1; both the back key and the tab with tag 2 end up
        // here.
        onBackAction(-1);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish-on-back does not run from here;
        // what back does is left to onBackAction.
        onBackAction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With no "index" extra the default 2 is used, so such an intent takes the close branch
        // and runs onBackAction; an extra of 3 shows the mine tab instead.
        int index = intent.getIntExtra("index", 2);
        setTabSelection(index);
    }

    @TargetApi(11)
    private void registerComponent() {
        fragmentManager = getFragmentManager();
        mTabBtnHome = (LinearLayout) findViewById(R.id.id_tab_bottom_home);
        // The tags are boxed Integers, which the shared listener unboxes back into the index
        // passed to setTabSelection.
        mTabBtnHome.setTag(0);
        mTabBtnHome.setOnClickListener(listener);
        mTabBtnMerchant = (LinearLayout) findViewById(R.id.id_tab_bottom_merchant);
        mTabBtnMerchant.setTag(1);
        mTabBtnMerchant.setOnClickListener(listener);
        mTabBtnClose = (LinearLayout) findViewById(R.id.id_tab_bottom_close);
        mTabBtnClose.setTag(2);
        mTabBtnClose.setOnClickListener(listener);
        mTabBtnMine = (LinearLayout) findViewById(R.id.id_tab_bottom_mine);
        mTabBtnMine.setTag(3);
        mTabBtnMine.setOnClickListener(listener);
        mTabBtnLwh = (LinearLayout) findViewById(R.id.id_tab_bottom_lwh);
        mTabBtnLwh.setTag(4);
        mTabBtnLwh.setOnClickListener(listener);
        // The discount view has no field and resetBtn never touches it, so its look does not
        // change when it is selected.
        findViewById(R.id.id_tab_bottom_discount).setTag(5);
        findViewById(R.id.id_tab_bottom_discount).setOnClickListener(listener);
        // Must stay last: resetBtn dereferences all five tab fields and the transaction needs
        // fragmentManager, both assigned above.
        setTabSelection(0);
    }

    @TargetApi(11)
    private void setTabSelection(int index) {
        // 每次选中之前先清除掉上次的选中状态
        resetBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        this.index = index;
        switch (index) {
            case 0:
                // 当点击了首页tab时，改变控件的图片和文字颜色
                ImageButton btnHome = (ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home);
                btnHome.setImageResource(R.mipmap.ic_home_p);
                TextView textHome = (TextView) mTabBtnHome.findViewById(R.id.text_tab_bottom_home);
                textHome.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                // The add or show is queued after hideFragments in the same transaction, so on
                // commit only this fragment is visible. A second visit finds the field set and
                // shows the same instance.
                if (mHome2Fragment == null) {
                    // 如果Home2Fragment为空，则创建一个并添加到界面上
                    mHome2Fragment = new TabHome2Fragment();
                    transaction.add(R.id.id_content, mHome2Fragment);

                } else {
                    // 如果Home2Fragment不为空，则直接将它显示出来
                    transaction.show(mHome2Fragment);
                }
                break;
            case 1:
                // 当点击了商家tab时，改变控件的图片和文字颜色
                ImageButton btnMerchant = (ImageButton) mTabBtnMerchant.findViewById(R.id.btn_tab_bottom_merchant);
                btnMerchant.setImageResource(R.mipmap.ic_shop_p);
                TextView textMerchant = (TextView) mTabBtnMerchant.findViewById(R.id.text_tab_bottom_merchant);
                textMerchant.setTextColor(getResources().getColor(R.color.tab_label_focus_color));

                if (mMerchantFragment == null) {
                    // 如果MerchantFragment为空，则创建一个并添加到界面上
                    mMerchantFragment = new TabMechantFragment();
                    transaction.add(R.id.id_content, mMerchantFragment);
                } else {
                    // 如果MerchantFragment不为空，则直接将它显示出来
                    transaction.show(mMerchantFragment);
                }
                break;
            case 2:
                // 当点击了退出tab时，改变控件的图片和文字颜色并退出
                ImageButton btnClose = (ImageButton) mTabBtnClose.findViewById(R.id.btn_tab_bottom_close);
                btnClose.setImageResource(R.mipmap.ic_close_p);
                TextView textClose = (TextView) mTabBtnClose.findViewById(R.id.text_tab_bottom_close);
                textClose.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                // No fragment is added or shown here, so after commit every fragment is hidden.
                // onBackAction runs before the transaction is committed.
                onBackAction();
                break;
            case 3:
                // 当点击了我的tab时，改变控件的图片和文字颜色
                ImageButton btnMine = (ImageButton) mTabBtnMine.findViewById(R.id.btn_tab_bottom_mine);
                btnMine.setImageResource(R.mipmap.ic_mine_p);
                TextView textMine = (TextView) mTabBtnMine.findViewById(R.id.text_tab_bottom_mine);
                textMine.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                if (null == (mMineFragment)) {
                    mMineFragment = new TabMineFragment();
                    transaction.add(R.id.id_content, mMineFragment);
                } else {
                    // 如果MineFragment不为空，则直接将它显示出来
                    transaction.show(mMineFragment);
                }
                break;
            case 4:
                // 当点击了Lwh tab时，改变控件的图片和文字颜色
                ImageButton btnLwh = (ImageButton) mTabBtnLwh.findViewById(R.id.btn_tab_bottom_lwh);
                btnLwh.setImageResource(R.mipmap.ic_lwh_p);
                TextView textLwh = (TextView) mTabBtnLwh.findViewById(R.id.text_tab_bottom_lwh);
                textLwh.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                if (null == (mLwhFragment)) {
                    mLwhFragment = new TabLwhFragment();
                    transaction.add(R.id.id_content, mLwhFragment);
                } else {
                    // 如果LwhFragment不为空，则直接将它显示出来
                    transaction.show(mLwhFragment);
                }
                break;
            // No tab is highlighted for this case, because resetBtn already cleared all five and
            // nothing re-highlights one.
            case 5:
                if (null == (mHomeFragment)) {
                    mHomeFragment = new TabHomeFragment();
                    transaction.add(R.id.id_content, mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            // Any other value leaves all highlights cleared and all fragments hidden, and still
            // commits.
            default:
                break;
        }
        // The single commit applies the hides and the add or show together.
        transaction.commit();
    }

    /**
     * Puts all five tabs back to their normal icon and label color; every tab field must already
     * be assigned, or this throws.
     */
    private void resetBtn() {
        // 清除上次的选中状态
        ImageButton btnHome = (ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home);
        btnHome.setImageResource(R.mipmap.ic_home_n);
        TextView textHome = (TextView) mTabBtnHome.findViewById(R.id.text_tab_bottom_home);
        textHome.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btnMerchant = (ImageButton) mTabBtnMerchant.findViewById(R.id.btn_tab_bottom_merchant);
        btnMerchant.setImageResource(R.mipmap.ic_shop_n);
        TextView textMerchant = (TextView) mTabBtnMerchant.findViewById(R.id.text_tab_bottom_merchant);
        textMerchant.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btnClose = (ImageButton) mTabBtnClose.findViewById(R.id.btn_tab_bottom_close);
        btnClose.setImageResource(R.mipmap.ic_close_n);
        TextView textClose = (TextView) mTabBtnClose.findViewById(R.id.text_tab_bottom_close);
        textClose.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btnMine = (ImageButton) mTabBtnMine.findViewById(R.id.btn_tab_bottom_mine);
        btnMine.setImageResource(R.mipmap.ic_mine_n);
        TextView textMine = (TextView) mTabBtnMine.findViewById(R.id.text_tab_bottom_mine);
        textMine.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btnLwh = (ImageButton) mTabBtnLwh.findViewById(R.id.btn_tab_bottom_lwh);
        btnLwh.setImageResource(R.mipmap.ic_lwh_n);
        TextView textlwh = (TextView) mTabBtnLwh.findViewById(R.id.text_tab_bottom_lwh);
        textlwh.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    @TargetApi(11)
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that have been created are hidden; a null field means that tab has never
        // been added to the container.
        if (mHome2Fragment != null) {
            transaction.hide(mHome2Fragment);
        }
        if (mMerchantFragment != null) {
            transaction.hide(mMerchantFragment);
        }
        if (mCloseFragment != null) {
            transaction.hide(mCloseFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
        if (mLwhFragment != null) {
            transaction.hide(mLwhFragment);
        }
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, so it is non-null when
     * registerComponent attaches it. The cast unboxes the Integer tag; it is attached only to
     * views that registerComponent has just tagged.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            setTabSelection(index);
        }
    };
}
