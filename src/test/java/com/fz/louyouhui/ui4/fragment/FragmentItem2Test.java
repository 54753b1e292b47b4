/*
 * Tests the offices tab. open signs a user in to building 10, hosts FragmentItem2 in a bare
 * FragmentActivity through commitNow and returns the host; SameBuildingActivityTest reuses it. The
 * test reads the companies from the adapter wrapped by the list's header adapter. It then loads a
 * second page by calling onLoadMore directly, and checks that a company row starts
 * OfficeDetailActivity with that company's id and name.
 */
package com.fz.louyouhui.ui4.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.ui4.OfficeDetailActivity;
import com.fz.louyouhui.ui4.elements.IndexOfficeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentItem2Test {

    /** The offices tab in a plain host activity, for the seeded user signed in to building 10. */
    public static FragmentActivity open(String user) {
        Feeds.signIn(user, "10", "湘江中心大厦");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentItem2()).commitNow();
        return host;
    }

    @Test
    public void listsTheBuildingsCompaniesPageByPageAndOpensOne() {
        StandInServer.requireRunning();
        FragmentActivity host = open("1");
        ListView list = (ListView) host.findViewById(R.id.office_info_list);
        // The list's adapter is a HeaderViewListAdapter; the wrapped adapter counts only
        // companies, so the 10 below excludes the header row.
        ListAdapter companies = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandInServer.await(() -> companies.getCount() > 0);
        assertEquals(10, companies.getCount());
        assertEquals("湘江科技有限公司", ((IndexOfficeData) companies.getItem(0)).getCompany_name());

        ((FragmentItem2) host.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        StandInServer.await(() -> companies.getCount() > 10);
        assertEquals(11, companies.getCount());
        assertEquals("青禾健康管理", ((IndexOfficeData) companies.getItem(10)).getCompany_name());

        // Row 0 is the list's pull header, so the first company is at 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OfficeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("company_id"));
        assertEquals("湘江科技有限公司", detail.getStringExtra("company_name"));
    }
}
