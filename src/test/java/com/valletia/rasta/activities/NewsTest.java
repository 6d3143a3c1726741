/*
 * Tests the news and events screen. It is reached from a dashboard tile after a permission answer.
 * The list is filtered by the time spinner, an item opens its detail, the detail's picture opens
 * full screen, and the Urdu fields show after the language is changed. select is the shared step:
 * it sets the spinner position, idles the main looper so the filter runs, and returns every row's
 * title. The second test hands a used row back to the adapter's getView and checks that the row is
 * cleared for an item that has no Urdu text.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static android.os.Looper.getMainLooper;
import static com.valletia.rasta.activities.FeedbackComplaintTest.row;
import static com.valletia.rasta.activities.FeedbackComplaintTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: news and events of my district, their detail in my language, and a picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Each title is followed by a semicolon, so two rows read "A;B;" and an empty list reads "".
     * One string comparison therefore checks both order and count.
     */
    static String select(NewsAndEventsActivity news, int position) {
        ((Spinner) news.findViewById(R.id.spinnerEventsTime)).setSelection(position);
        // Idling lets the selection listener, and any list update it causes, run before the rows
        // are read; otherwise the previous filter could still show.
        shadowOf(getMainLooper()).idle();
        ListView list = news.findViewById(R.id.listView);
        StringBuilder titles = new StringBuilder();
        // The loop reads getCount at each step and reads every row through
        // FeedbackComplaintTest.row.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.append(row(list, i, R.id.txtTitle)).append(';');
        return titles.toString();
    }

    @Test
    public void newsListFiltersAndOpensDetailAndPicture() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        click(drawer.findViewById(R.id.LL9));
        ShadowActivity.PermissionsRequest request = shadowOf(drawer).getLastRequestedPermission();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is answered as granted in the order it was requested.
        drawer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        NewsAndEventsActivity news = Robolectric.buildActivity(NewsAndEventsActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        Jobs.idleUntil(() -> news.findViewById(R.id.listView).isShown());
        // Position 0 must list both items, newest first, while positions 1 and 2 each keep one.
        assertEquals("Road safety week starts;New licence centre opens;", select(news, 0));
        assertEquals("Road safety week starts;", select(news, 1));
        assertEquals("New licence centre opens;", select(news, 2));
        // Resets the filter to position 0 so that clicking item 0 opens the road safety item.
        select(news, 0);
        shadowOf((ListView) news.findViewById(R.id.listView)).performItemClick(0);
        Intent detail = shadowOf(news).getNextStartedActivity();

        NewsAndEventsDetailActivity item = Robolectric.buildActivity(NewsAndEventsDetailActivity.class, detail).setup().get();
        assertEquals("Road safety week starts", ((TextView) item.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Traffic police begin a week of road safety talks in schools.", ((TextView) item.findViewById(R.id.txtDesc)).getText().toString());
        LinearLayout files = item.findViewById(R.id.llFiles);
        // The detail screen shows two file views; the one checked is the second, whose URL the
        // full-screen intent later carries.
        assertEquals(2, files.getChildCount());
        ImageView picture = files.getChildAt(1).findViewById(R.id.imgFile);
        // The picture loads asynchronously, and a BitmapDrawable in the ImageView marks that it
        // has arrived.
        Jobs.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        picture.performClick();
        Intent full = shadowOf(item).getNextStartedActivity();
        // The URL is also the assertion message, so a failure shows the actual value carried under
        // "url".
        assertTrue(full.getStringExtra("url"), full.getStringExtra("url").endsWith("/files/news-1b.png"));
        FullImageActivity image = Robolectric.buildActivity(FullImageActivity.class, full).setup().get();
        ImageView shown = image.findViewById(R.id.imageView);
        Jobs.idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable);

        // The same item in Urdu.
        AppSession.put(item, item.getString(R.string.language), item.getString(R.string.urdu));
        // The screen is rebuilt from the same detail intent after Urdu is stored, so only the
        // language setting decides which fields show.
        item = Robolectric.buildActivity(NewsAndEventsDetailActivity.class, detail).setup().get();
        assertEquals("روڈ سیفٹی ہفتہ", ((TextView) item.findViewById(R.id.txtTitleUrdu)).getText().toString());
        assertTrue(item.findViewById(R.id.txtTitleUrdu).isShown());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnTitleAndDate() {
        Jobs.startServer();
        Context context = Jobs.signIn();
        Jobs.locate(31.52, 74.35);
        AppSession.put(context, context.getString(R.string.language), context.getString(R.string.urdu));
        NewsAndEventsActivity news = Robolectric.buildActivity(NewsAndEventsActivity.class).setup().get();
        ListView list = news.findViewById(R.id.listView);
        Jobs.idleUntil(list::isShown);
        // The first item's row, handed back on a scroll for the older item, which has no Urdu title or date.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.txtTitleUrdu)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.txtDateTimeUrdu)).getText().toString());
    }
}
