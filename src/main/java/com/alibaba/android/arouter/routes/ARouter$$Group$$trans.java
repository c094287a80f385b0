/*
 * Fills ARouter's route table for group "trans" with thirteen activity routes. Each key is the
 * path as written. RouteMeta.build gets the activity class, a lower-cased copy of the path, the
 * group name, a null parameter map and the same two trailing numbers. ARouter$$Root$$trans maps
 * the group name to this class, which is how lookup reaches these entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.superapp.trans.ChatGuideActivity;
import com.baidu.duer.superapp.trans.DialogueGuideActivity;
import com.baidu.duer.superapp.trans.EarHabitActivity;
import com.baidu.duer.superapp.trans.MeetingGuideActivity;
import com.baidu.duer.superapp.trans.TransChatActivity;
import com.baidu.duer.superapp.trans.TransDialogueActivity;
import com.baidu.duer.superapp.trans.TransHistoryActivity;
import com.baidu.duer.superapp.trans.TransHistoryContentActivity;
import com.baidu.duer.superapp.trans.TransMeetingActivity;
import com.baidu.duer.superapp.trans.test.trans.GCTestChatActivity;
import com.baidu.duer.superapp.trans.test.trans.GCTestDialogueActivity;
import com.baidu.duer.superapp.trans.test.trans.GCTestMeettingActivity;
import com.baidu.duer.superapp.trans.test.trans.GCTestQueryActivity;

import java.util.Map;

/**
 * Implements IRouteGroup with loadInto only. The class holds no state, so repeated calls put the
 * same entries again.
 */
public class ARouter$$Group$$trans implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means no parameter types are recorded for this route, and every route
    // in this group does the same.
    atlas.put("/trans/ChatGuideActivity", RouteMeta.build(RouteType.ACTIVITY, ChatGuideActivity.class, "/trans/chatguideactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/DialogueGuideActivity", RouteMeta.build(RouteType.ACTIVITY, DialogueGuideActivity.class, "/trans/dialogueguideactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/EarHabitActivity", RouteMeta.build(RouteType.ACTIVITY, EarHabitActivity.class, "/trans/earhabitactivity", "trans", null, -1, -2147483648));
    // Entries follow the alphabetical order of their paths, which puts the GCTest routes ahead of
    // MeetingGuideActivity. The order of the puts does not affect lookup by key.
    atlas.put("/trans/GCTestChatActivity", RouteMeta.build(RouteType.ACTIVITY, GCTestChatActivity.class, "/trans/gctestchatactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/GCTestDialogueActivity", RouteMeta.build(RouteType.ACTIVITY, GCTestDialogueActivity.class, "/trans/gctestdialogueactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/GCTestMeettingActivity", RouteMeta.build(RouteType.ACTIVITY, GCTestMeettingActivity.class, "/trans/gctestmeettingactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/GCTestQueryActivity", RouteMeta.build(RouteType.ACTIVITY, GCTestQueryActivity.class, "/trans/gctestqueryactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/MeetingGuideActivity", RouteMeta.build(RouteType.ACTIVITY, MeetingGuideActivity.class, "/trans/meetingguideactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/TransChatActivity", RouteMeta.build(RouteType.ACTIVITY, TransChatActivity.class, "/trans/transchatactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/TransDialogueActivity", RouteMeta.build(RouteType.ACTIVITY, TransDialogueActivity.class, "/trans/transdialogueactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/TransHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, TransHistoryActivity.class, "/trans/transhistoryactivity", "trans", null, -1, -2147483648));
    atlas.put("/trans/TransHistoryContentActivity", RouteMeta.build(RouteType.ACTIVITY, TransHistoryContentActivity.class, "/trans/transhistorycontentactivity", "trans", null, -1, -2147483648));
    // All keys are distinct, and putting an existing key would replace its earlier RouteMeta.
    atlas.put("/trans/TransMeetingActivity", RouteMeta.build(RouteType.ACTIVITY, TransMeetingActivity.class, "/trans/transmeetingactivity", "trans", null, -1, -2147483648));
  }
}
