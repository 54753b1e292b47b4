/*
 * Shows the current user's team members in a swipe list loaded from the server, and lets a user
 * flagged as 楼主 in the application add, edit and delete members. onCreate builds the header, wires
 * the list and the add view, then calls request(), and every network answer comes back through
 * onNetworkAction keyed by command number. Adding and editing both open AddMemberActivity and hand
 * it a FromType value, plus the chosen member when editing, through the shared Session map. A
 * returned result code of 201 or 202 reloads the list, and so does a successful delete (command
 * 1303), instead of removing the row locally.
 */
package com.fz.louyouhui.ui3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements3.MyTeamElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response3.IsDistributionResponse;
import com.fz.louyouhui.response.response3.MemberListResponse;
import com.fz.louyouhui.ui2.view.SwipeMenu;
import com.fz.louyouhui.ui2.view.SwipeMenuCreator;
import com.fz.louyouhui.ui2.view.SwipeMenuItem;
import com.fz.louyouhui.ui2.view.SwipeMenuListView;
import com.fz.louyouhui.ui3.adapter3.MyTeamAdapter;
import com.fz.louyouhui.utils.Session;

/**
 * 我的团队
 */
public class MyTeamActivity extends YNavigationActivity {
    private SwipeMenuListView listTeam;
    private MyTeamAdapter myTeamAdapter;
    private View addView;
    /**
     * Set just before AddMemberActivity starts and copied into Session under "FromType": 0 when
     * opened from the add view, 1 from an item's edit icon.
     */
    private int FromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen3_my_team);
        registerHeadComponent();
        setHeadTitle("我的团队");

        registerComponent();
        request();
    }

    private void registerComponent() {
        listTeam = (SwipeMenuListView) findViewById(R.id.list_team);
        // The adapter gets listen, so each row's edit icon calls back here with its MyTeamElement
        // as the view tag.
        myTeamAdapter = new MyTeamAdapter(this, listen);
        listTeam.setAdapter(myTeamAdapter);
        // The swipe-to-delete menu is only created for the 楼主 role; other users get a plain list
        // with no menu.
        if (LyhApplication.getInstance().isIsLouZhu()) {
            /**
             * 创建 侧滑菜单
             */
            SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(MyTeamActivity.this);
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // 90 dp is converted to pixels for the current screen, e.g. 180 px at density
                    // 2.0.
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setIcon(R.mipmap.ic_delete);
                    menu.addMenuItem(deleteItem);
                }
            };
            listTeam.setMenuCreator(menuCreator);

            listTeam.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Index 0 is the only menu item, the delete button added by the creator above.
                    switch (index) {
                        case 0:
                            final MyTeamElement myTeamEl = (MyTeamElement) myTeamAdapter.getItem(position);
                            // Sends the tapped member's reg_id; the row stays on screen until the
                            // 1303 answer reloads the list.
                            ConnectionManager.getInstance().requestDelMember(LyhApplication.getInstance().getCurrentSession(), myTeamEl.getReg_id(),
                                    LyhApplication.getInstance().getCurrentUserID(), true, MyTeamActivity.this);
                            break;
                    }
                }
            });
            listTeam.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int position) {
                }

                @Override
                public void onSwipeEnd(int position) {
                }
            });
        }
        addView = findViewById(R.id.layout3_add_team);
        addView.setOnClickListener(listener);

        // The add view follows the same role check as the swipe menu.
        if (LyhApplication.getInstance().isIsLouZhu()) {
            addView.setVisibility(View.VISIBLE);
        } else {
            addView.setVisibility(View.GONE);
        }
    }

    private int dp2px(int dp) {
        // applyDimension multiplies by the display density, so dp2px(90) gives 270 at density 3.0;
        // the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void request() {
        // The list is scoped by the current session, region and user; the answer arrives as
        // command 1300.
        ConnectionManager.getInstance().requestMemberList(LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentRegionid(), LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FromType = 0;
            // Session carries the mode to AddMemberActivity; 201 is the request code used for
            // adding.
            Session.getSession().put("FromType", FromType);
            startActivityForResult(AddMemberActivity.class, 201);
        }
    };

    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyTeamElement myTeamEl = (MyTeamElement) v.getTag();
            switch (v.getId()) {
                case R.id.item3_img_edit:
                    FromType = 1;
                    Session.getSession().put("FromType", FromType);
                    // The edited member travels through Session as well, alongside FromType 1.
                    Session.getSession().put("myTeamEl", myTeamEl);
                    startActivityForResult(AddMemberActivity.class, 202);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, so the reload runs whenever AddMemberActivity finishes with
        // result 201 or 202, whichever request opened it.
        if (resultCode == 201) {
            request();
        } else if (resultCode == 202) {
            request();
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 1300) {/* 获取团队列表 */
            MemberListResponse resp = (MemberListResponse) response;
            if (resp.flag == 0) {
                // A null or empty member array leaves the adapter's previous rows in place.
                if (resp.myTeamArr != null && resp.myTeamArr.size() > 0) {
                    myTeamAdapter.setMyTeamArr(resp.myTeamArr);
                }
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 1303) {/* 删除团队成员 */
            IsDistributionResponse resp = (IsDistributionResponse) response;
            if (resp.flag == 0) {
                request();
            } else {
                showToast(resp.msg);
            }
        }
    }
}
