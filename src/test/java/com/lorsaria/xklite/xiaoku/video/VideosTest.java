/*
 * Robolectric tests of the video page of the Xiaoku tab, reached through the video tab button. One
 * test adds a video through the server's vedio/add call and checks that a pull to refresh lists it
 * by name. The other runs in the try mode and checks that the play button hands the demo video's
 * URL to an ACTION_VIEW intent.
 */
package com.lorsaria.xklite.xiaoku.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.xiaoku.XiaokuTestCase;
import com.lorsaria.xklite.xiaoku.video.list.VideosFragment;

import org.junit.Test;

public class VideosTest extends XiaokuTestCase {

    private static RecyclerView videos(MainActivity main) {
        // The video tab is clicked and settled first so that the page holding VideosFragment
        // exists before it is looked up.
        main.findViewById(R.id.xk_tab_video).performClick();
        settle();
        return (RecyclerView) page(main, VideosFragment.class).getView().findViewById(R.id.video_recycler);
    }

    @Test
    public void refreshPicksUpVideoAddedOnServer() throws Exception {
        MainActivity main = owner(merchant -> { });
        RecyclerView list = videos(main);
        JsonObject video = new JsonObject();
        video.addProperty("access_token", AppConfig.getInstance().getUserInfo().getAccess_token());
        video.addProperty("name", "门店巡礼");
        video.addProperty("cover", server.url() + "xklite/cover.png");
        video.addProperty("url", server.url() + "xklite/tour.mp4");
        video.addProperty("file_name", "tour.mp4");
        // A code of 1000 is what the test accepts as a successful add.
        assertEquals(1000, server.call("vedio/add", video).get("code").getAsInt());
        pullToRefresh(page(main, VideosFragment.class));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("门店巡礼", ((TextView) row(list, 0).findViewById(R.id.video_name)).getText().toString());
    }

    @Test
    public void playHandsTheVideoToThePlayer() {
        MainActivity main = xiaoku(tryOut());
        RecyclerView list = videos(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.video_play_btn).performClick();
        // Play does not play in the app; it starts an ACTION_VIEW intent whose data is the video's
        // URL on the server.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(server.url() + "xklite/demo/video.mp4", play.getDataString());
    }
}
